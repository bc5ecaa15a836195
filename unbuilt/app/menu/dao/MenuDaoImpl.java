package app.menu.dao;

import android.database.Cursor;

import data.entities.PrimaryMenuEntity;
import entities.SecondaryMenuEntity;

import cysalix.genesismatrimony.android.utililty.CommonTypeConverter;

import io.sentry.k0_2;
import io.sentry.p3_2;
import io.sentry.z1_2;

import java.util.ArrayList;
import java.util.List;

import t4.i_2;
import t4.q_2;
import t4.s_2;

import v4.a_2;
import v4.b_2;

@SuppressWarnings("unchecked")
public final class MenuDaoImpl implements MenuDao {
    public final q_2 database;

    public final CommonTypeConverter converter = new CommonTypeConverter();

    // Each adapter pairs an insert statement with an update statement keyed on menu_id.
    public final androidx.appcompat.widget.k_2 primaryMenuUpsertAdapter;

    public final androidx.appcompat.widget.k_2 secondaryMenuUpsertAdapter;

    public MenuDaoImpl(q_2 database) {
        this.database = database;
        // The first statement is an INSERT and the second is an UPDATE keyed on menu_id. That
        // pairing is the shape of an upsert, so rows whose menu_id already exists are expected to
        // be updated rather than duplicated.
        this.primaryMenuUpsertAdapter = new androidx.appcompat.widget.k_2(new i_2(database, 1) {
      @Override
      public final String c() {
        return "INSERT INTO `primary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void e(final y4.f_2 statement,
          final Object item) {
        // Bind order has to match the column order in the INSERT text exactly, from menu_id at
        // slot 1 to children at slot 8. Reordering either one silently stores values in the wrong
        // columns.
        final PrimaryMenuEntity entity = (PrimaryMenuEntity) item;
        // Every nullable String field is bound as SQL NULL when it is null. The string bind is
        // only used for non-null values.
        if (entity.menuId == null) {
          statement.h0(1);
        } else {
          statement.r(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.h0(2);
        } else {
          statement.r(2, entity.title);
        }
        if (entity.type == null) {
          statement.h0(3);
        } else {
          statement.r(3, entity.type);
        }
        if (entity.object == null) {
          statement.h0(4);
        } else {
          statement.r(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.h0(5);
        } else {
          statement.r(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.h0(6);
        } else {
          statement.r(6, entity.postType);
        }
        if (entity.url == null) {
          statement.h0(7);
        } else {
          statement.r(7, entity.url);
        }
        // Slot 8 has no null branch, so whatever converter.fromList returns for children is passed
        // straight to the string bind. This holds even when the entity's children list is null.
        final List<String> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.r(8, _tmp_1);
      }
    }, new i_2(database, 0) {
      @Override
      public final String c() {
        return "UPDATE `primary_menu` SET `menu_id` = ?,`title` = ?,`type` = ?,`object` = ?,`object_id` = ?,`post_type` = ?,`url` = ?,`children` = ? WHERE `menu_id` = ?";
      }

      @Override
      public final void e(final y4.f_2 statement,
          final Object item) {
        // Slots 1 to 8 mirror the INSERT bindings. Slot 9 is the WHERE menu_id value, so the
        // UPDATE rewrites menu_id with the same value it matches on.
        final PrimaryMenuEntity entity = (PrimaryMenuEntity) item;
        if (entity.menuId == null) {
          statement.h0(1);
        } else {
          statement.r(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.h0(2);
        } else {
          statement.r(2, entity.title);
        }
        if (entity.type == null) {
          statement.h0(3);
        } else {
          statement.r(3, entity.type);
        }
        if (entity.object == null) {
          statement.h0(4);
        } else {
          statement.r(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.h0(5);
        } else {
          statement.r(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.h0(6);
        } else {
          statement.r(6, entity.postType);
        }
        if (entity.url == null) {
          statement.h0(7);
        } else {
          statement.r(7, entity.url);
        }
        final List<String> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.r(8, _tmp_1);
        // When menuId is null, this binds NULL to the WHERE clause. In SQL, `menu_id = NULL` never
        // matches, so the update touches no row for that entity.
        if (entity.menuId == null) {
          statement.h0(9);
        } else {
          statement.r(9, entity.menuId);
        }
      }
    });
        // This is the same insert/update pair as the primary adapters, but cast to
        // SecondaryMenuEntity and aimed at secondary_menu. Any column change must be made in both
        // pairs and in both readers.
        this.secondaryMenuUpsertAdapter = new androidx.appcompat.widget.k_2(new i_2(database, 1) {
      @Override
      public final String c() {
        return "INSERT INTO `secondary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void e(final y4.f_2 statement,
          final Object item) {
        // The bind order must follow the INSERT column list for secondary_menu.
        final SecondaryMenuEntity entity = (SecondaryMenuEntity) item;
        if (entity.menuId == null) {
          statement.h0(1);
        } else {
          statement.r(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.h0(2);
        } else {
          statement.r(2, entity.title);
        }
        if (entity.type == null) {
          statement.h0(3);
        } else {
          statement.r(3, entity.type);
        }
        if (entity.object == null) {
          statement.h0(4);
        } else {
          statement.r(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.h0(5);
        } else {
          statement.r(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.h0(6);
        } else {
          statement.r(6, entity.postType);
        }
        if (entity.url == null) {
          statement.h0(7);
        } else {
          statement.r(7, entity.url);
        }
        // As in the primary insert, children is serialised by the converter and bound without a
        // null check.
        final List<String> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.r(8, _tmp_1);
      }
    }, new i_2(database, 0) {
      @Override
      public final String c() {
        return "UPDATE `secondary_menu` SET `menu_id` = ?,`title` = ?,`type` = ?,`object` = ?,`object_id` = ?,`post_type` = ?,`url` = ?,`children` = ? WHERE `menu_id` = ?";
      }

      @Override
      public final void e(final y4.f_2 statement,
          final Object item) {
        // Slot 9 repeats menuId as the WHERE key. A null menuId makes the update match nothing.
        final SecondaryMenuEntity entity = (SecondaryMenuEntity) item;
        if (entity.menuId == null) {
          statement.h0(1);
        } else {
          statement.r(1, entity.menuId);
        }
        if (entity.title == null) {
          statement.h0(2);
        } else {
          statement.r(2, entity.title);
        }
        if (entity.type == null) {
          statement.h0(3);
        } else {
          statement.r(3, entity.type);
        }
        if (entity.object == null) {
          statement.h0(4);
        } else {
          statement.r(4, entity.object);
        }
        if (entity.objectId == null) {
          statement.h0(5);
        } else {
          statement.r(5, entity.objectId);
        }
        if (entity.postType == null) {
          statement.h0(6);
        } else {
          statement.r(6, entity.postType);
        }
        if (entity.url == null) {
          statement.h0(7);
        } else {
          statement.r(7, entity.url);
        }
        final List<String> _tmp = entity.children;
        final String _tmp_1 = converter.fromList(_tmp);
        statement.r(8, _tmp_1);
        if (entity.menuId == null) {
          statement.h0(9);
        } else {
          statement.r(9, entity.menuId);
        }
      }
    });
    }

    /**
     * Writes the whole list inside one transaction, so either every entity is written or, on an
     * exception, none is committed. An empty list still opens and ends a transaction.
     */
    @Override
    public void insertPrimaryMenu(final ArrayList<PrimaryMenuEntity> menu) {
        // Child span of the current Sentry span, if any
        final k0_2 _parentSpan = z1_2.c();
        final k0_2 _span;
        if (_parentSpan != null) {
            _span = _parentSpan.y("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        // Checks the database state before the transaction begins. It runs outside the try, so a
        // failure here never reaches the span error handling.
        this.database.b();
        this.database.c();
        try {
            this.primaryMenuUpsertAdapter.g(menu);
            // Marks the transaction successful before it ends. If this is skipped, ending the
            // transaction in finally rolls back the writes.
            this.database.q();
            if (_span != null) {
                _span.b(p3_2.OK);
            }
        } catch (Exception e) {
            if (_span != null) {
                _span.b(p3_2.INTERNAL_ERROR);
                _span.h(e);
            }
            throw e;
        } finally {
            // Ends the transaction on every path: it commits if it was marked successful and rolls
            // back otherwise. The span is finished after that, so its duration covers the whole
            // transaction.
            this.database.l();
            if (_span != null) {
                _span.m();
            }
        }
    }

    /**
     * This has the same transactional, traced structure as insertPrimaryMenu, applied to
     * secondary_menu.
     */
    @Override
    public void insertSecondaryMenu(final ArrayList<SecondaryMenuEntity> menu) {
        final k0_2 _parentSpan = z1_2.c();
        final k0_2 _span;
        if (_parentSpan != null) {
            _span = _parentSpan.y("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        this.database.b();
        this.database.c();
        try {
            this.secondaryMenuUpsertAdapter.g(menu);
            this.database.q();
            if (_span != null) {
                _span.b(p3_2.OK);
            }
        } catch (Exception e) {
            if (_span != null) {
                _span.b(p3_2.INTERNAL_ERROR);
                _span.h(e);
            }
            throw e;
        } finally {
            this.database.l();
            if (_span != null) {
                _span.m();
            }
        }
    }

    /**
     * Returns all rows of primary_menu in cursor order. An empty table yields an empty list, never
     * null.
     */
    @Override
    public ArrayList<PrimaryMenuEntity> getPrimaryMenu() {
        final k0_2 _parentSpan = z1_2.c();
        final k0_2 _span;
        if (_parentSpan != null) {
            _span = _parentSpan.y("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        final String _sql = "SELECT * FROM primary_menu";
        // The statement has zero bind arguments because the query has no placeholders.
        final s_2 _statement = s_2.g(0, _sql);
        this.database.b();
        // The cursor is opened outside the try. If opening it throws, there is no cursor to close
        // and the span is left unfinished.
        final Cursor _cursor = b_2.b(this.database, _statement);
        final ArrayList<PrimaryMenuEntity> _result;
        try {
            try {
                // Column indexes are looked up by name once, before the loop, so the SELECT *
                // column order does not matter.
                final int _cursorIndexOfMenuId = a_2.b(_cursor, "menu_id");
                final int _cursorIndexOfTitle = a_2.b(_cursor, "title");
                final int _cursorIndexOfType = a_2.b(_cursor, "type");
                final int _cursorIndexOfObject = a_2.b(_cursor, "object");
                final int _cursorIndexOfObjectId = a_2.b(_cursor, "object_id");
                final int _cursorIndexOfPostType = a_2.b(_cursor, "post_type");
                final int _cursorIndexOfUrl = a_2.b(_cursor, "url");
                final int _cursorIndexOfChildren = a_2.b(_cursor, "children");
                // The list is presized to the row count, which saves regrowth for large menus.
                _result = new ArrayList<PrimaryMenuEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PrimaryMenuEntity _item;
                    final String _tmpMenuId;
                    // Each column is read as null when the stored value is NULL. Otherwise it is
                    // read as a String.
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
                    final List<String> _tmpChildren;
                    // The children string goes to the converter even when it is null. How null
                    // maps to a list depends on CommonTypeConverter.
                    _tmpChildren = converter.toList(_tmp);
                    _item = new PrimaryMenuEntity(_tmpMenuId,_tmpTitle,_tmpType,_tmpObject,_tmpObjectId,_tmpPostType,_tmpUrl,_tmpChildren);
                    _result.add(_item);
                }
            } catch (Exception e) {
                if (_span != null) {
                    _span.b(p3_2.INTERNAL_ERROR);
                    _span.h(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            // On failure, the cursor is closed, the span is finished and the statement is
            // released, in that order, before rethrowing.
            _cursor.close();
            if (_span != null) {
                _span.m();
            }
            _statement.release();
            throw e;
        }
        // On success, the same cleanup runs, but the span is finished with status OK. The list is
        // only returned after the statement is released.
        _cursor.close();
        if (_span != null) {
            _span.i(p3_2.OK);
        }
        _statement.release();
        return _result;
    }

    /**
     * This mirrors getPrimaryMenu for secondary_menu, including presizing, null handling and
     * cleanup on both paths.
     */
    @Override
    public ArrayList<SecondaryMenuEntity> getSecondaryMenu() {
        final k0_2 _parentSpan = z1_2.c();
        final k0_2 _span;
        if (_parentSpan != null) {
            _span = _parentSpan.y("db.sql.room", "cysalix.genesismatrimony.android.dao.MenuDao");
        } else {
            _span = null;
        }
        final String _sql = "SELECT * FROM secondary_menu";
        final s_2 _statement = s_2.g(0, _sql);
        this.database.b();
        final Cursor _cursor = b_2.b(this.database, _statement);
        final ArrayList<SecondaryMenuEntity> _result;
        try {
            try {
                // Columns are resolved by name from secondary_menu, so SELECT * ordering is
                // irrelevant.
                final int _cursorIndexOfMenuId = a_2.b(_cursor, "menu_id");
                final int _cursorIndexOfTitle = a_2.b(_cursor, "title");
                final int _cursorIndexOfType = a_2.b(_cursor, "type");
                final int _cursorIndexOfObject = a_2.b(_cursor, "object");
                final int _cursorIndexOfObjectId = a_2.b(_cursor, "object_id");
                final int _cursorIndexOfPostType = a_2.b(_cursor, "post_type");
                final int _cursorIndexOfUrl = a_2.b(_cursor, "url");
                final int _cursorIndexOfChildren = a_2.b(_cursor, "children");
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
                    final List<String> _tmpChildren;
                    // Null children strings are passed to the converter unchanged, as in the
                    // primary reader.
                    _tmpChildren = converter.toList(_tmp);
                    _item = new SecondaryMenuEntity(_tmpMenuId,_tmpTitle,_tmpType,_tmpObject,_tmpObjectId,_tmpPostType,_tmpUrl,_tmpChildren);
                    _result.add(_item);
                }
            } catch (Exception e) {
                if (_span != null) {
                    _span.b(p3_2.INTERNAL_ERROR);
                    _span.h(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            _cursor.close();
            if (_span != null) {
                _span.m();
            }
            _statement.release();
            throw e;
        }
        _cursor.close();
        if (_span != null) {
            _span.i(p3_2.OK);
        }
        _statement.release();
        return _result;
    }
}
