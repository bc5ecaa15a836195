/*
 * Stores and reads two menu tables, primary_menu and secondary_menu, through Room on the Android
 * SQLite database. When a Sentry span is active, each write and read is also timed as a child
 * span. The constructor builds one upsert adapter per table from an insert statement and an update
 * statement, and the two insert methods run that adapter inside one transaction per call. The two
 * get methods read every row of their table into a new list, mapping each column back onto an
 * entity. All four bind bodies and both readers share one converter that turns the children list
 * to and from a single string column.
 */
package app.menu.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.entities.PrimaryMenuEntity;
import data.entities.SecondaryMenuEntity;

import cysalix.genesismatrimony.android.utililty.CommonTypeConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenuItem;

/**
 * Suppresses the unchecked warnings raised by passing typed lists to the raw adapter types, whose
 * bind methods receive Object and cast it.
 */
@SuppressWarnings("unchecked")
public final class MenuDaoImpl implements MenuDao {
    /**
     * Database given to the constructor; every method checks its transaction state against it and
     * runs its statements through it.
     */
    public final RoomDatabase database;

    /**
     * One converter instance shared by both tables' bind methods and both readers; it turns the
     * children list into the string bound at position 8 and turns that string back into a list
     * when reading.
     */
    public final CommonTypeConverter converter = new CommonTypeConverter();

    // Each adapter pairs an insert statement with an update statement keyed on menu_id.
    public final EntityUpsertionAdapter primaryMenuUpsertAdapter;

    /**
     * Same shape as the primary adapter, but bound to secondary_menu and casting its items to
     * SecondaryMenuEntity, so it must only receive secondary entities.
     */
    public final EntityUpsertionAdapter secondaryMenuUpsertAdapter;

    /**
     * Only stores the database and builds the adapters; no SQL runs here, because each adapter
     * asks for its query text through createQuery when it prepares a statement.
     */
    public MenuDaoImpl(RoomDatabase database) {
        this.database = database;
        this.primaryMenuUpsertAdapter = new EntityUpsertionAdapter(new EntityInsertionAdapter(database) {
      @Override
      public final String createQuery() {
        // The column order here fixes the bind positions below: menu_id is position 1 and children
        // is position 8. Room's upsert falls back to the update statement when this insert fails
        // on a unique constraint.
        return "INSERT INTO `primary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(final SupportSQLiteStatement statement,
          final Object item) {
        // The cast assumes this adapter only receives primary entities. Each nullable text field
        // is bound as SQL NULL instead of being passed as null to bindString.
        final PrimaryMenuEntity entity = (PrimaryMenuEntity) item;
        if (entity.menuId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        if (entity.object == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.postType);
        }
        if (entity.url == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.url);
        }
        // The children list is serialized by the shared converter into one string, the form
        // getPrimaryMenu later turns back into a list with toList.
        final List<CustomMenuItem> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.bindString(8, _tmp_1);
      }
    }, new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public final String createQuery() {
        // Nine placeholders: the first eight mirror the insert and the ninth is the WHERE key. For
        // a menuId of "m1", both position 1 and position 9 receive "m1", so the row keeps its key
        // while every other column is overwritten.
        return "UPDATE `primary_menu` SET `menu_id` = ?,`title` = ?,`type` = ?,`object` = ?,`object_id` = ?,`post_type` = ?,`url` = ?,`children` = ? WHERE `menu_id` = ?";
      }

      @Override
      public final void bind(final SupportSQLiteStatement statement,
          final Object item) {
        // Binds the same eight values in the same order as the insert, so one entity produces
        // identical column values whichever statement the upsert ends up running.
        final PrimaryMenuEntity entity = (PrimaryMenuEntity) item;
        if (entity.menuId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        if (entity.object == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.postType);
        }
        if (entity.url == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.url);
        }
        final List<CustomMenuItem> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.bindString(8, _tmp_1);
        // Position 9 repeats menuId for the WHERE clause. When menuId is null, the comparison
        // menu_id = NULL is never true in SQL, so no row is updated.
        if (entity.menuId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.menuId);
        }
      }
    });
        this.secondaryMenuUpsertAdapter = new EntityUpsertionAdapter(new EntityInsertionAdapter(database) {
      @Override
      public final String createQuery() {
        // Identical column list to the primary insert, so the positions bound below match the
        // primary adapter one for one.
        return "INSERT INTO `secondary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(final SupportSQLiteStatement statement,
          final Object item) {
        // Casts to SecondaryMenuEntity; the null checks and bind positions repeat those of the
        // primary insert.
        final SecondaryMenuEntity entity = (SecondaryMenuEntity) item;
        if (entity.menuId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        if (entity.object == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.postType);
        }
        if (entity.url == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.url);
        }
        // Children go through the same converter as the primary table, so both tables store the
        // list in the same string form.
        final List<CustomMenuItem> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.bindString(8, _tmp_1);
      }
    }, new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public final String createQuery() {
        // Keyed on menu_id like the primary update; only the table name differs.
        return "UPDATE `secondary_menu` SET `menu_id` = ?,`title` = ?,`type` = ?,`object` = ?,`object_id` = ?,`post_type` = ?,`url` = ?,`children` = ? WHERE `menu_id` = ?";
      }

      @Override
      public final void bind(final SupportSQLiteStatement statement,
          final Object item) {
        final SecondaryMenuEntity entity = (SecondaryMenuEntity) item;
        if (entity.menuId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        if (entity.object == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.postType);
        }
        if (entity.url == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.url);
        }
        final List<CustomMenuItem> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.bindString(8, _tmp_1);
        // As in the primary update, a null menuId binds NULL here and matches no row.
        if (entity.menuId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.menuId);
        }
      }
    });
    }

    /**
     * Writes the whole list in one transaction: either every entity is inserted or updated, or,
     * after any exception, none of the changes are kept. An empty list runs no statements and
     * commits an empty transaction.
     */
    @Override
    public void insertPrimaryMenu(final ArrayList<PrimaryMenuEntity> menu) {
        // Child span of the current Sentry span, if any
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
            // The operation and description are fixed strings, and all four methods use the same
            // pair, so spans from this class differ only in timing and status.
            _span = _parentSpan.startChild("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each entity is tried as an insert first. Room switches to the update statement for
            // that entity when the insert breaks a unique constraint; any other failure propagates
            // out of upsert.
            this.primaryMenuUpsertAdapter.upsert(menu);
            // Marks the transaction for commit only after every entity has gone through. If upsert
            // throws, this line is skipped and endTransaction rolls back all of the call's writes.
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } catch (Exception e) {
            // Records the failure on the span before rethrowing, so the span finished in the
            // finally block carries the error status and cause.
            if (_span != null) {
                _span.setStatus(SpanStatus.INTERNAL_ERROR);
                _span.setThrowable(e);
            }
            // Java's precise rethrow lets this compile without a throws clause, since only
            // unchecked exceptions can reach this catch.
            throw e;
        } finally {
            // Runs on success and on failure alike: it commits when the transaction was marked
            // successful and rolls back otherwise, then finishes the span with whatever status it
            // holds.
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Same transaction and span handling as insertPrimaryMenu, applied to secondary_menu through
     * its own adapter, so a failure partway through the list leaves the table unchanged.
     */
    @Override
    public void insertSecondaryMenu(final ArrayList<SecondaryMenuEntity> menu) {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
            _span = _parentSpan.startChild("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each secondary entity is inserted, or updated by menu_id when the insert hits a
            // unique constraint.
            this.secondaryMenuUpsertAdapter.upsert(menu);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } catch (Exception e) {
            if (_span != null) {
                _span.setStatus(SpanStatus.INTERNAL_ERROR);
                _span.setThrowable(e);
            }
            // The exception reaches the caller only after the finally block below has ended the
            // transaction and closed the span.
            throw e;
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Reads every row of primary_menu with no ordering clause, so the list follows whatever order
     * SQLite returns. On success it returns a new list, which is empty for an empty table. The
     * read is not wrapped in a transaction.
     */
    @Override
    public ArrayList<PrimaryMenuEntity> getPrimaryMenu() {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
            _span = _parentSpan.startChild("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        final String _sql = "SELECT * FROM primary_menu";
        // The query takes zero arguments. The pooled statement acquired here is released on both
        // the success path and the failure path, in each case after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        final ArrayList<PrimaryMenuEntity> _result;
        try {
            try {
                // Column indices are looked up by name once, before the loop, so the mapping does
                // not depend on the table's physical column order; a missing column throws before
                // any row is read.
                final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(_cursor, "object");
                final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
                // The list is presized to the row count: a table with 3 rows gives a list with
                // capacity 3, filled by three passes of the loop.
                _result = new ArrayList<PrimaryMenuEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PrimaryMenuEntity _item;
                    final String _tmpMenuId;
                    // Each text column maps SQL NULL to Java null explicitly instead of relying on
                    // what getString returns for a null cell.
                    if (_cursor.isNull(_cursorIndexOfMenuId)) {
                        _tmpMenuId = null;
                    } else {
                        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpType;
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null;
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                    }
                    final String _tmpObject;
                    if (_cursor.isNull(_cursorIndexOfObject)) {
                        _tmpObject = null;
                    } else {
                        _tmpObject = _cursor.getString(_cursorIndexOfObject);
                    }
                    final String _tmpObjectId;
                    if (_cursor.isNull(_cursorIndexOfObjectId)) {
                        _tmpObjectId = null;
                    } else {
                        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                    }
                    final String _tmpPostType;
                    if (_cursor.isNull(_cursorIndexOfPostType)) {
                        _tmpPostType = null;
                    } else {
                        _tmpPostType = _cursor.getString(_cursorIndexOfPostType);
                    }
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null;
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    final String _tmp;
                    // The children cell may be NULL; the resulting null string is handed to the
                    // converter unchanged.
                    if (_cursor.isNull(_cursorIndexOfChildren)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfChildren);
                    }
                    final List<CustomMenuItem> _tmpChildren;
                    // The same converter whose fromList produced the stored string on write turns
                    // it back into a list here.
                    _tmpChildren = converter.toList(_tmp);
                    // The constructor arguments follow the column order of the insert statement,
                    // ending with the restored children list.
                    _item = new PrimaryMenuEntity(_tmpMenuId,_tmpTitle,_tmpType,_tmpObject,_tmpObjectId,_tmpPostType,_tmpUrl,_tmpChildren);
                    _result.add(_item);
                }
            } catch (Exception e) {
                // Only an Exception marks the span as failed and records the cause; an Error skips
                // this handler and reaches the outer one with the span status unchanged.
                if (_span != null) {
                    _span.setStatus(SpanStatus.INTERNAL_ERROR);
                    _span.setThrowable(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            // Cleanup for any Throwable: the cursor is closed, the span is finished with whatever
            // status it already has, the pooled statement is released, and then the failure is
            // rethrown.
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
            throw e;
        }
        // The success path repeats the cleanup in the same order but finishes the span with OK.
        _cursor.close();
        if (_span != null) {
            _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
    }

    /**
     * Mirrors getPrimaryMenu over secondary_menu, building SecondaryMenuEntity rows with the same
     * null handling, converter call and cleanup order.
     */
    @Override
    public ArrayList<SecondaryMenuEntity> getSecondaryMenu() {
        final ISpan _parentSpan = Sentry.getSpan();
        final ISpan _span;
        if (_parentSpan != null) {
            _span = _parentSpan.startChild("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        final String _sql = "SELECT * FROM secondary_menu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        final ArrayList<SecondaryMenuEntity> _result;
        try {
            try {
                // Looks up the column indices by name once, before the loop, as the primary reader
                // does; a missing column throws before any row is mapped.
                final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(_cursor, "object");
                final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
                final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
                final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
                // Presized to the cursor's row count, so an empty table gives an empty, non-null
                // list.
                _result = new ArrayList<SecondaryMenuEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final SecondaryMenuEntity _item;
                    final String _tmpMenuId;
                    if (_cursor.isNull(_cursorIndexOfMenuId)) {
                        _tmpMenuId = null;
                    } else {
                        _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpType;
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null;
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                    }
                    final String _tmpObject;
                    if (_cursor.isNull(_cursorIndexOfObject)) {
                        _tmpObject = null;
                    } else {
                        _tmpObject = _cursor.getString(_cursorIndexOfObject);
                    }
                    final String _tmpObjectId;
                    if (_cursor.isNull(_cursorIndexOfObjectId)) {
                        _tmpObjectId = null;
                    } else {
                        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
                    }
                    final String _tmpPostType;
                    if (_cursor.isNull(_cursorIndexOfPostType)) {
                        _tmpPostType = null;
                    } else {
                        _tmpPostType = _cursor.getString(_cursorIndexOfPostType);
                    }
                    final String _tmpUrl;
                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                        _tmpUrl = null;
                    } else {
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    }
                    final String _tmp;
                    if (_cursor.isNull(_cursorIndexOfChildren)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfChildren);
                    }
                    final List<CustomMenuItem> _tmpChildren;
                    // Children are restored through the shared converter, matching the string
                    // written by the secondary insert and update bind bodies.
                    _tmpChildren = converter.toList(_tmp);
                    _item = new SecondaryMenuEntity(_tmpMenuId,_tmpTitle,_tmpType,_tmpObject,_tmpObjectId,_tmpPostType,_tmpUrl,_tmpChildren);
                    _result.add(_item);
                }
            } catch (Exception e) {
                // The span error status is set here only for an Exception, before the outer
                // handler finishes the span.
                if (_span != null) {
                    _span.setStatus(SpanStatus.INTERNAL_ERROR);
                    _span.setThrowable(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
            throw e;
        }
        // The cursor is closed and the span finished before the pooled statement is released, then
        // the filled list is returned.
        _cursor.close();
        if (_span != null) {
            _span.finish(SpanStatus.OK);
        }
        _statement.release();
        return _result;
    }
}
