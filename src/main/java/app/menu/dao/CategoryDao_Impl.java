package app.menu.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import cysalix.genesismatrimony.android.utililty.CommonTypeConverter;
import data.entities.BlogCategoryEntity;
import data.entities.TermEntity;
import data.entities.ProductCategoryEntity;
import data.entities.MainTaxonomyEntity;
import data.entities.PagesEntity;
import data.entities.PageDetailsEntity;
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategoriesItem;
import cysalix.genesismatrimony.android.network.models.commonModel.Content;
import cysalix.genesismatrimony.android.network.models.commonModel.Title;
import cysalix.genesismatrimony.android.network.models.productCategory.Children;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * What Room's annotation processor generates for {@link CategoryDao} (written by hand: no processor runs
 * in this build). Inserts replace rows with the same primary key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  private final EntityInsertionAdapter<BlogCategoryEntity> __insertionAdapterOfBlogCategoryEntity;

  private final EntityInsertionAdapter<TermEntity> __insertionAdapterOfTermEntity;

  private final EntityInsertionAdapter<ProductCategoryEntity> __insertionAdapterOfProductCategoryEntity;

  private final EntityInsertionAdapter<MainTaxonomyEntity> __insertionAdapterOfMainTaxonomyEntity;

  private final EntityInsertionAdapter<PagesEntity> __insertionAdapterOfPagesEntity;

  private final EntityInsertionAdapter<PageDetailsEntity> __insertionAdapterOfPageDetailsEntity;

  public CategoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlogCategoryEntity = new EntityInsertionAdapter<BlogCategoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `blog_categories` (`id`,`name`,`parent`,`link`,`taxonomy`,`slug`,`children`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BlogCategoryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getParent());
        statement.bindString(4, entity.getLink());
        statement.bindString(5, entity.getTaxonomy());
        statement.bindString(6, entity.getSlug());
        final String _tmp_children = __commonTypeConverter.fromBlogCategoryList(entity.getChildren());
        if (_tmp_children == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_children);
        }
      }
    };
    this.__insertionAdapterOfTermEntity = new EntityInsertionAdapter<TermEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `terms` (`id`,`name`,`parent`,`link`,`taxonomy`,`slug`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final TermEntity entity) {
        statement.bindString(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getParent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getParent());
        }
        statement.bindString(4, entity.getLink());
        if (entity.getTaxonomy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTaxonomy());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSlug());
        }
      }
    };
    this.__insertionAdapterOfProductCategoryEntity = new EntityInsertionAdapter<ProductCategoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `product_categories` (`children`,`id`,`name`,`parent`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ProductCategoryEntity entity) {
        final String _tmp_children = __commonTypeConverter.fromChildrenList(entity.getChildren());
        if (_tmp_children == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp_children);
        }
        statement.bindLong(2, entity.getId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getParent());
      }
    };
    this.__insertionAdapterOfMainTaxonomyEntity = new EntityInsertionAdapter<MainTaxonomyEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `main_taxonomy` (`id`,`slug`,`name`,`taxonomy`,`link`,`rest_base`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MainTaxonomyEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getSlug());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getTaxonomy());
        statement.bindString(5, entity.getLink());
        statement.bindString(6, entity.getRest_base());
      }
    };
    this.__insertionAdapterOfPagesEntity = new EntityInsertionAdapter<PagesEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `pages` (`page_id`,`title`,`status`,`parent_id`,`type`,`slug`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PagesEntity entity) {
        statement.bindString(1, entity.getPage_id());
        final String _tmp_title = __commonTypeConverter.fromTitle(entity.getTitle());
        if (_tmp_title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_title);
        }
        statement.bindString(3, entity.getStatus());
        statement.bindLong(4, entity.getParent_id());
        statement.bindString(5, entity.getType());
        statement.bindString(6, entity.getSlug());
      }
    };
    this.__insertionAdapterOfPageDetailsEntity = new EntityInsertionAdapter<PageDetailsEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `page_details` (`page_id`,`title`,`status`,`parent_id`,`type`,`slug`,`content`,`link`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PageDetailsEntity entity) {
        statement.bindString(1, entity.getPage_id());
        final String _tmp_title = __commonTypeConverter.fromTitle(entity.getTitle());
        if (_tmp_title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_title);
        }
        statement.bindString(3, entity.getStatus());
        statement.bindLong(4, entity.getParent_id());
        statement.bindString(5, entity.getType());
        statement.bindString(6, entity.getSlug());
        final String _tmp_content = __commonTypeConverter.fromContent(entity.getContent());
        if (_tmp_content == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_content);
        }
        statement.bindString(8, entity.getLink());
      }
    };
  }

  @Override
  public List<BlogCategoryEntity> getAllBlogCategories() {
    final String _sql = "SELECT * FROM blog_categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BlogCategoryEntity> _result = new ArrayList<BlogCategoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BlogCategoryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertBlogCategories(final List<BlogCategoryEntity> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlogCategoryEntity.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TermEntity> getAllTerms() {
    final String _sql = "SELECT * FROM terms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TermEntity> _result = new ArrayList<TermEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_TermEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertTerms(final List<TermEntity> terms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTermEntity.insert(terms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductCategoryEntity> getAllProductCategories() {
    final String _sql = "SELECT * FROM product_categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ProductCategoryEntity> _result = new ArrayList<ProductCategoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_ProductCategoryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertProductCategories(final List<ProductCategoryEntity> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductCategoryEntity.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MainTaxonomyEntity> getTaxonomies(final String restBase, final int perPage, final int offset) {
    final String _sql = "SELECT * FROM main_taxonomy WHERE rest_base = ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (restBase == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, restBase);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, perPage);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MainTaxonomyEntity> _result = new ArrayList<MainTaxonomyEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_MainTaxonomyEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertTaxonomies(final List<MainTaxonomyEntity> taxonomies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMainTaxonomyEntity.insert(taxonomies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PagesEntity> getPagesPaginated(final int perPage, final int offset) {
    final String _sql = "SELECT * FROM pages LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, perPage);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PagesEntity> _result = new ArrayList<PagesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PagesEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertPages(final List<PagesEntity> pages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPagesEntity.insert(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PageDetailsEntity> getPageById(final String pageId) {
    final String _sql = "SELECT * FROM page_details WHERE page_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PageDetailsEntity> _result = new ArrayList<PageDetailsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PageDetailsEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final PageDetailsEntity page) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPageDetailsEntity.insert(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private BlogCategoryEntity __entityCursorConverter_BlogCategoryEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
    final int _cursorIndexOfTaxonomy = CursorUtil.getColumnIndexOrThrow(cursor, "taxonomy");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
    final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(cursor, "children");
    final String _tmpId;
    if (cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final int _tmpParent;
    _tmpParent = cursor.getInt(_cursorIndexOfParent);
    final String _tmpLink;
    if (cursor.isNull(_cursorIndexOfLink)) {
      _tmpLink = null;
    } else {
      _tmpLink = cursor.getString(_cursorIndexOfLink);
    }
    final String _tmpTaxonomy;
    if (cursor.isNull(_cursorIndexOfTaxonomy)) {
      _tmpTaxonomy = null;
    } else {
      _tmpTaxonomy = cursor.getString(_cursorIndexOfTaxonomy);
    }
    final String _tmpSlug;
    if (cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final List<BlogCategoriesItem> _tmpChildren;
    final String _tmp_children;
    if (cursor.isNull(_cursorIndexOfChildren)) {
      _tmp_children = null;
    } else {
      _tmp_children = cursor.getString(_cursorIndexOfChildren);
    }
    _tmpChildren = __commonTypeConverter.toBlogCategoryList(_tmp_children);
    return new BlogCategoryEntity(_tmpId, _tmpName, _tmpParent, _tmpLink, _tmpTaxonomy, _tmpSlug, _tmpChildren);
  }

  private TermEntity __entityCursorConverter_TermEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
    final int _cursorIndexOfTaxonomy = CursorUtil.getColumnIndexOrThrow(cursor, "taxonomy");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
    final String _tmpId;
    if (cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final Integer _tmpParent;
    if (cursor.isNull(_cursorIndexOfParent)) {
      _tmpParent = null;
    } else {
      _tmpParent = cursor.getInt(_cursorIndexOfParent);
    }
    final String _tmpLink;
    if (cursor.isNull(_cursorIndexOfLink)) {
      _tmpLink = null;
    } else {
      _tmpLink = cursor.getString(_cursorIndexOfLink);
    }
    final String _tmpTaxonomy;
    if (cursor.isNull(_cursorIndexOfTaxonomy)) {
      _tmpTaxonomy = null;
    } else {
      _tmpTaxonomy = cursor.getString(_cursorIndexOfTaxonomy);
    }
    final String _tmpSlug;
    if (cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    return new TermEntity(_tmpId, _tmpName, _tmpParent, _tmpLink, _tmpTaxonomy, _tmpSlug);
  }

  private ProductCategoryEntity __entityCursorConverter_ProductCategoryEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(cursor, "children");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
    final ArrayList<Children> _tmpChildren;
    final String _tmp_children;
    if (cursor.isNull(_cursorIndexOfChildren)) {
      _tmp_children = null;
    } else {
      _tmp_children = cursor.getString(_cursorIndexOfChildren);
    }
    _tmpChildren = __commonTypeConverter.toChildrenList(_tmp_children);
    final int _tmpId;
    _tmpId = cursor.getInt(_cursorIndexOfId);
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpParent;
    if (cursor.isNull(_cursorIndexOfParent)) {
      _tmpParent = null;
    } else {
      _tmpParent = cursor.getString(_cursorIndexOfParent);
    }
    return new ProductCategoryEntity(_tmpChildren, _tmpId, _tmpName, _tmpParent);
  }

  private MainTaxonomyEntity __entityCursorConverter_MainTaxonomyEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfTaxonomy = CursorUtil.getColumnIndexOrThrow(cursor, "taxonomy");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
    final int _cursorIndexOfRest_base = CursorUtil.getColumnIndexOrThrow(cursor, "rest_base");
    final String _tmpId;
    if (cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    final String _tmpSlug;
    if (cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpTaxonomy;
    if (cursor.isNull(_cursorIndexOfTaxonomy)) {
      _tmpTaxonomy = null;
    } else {
      _tmpTaxonomy = cursor.getString(_cursorIndexOfTaxonomy);
    }
    final String _tmpLink;
    if (cursor.isNull(_cursorIndexOfLink)) {
      _tmpLink = null;
    } else {
      _tmpLink = cursor.getString(_cursorIndexOfLink);
    }
    final String _tmpRest_base;
    if (cursor.isNull(_cursorIndexOfRest_base)) {
      _tmpRest_base = null;
    } else {
      _tmpRest_base = cursor.getString(_cursorIndexOfRest_base);
    }
    return new MainTaxonomyEntity(_tmpId, _tmpSlug, _tmpName, _tmpTaxonomy, _tmpLink, _tmpRest_base);
  }

  private PagesEntity __entityCursorConverter_PagesEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfPage_id = CursorUtil.getColumnIndexOrThrow(cursor, "page_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    final int _cursorIndexOfParent_id = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
    final String _tmpPage_id;
    if (cursor.isNull(_cursorIndexOfPage_id)) {
      _tmpPage_id = null;
    } else {
      _tmpPage_id = cursor.getString(_cursorIndexOfPage_id);
    }
    final Title _tmpTitle;
    final String _tmp_title;
    if (cursor.isNull(_cursorIndexOfTitle)) {
      _tmp_title = null;
    } else {
      _tmp_title = cursor.getString(_cursorIndexOfTitle);
    }
    _tmpTitle = __commonTypeConverter.toTitle(_tmp_title);
    final String _tmpStatus;
    if (cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
    }
    final int _tmpParent_id;
    _tmpParent_id = cursor.getInt(_cursorIndexOfParent_id);
    final String _tmpType;
    if (cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final String _tmpSlug;
    if (cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    return new PagesEntity(_tmpPage_id, _tmpTitle, _tmpStatus, _tmpParent_id, _tmpType, _tmpSlug);
  }

  private PageDetailsEntity __entityCursorConverter_PageDetailsEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfPage_id = CursorUtil.getColumnIndexOrThrow(cursor, "page_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    final int _cursorIndexOfParent_id = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
    final String _tmpPage_id;
    if (cursor.isNull(_cursorIndexOfPage_id)) {
      _tmpPage_id = null;
    } else {
      _tmpPage_id = cursor.getString(_cursorIndexOfPage_id);
    }
    final Title _tmpTitle;
    final String _tmp_title;
    if (cursor.isNull(_cursorIndexOfTitle)) {
      _tmp_title = null;
    } else {
      _tmp_title = cursor.getString(_cursorIndexOfTitle);
    }
    _tmpTitle = __commonTypeConverter.toTitle(_tmp_title);
    final String _tmpStatus;
    if (cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
    }
    final int _tmpParent_id;
    _tmpParent_id = cursor.getInt(_cursorIndexOfParent_id);
    final String _tmpType;
    if (cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final String _tmpSlug;
    if (cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final Content _tmpContent;
    final String _tmp_content;
    if (cursor.isNull(_cursorIndexOfContent)) {
      _tmp_content = null;
    } else {
      _tmp_content = cursor.getString(_cursorIndexOfContent);
    }
    _tmpContent = __commonTypeConverter.toContent(_tmp_content);
    final String _tmpLink;
    if (cursor.isNull(_cursorIndexOfLink)) {
      _tmpLink = null;
    } else {
      _tmpLink = cursor.getString(_cursorIndexOfLink);
    }
    return new PageDetailsEntity(_tmpPage_id, _tmpTitle, _tmpStatus, _tmpParent_id, _tmpType, _tmpSlug, _tmpContent, _tmpLink);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
