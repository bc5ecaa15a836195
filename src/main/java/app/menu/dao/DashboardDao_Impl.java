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
import data.entities.DashboardItemEntity;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Style;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * What Room's annotation processor generates for {@link DashboardDao} (written by hand: no processor runs
 * in this build). Inserts replace rows with the same primary key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDao_Impl implements DashboardDao {
  private final RoomDatabase __db;

  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  private final EntityInsertionAdapter<DashboardItemEntity> __insertionAdapterOfDashboardItemEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DashboardDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboardItemEntity = new EntityInsertionAdapter<DashboardItemEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `dashboard_items` (`enable`,`itemType`,`label`,`position`,`style`,`value`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DashboardItemEntity entity) {
        statement.bindLong(1, entity.getEnable());
        statement.bindString(2, entity.getItemType());
        statement.bindString(3, entity.getLabel());
        statement.bindString(4, entity.getPosition());
        final String _tmp_style = __commonTypeConverter.fromStyle(entity.getStyle());
        if (_tmp_style == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_style);
        }
        final String _tmp_value = __commonTypeConverter.fromValueList(entity.getValue());
        if (_tmp_value == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_value);
        }
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM dashboard_items";
      }
    };
  }

  @Override
  public List<DashboardItemEntity> getAll() {
    final String _sql = "SELECT * FROM dashboard_items ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<DashboardItemEntity> _result = new ArrayList<DashboardItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_DashboardItemEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<DashboardItemEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDashboardItemEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  private DashboardItemEntity __entityCursorConverter_DashboardItemEntity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
    final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(cursor, "itemType");
    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(cursor, "label");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
    final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(cursor, "style");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _tmpEnable;
    _tmpEnable = cursor.getInt(_cursorIndexOfEnable);
    final String _tmpItemType;
    if (cursor.isNull(_cursorIndexOfItemType)) {
      _tmpItemType = null;
    } else {
      _tmpItemType = cursor.getString(_cursorIndexOfItemType);
    }
    final String _tmpLabel;
    if (cursor.isNull(_cursorIndexOfLabel)) {
      _tmpLabel = null;
    } else {
      _tmpLabel = cursor.getString(_cursorIndexOfLabel);
    }
    final String _tmpPosition;
    if (cursor.isNull(_cursorIndexOfPosition)) {
      _tmpPosition = null;
    } else {
      _tmpPosition = cursor.getString(_cursorIndexOfPosition);
    }
    final Style _tmpStyle;
    final String _tmp_style;
    if (cursor.isNull(_cursorIndexOfStyle)) {
      _tmp_style = null;
    } else {
      _tmp_style = cursor.getString(_cursorIndexOfStyle);
    }
    _tmpStyle = __commonTypeConverter.toStyle(_tmp_style);
    final List<Value> _tmpValue;
    final String _tmp_value;
    if (cursor.isNull(_cursorIndexOfValue)) {
      _tmp_value = null;
    } else {
      _tmp_value = cursor.getString(_cursorIndexOfValue);
    }
    _tmpValue = __commonTypeConverter.toValueList(_tmp_value);
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    return new DashboardItemEntity(_tmpEnable, _tmpItemType, _tmpLabel, _tmpPosition, _tmpStyle, _tmpValue, _tmpId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
