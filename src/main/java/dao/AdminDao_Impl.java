package dao;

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
import data.entities.PostListEntity;
import data.entities.CustomPostEntity;
import cysalix.genesismatrimony.android.network.models.commonModel.Content;
import cysalix.genesismatrimony.android.network.models.commonModel.Excerpt;
import cysalix.genesismatrimony.android.network.models.postDetailResponse.Embedded;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * What Room's annotation processor generates for {@link AdminDao} (written by hand: no processor runs
 * in this build). Inserts replace rows with the same primary key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdminDao_Impl implements AdminDao {
  private final RoomDatabase __db;

  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  private final EntityInsertionAdapter<PostListEntity> __insertionAdapterOfPostListEntity;

  private final EntityInsertionAdapter<CustomPostEntity> __insertionAdapterOfCustomPostEntity;

  public AdminDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostListEntity = new EntityInsertionAdapter<PostListEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `posts` (`postId`,`author`,`content`,`date`,`excerpt`,`featuredImage`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`,`taxonomyMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PostListEntity entity) {
        statement.bindString(1, entity.getPostId());
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getAuthor());
        }
        final String _tmp_content = __commonTypeConverter.fromContent(entity.getContent());
        if (_tmp_content == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_content);
        }
        statement.bindString(4, entity.getDate());
        final String _tmp_excerpt = __commonTypeConverter.fromExcerpt(entity.getExcerpt());
        if (_tmp_excerpt == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_excerpt);
        }
        statement.bindString(6, entity.getFeaturedImage());
        statement.bindString(7, entity.getFormat());
        statement.bindString(8, entity.getLink());
        statement.bindString(9, entity.getModified());
        statement.bindString(10, entity.getSlug());
        statement.bindString(11, entity.getStatus());
        final int _tmp_sticky = entity.getSticky() ? 1 : 0;
        statement.bindLong(12, _tmp_sticky);
        statement.bindString(13, entity.getTitle());
        statement.bindString(14, entity.getType());
        final String _tmp_embedded = __commonTypeConverter.fromEmbedded(entity.getEmbedded());
        if (_tmp_embedded == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_embedded);
        }
        final String _tmp_taxonomyMap = __commonTypeConverter.fromTaxonomyMap(entity.getTaxonomyMap());
        if (_tmp_taxonomyMap == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_taxonomyMap);
        }
      }
    };
    this.__insertionAdapterOfCustomPostEntity = new EntityInsertionAdapter<CustomPostEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `custom_post` (`postId`,`author`,`content`,`date`,`excerpt`,`featuredImage`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`,`taxonomyMap`,`rest_base`,`post_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CustomPostEntity entity) {
        statement.bindString(1, entity.getPostId());
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getAuthor());
        }
        final String _tmp_content = __commonTypeConverter.fromContent(entity.getContent());
        if (_tmp_content == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_content);
        }
        statement.bindString(4, entity.getDate());
        final String _tmp_excerpt = __commonTypeConverter.fromExcerpt(entity.getExcerpt());
        if (_tmp_excerpt == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_excerpt);
        }
        statement.bindString(6, entity.getFeaturedImage());
        statement.bindString(7, entity.getFormat());
        statement.bindString(8, entity.getLink());
        statement.bindString(9, entity.getModified());
        statement.bindString(10, entity.getSlug());
        statement.bindString(11, entity.getStatus());
        final int _tmp_sticky = entity.getSticky() ? 1 : 0;
        statement.bindLong(12, _tmp_sticky);
        statement.bindString(13, entity.getTitle());
        statement.bindString(14, entity.getType());
        final String _tmp_embedded = __commonTypeConverter.fromEmbedded(entity.getEmbedded());
        if (_tmp_embedded == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_embedded);
        }
        final String _tmp_taxonomyMap = __commonTypeConverter.fromTaxonomyMap(entity.getTaxonomyMap());
        if (_tmp_taxonomyMap == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_taxonomyMap);
        }
        statement.bindString(17, entity.getRest_base());
        statement.bindString(18, entity.getPost_type());
      }
    };
  }

  @Override
  public void insertPosts(final List<PostListEntity> posts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostListEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PostListEntity> postsAll(final int perPage, final int offset) {
    final String _sql = "SELECT * FROM posts LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, perPage);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PostListEntity> _result = new ArrayList<PostListEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PostListEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostListEntity> postsByTermId(final int termId, final int perPage, final int offset) {
    final String _sql = "SELECT * FROM posts WHERE REPLACE(REPLACE(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || ? || ',%' LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, termId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, perPage);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PostListEntity> _result = new ArrayList<PostListEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PostListEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostListEntity> postsRaw(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<PostListEntity> _result = new ArrayList<PostListEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PostListEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void insertCustomPosts(final List<CustomPostEntity> posts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomPostEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CustomPostEntity> customPostsByRestBase(final int perPage, final int offset, final String restBase) {
    final String _sql = "SELECT * FROM custom_post WHERE rest_base = ? LIMIT ? OFFSET ?";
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
      final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_CustomPostEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomPostEntity> customPostsByTermId(final int termId, final int perPage, final int offset, final String restBase) {
    final String _sql = "SELECT * FROM custom_post WHERE rest_base = ? AND REPLACE(REPLACE(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || ? || ',%' LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (restBase == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, restBase);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, termId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, perPage);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_CustomPostEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomPostEntity> customPostsRaw(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_CustomPostEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private PostListEntity __entityCursorConverter_PostListEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
    final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
    final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(cursor, "featuredImage");
    final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(cursor, "sticky");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "embedded");
    final int _cursorIndexOfTaxonomyMap = CursorUtil.getColumnIndexOrThrow(cursor, "taxonomyMap");
    final String _tmpPostId;
    if (cursor.isNull(_cursorIndexOfPostId)) {
      _tmpPostId = null;
    } else {
      _tmpPostId = cursor.getString(_cursorIndexOfPostId);
    }
    final Integer _tmpAuthor;
    if (cursor.isNull(_cursorIndexOfAuthor)) {
      _tmpAuthor = null;
    } else {
      _tmpAuthor = cursor.getInt(_cursorIndexOfAuthor);
    }
    final Content _tmpContent;
    final String _tmp_content;
    if (cursor.isNull(_cursorIndexOfContent)) {
      _tmp_content = null;
    } else {
      _tmp_content = cursor.getString(_cursorIndexOfContent);
    }
    _tmpContent = __commonTypeConverter.toContent(_tmp_content);
    final String _tmpDate;
    if (cursor.isNull(_cursorIndexOfDate)) {
      _tmpDate = null;
    } else {
      _tmpDate = cursor.getString(_cursorIndexOfDate);
    }
    final Excerpt _tmpExcerpt;
    final String _tmp_excerpt;
    if (cursor.isNull(_cursorIndexOfExcerpt)) {
      _tmp_excerpt = null;
    } else {
      _tmp_excerpt = cursor.getString(_cursorIndexOfExcerpt);
    }
    _tmpExcerpt = __commonTypeConverter.toExcerpt(_tmp_excerpt);
    final String _tmpFeaturedImage;
    if (cursor.isNull(_cursorIndexOfFeaturedImage)) {
      _tmpFeaturedImage = null;
    } else {
      _tmpFeaturedImage = cursor.getString(_cursorIndexOfFeaturedImage);
    }
    final String _tmpFormat;
    if (cursor.isNull(_cursorIndexOfFormat)) {
      _tmpFormat = null;
    } else {
      _tmpFormat = cursor.getString(_cursorIndexOfFormat);
    }
    final String _tmpLink;
    if (cursor.isNull(_cursorIndexOfLink)) {
      _tmpLink = null;
    } else {
      _tmpLink = cursor.getString(_cursorIndexOfLink);
    }
    final String _tmpModified;
    if (cursor.isNull(_cursorIndexOfModified)) {
      _tmpModified = null;
    } else {
      _tmpModified = cursor.getString(_cursorIndexOfModified);
    }
    final String _tmpSlug;
    if (cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final String _tmpStatus;
    if (cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
    }
    final boolean _tmpSticky;
    final int _tmp_sticky = cursor.getInt(_cursorIndexOfSticky);
    _tmpSticky = _tmp_sticky != 0;
    final String _tmpTitle;
    if (cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpType;
    if (cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final Embedded _tmpEmbedded;
    final String _tmp_embedded;
    if (cursor.isNull(_cursorIndexOfEmbedded)) {
      _tmp_embedded = null;
    } else {
      _tmp_embedded = cursor.getString(_cursorIndexOfEmbedded);
    }
    _tmpEmbedded = __commonTypeConverter.toEmbedded(_tmp_embedded);
    final HashMap<String, List<Integer>> _tmpTaxonomyMap;
    final String _tmp_taxonomyMap;
    if (cursor.isNull(_cursorIndexOfTaxonomyMap)) {
      _tmp_taxonomyMap = null;
    } else {
      _tmp_taxonomyMap = cursor.getString(_cursorIndexOfTaxonomyMap);
    }
    _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_taxonomyMap);
    return new PostListEntity(_tmpPostId, _tmpAuthor, _tmpContent, _tmpDate, _tmpExcerpt, _tmpFeaturedImage, _tmpFormat, _tmpLink, _tmpModified, _tmpSlug, _tmpStatus, _tmpSticky, _tmpTitle, _tmpType, _tmpEmbedded, _tmpTaxonomyMap);
  }

  private CustomPostEntity __entityCursorConverter_CustomPostEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
    final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
    final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(cursor, "featuredImage");
    final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    final int _cursorIndexOfSticky = CursorUtil.getColumnIndexOrThrow(cursor, "sticky");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfEmbedded = CursorUtil.getColumnIndexOrThrow(cursor, "embedded");
    final int _cursorIndexOfTaxonomyMap = CursorUtil.getColumnIndexOrThrow(cursor, "taxonomyMap");
    final int _cursorIndexOfRest_base = CursorUtil.getColumnIndexOrThrow(cursor, "rest_base");
    final int _cursorIndexOfPost_type = CursorUtil.getColumnIndexOrThrow(cursor, "post_type");
    final String _tmpPostId;
    if (cursor.isNull(_cursorIndexOfPostId)) {
      _tmpPostId = null;
    } else {
      _tmpPostId = cursor.getString(_cursorIndexOfPostId);
    }
    final Integer _tmpAuthor;
    if (cursor.isNull(_cursorIndexOfAuthor)) {
      _tmpAuthor = null;
    } else {
      _tmpAuthor = cursor.getInt(_cursorIndexOfAuthor);
    }
    final Content _tmpContent;
    final String _tmp_content;
    if (cursor.isNull(_cursorIndexOfContent)) {
      _tmp_content = null;
    } else {
      _tmp_content = cursor.getString(_cursorIndexOfContent);
    }
    _tmpContent = __commonTypeConverter.toContent(_tmp_content);
    final String _tmpDate;
    if (cursor.isNull(_cursorIndexOfDate)) {
      _tmpDate = null;
    } else {
      _tmpDate = cursor.getString(_cursorIndexOfDate);
    }
    final Excerpt _tmpExcerpt;
    final String _tmp_excerpt;
    if (cursor.isNull(_cursorIndexOfExcerpt)) {
      _tmp_excerpt = null;
    } else {
      _tmp_excerpt = cursor.getString(_cursorIndexOfExcerpt);
    }
    _tmpExcerpt = __commonTypeConverter.toExcerpt(_tmp_excerpt);
    final String _tmpFeaturedImage;
    if (cursor.isNull(_cursorIndexOfFeaturedImage)) {
      _tmpFeaturedImage = null;
    } else {
      _tmpFeaturedImage = cursor.getString(_cursorIndexOfFeaturedImage);
    }
    final String _tmpFormat;
    if (cursor.isNull(_cursorIndexOfFormat)) {
      _tmpFormat = null;
    } else {
      _tmpFormat = cursor.getString(_cursorIndexOfFormat);
    }
    final String _tmpLink;
    if (cursor.isNull(_cursorIndexOfLink)) {
      _tmpLink = null;
    } else {
      _tmpLink = cursor.getString(_cursorIndexOfLink);
    }
    final String _tmpModified;
    if (cursor.isNull(_cursorIndexOfModified)) {
      _tmpModified = null;
    } else {
      _tmpModified = cursor.getString(_cursorIndexOfModified);
    }
    final String _tmpSlug;
    if (cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final String _tmpStatus;
    if (cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
    }
    final boolean _tmpSticky;
    final int _tmp_sticky = cursor.getInt(_cursorIndexOfSticky);
    _tmpSticky = _tmp_sticky != 0;
    final String _tmpTitle;
    if (cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpType;
    if (cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final Embedded _tmpEmbedded;
    final String _tmp_embedded;
    if (cursor.isNull(_cursorIndexOfEmbedded)) {
      _tmp_embedded = null;
    } else {
      _tmp_embedded = cursor.getString(_cursorIndexOfEmbedded);
    }
    _tmpEmbedded = __commonTypeConverter.toEmbedded(_tmp_embedded);
    final HashMap<String, List<Integer>> _tmpTaxonomyMap;
    final String _tmp_taxonomyMap;
    if (cursor.isNull(_cursorIndexOfTaxonomyMap)) {
      _tmp_taxonomyMap = null;
    } else {
      _tmp_taxonomyMap = cursor.getString(_cursorIndexOfTaxonomyMap);
    }
    _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_taxonomyMap);
    final String _tmpRest_base;
    if (cursor.isNull(_cursorIndexOfRest_base)) {
      _tmpRest_base = null;
    } else {
      _tmpRest_base = cursor.getString(_cursorIndexOfRest_base);
    }
    final String _tmpPost_type;
    if (cursor.isNull(_cursorIndexOfPost_type)) {
      _tmpPost_type = null;
    } else {
      _tmpPost_type = cursor.getString(_cursorIndexOfPost_type);
    }
    return new CustomPostEntity(_tmpPostId, _tmpAuthor, _tmpContent, _tmpDate, _tmpExcerpt, _tmpFeaturedImage, _tmpFormat, _tmpLink, _tmpModified, _tmpSlug, _tmpStatus, _tmpSticky, _tmpTitle, _tmpType, _tmpEmbedded, _tmpTaxonomyMap, _tmpRest_base, _tmpPost_type);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
