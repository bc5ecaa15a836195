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
import data.entities.PostDetailsEntity;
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
 * What Room's annotation processor generates for {@link PostDao} (written by hand: no processor runs
 * in this build). Inserts replace rows with the same primary key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl implements PostDao {
  private final RoomDatabase __db;

  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  private final EntityInsertionAdapter<PostDetailsEntity> __insertionAdapterOfPostDetailsEntity;

  public PostDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostDetailsEntity = new EntityInsertionAdapter<PostDetailsEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `post_details` (`postId`,`author`,`content`,`date`,`excerpt`,`featuredImage`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PostDetailsEntity entity) {
        statement.bindString(1, entity.getPostId());
        statement.bindLong(2, entity.getAuthor());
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
      }
    };
  }

  @Override
  public void insertAll(final List<PostDetailsEntity> posts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostDetailsEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PostDetailsEntity> getPostById(final int postId) {
    final String _sql = "SELECT * FROM post_details WHERE postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PostDetailsEntity> _result = new ArrayList<PostDetailsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PostDetailsEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private PostDetailsEntity __entityCursorConverter_PostDetailsEntity(@NonNull final Cursor cursor) {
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
    final String _tmpPostId;
    if (cursor.isNull(_cursorIndexOfPostId)) {
      _tmpPostId = null;
    } else {
      _tmpPostId = cursor.getString(_cursorIndexOfPostId);
    }
    final int _tmpAuthor;
    _tmpAuthor = cursor.getInt(_cursorIndexOfAuthor);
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
    return new PostDetailsEntity(_tmpPostId, _tmpAuthor, _tmpContent, _tmpDate, _tmpExcerpt, _tmpFeaturedImage, _tmpFormat, _tmpLink, _tmpModified, _tmpSlug, _tmpStatus, _tmpSticky, _tmpTitle, _tmpType, _tmpEmbedded);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
