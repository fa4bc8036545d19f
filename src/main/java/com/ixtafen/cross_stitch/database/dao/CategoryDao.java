/*
 * Converts between Category objects and rows of t_category for greenDAO. createTable and dropTable
 * manage the table, the two bindValues overloads write an entity into a prepared statement, and
 * readKey and readEntity rebuild it from a cursor. Three places must agree on column positions:
 * the Property ordinals, the bind indexes (ordinal plus one) and the cursor offsets. A null code
 * is left for SQLite to fill, and updateKeyAfterInsert copies the assigned value back into the
 * entity.
 */
package com.ixtafen.cross_stitch.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.database.model.Category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Category rows to table t_category, keyed by code. DBHelper writes the fixed categories
 * (1 to 8 and 100) with their display order; CategoryService reads them back.
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "t_category";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, so Code is read at offset + 0 and bound at
         * index 1. The last argument is the SQL column name queries must use: lower case here,
         * upper case for State and Order_.
         */
        public final static Property Code = new Property(0, Long.class, "code", true, "code");
        public final static Property State = new Property(1, int.class, "state", false, "STATE");
        public final static Property Order_ = new Property(2, int.class, "order_", false, "ORDER_");
    }


    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // code is INTEGER PRIMARY KEY, so it aliases the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"t_category\" (" +
                "\"code\" INTEGER PRIMARY KEY ," + // 0: code
                "\"STATE\" INTEGER NOT NULL ," + // 1: state
                "\"ORDER_\" INTEGER NOT NULL );"); // 2: order_
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // Statements are reused across rows, so clearing first keeps an earlier entity's code from
        // staying bound when this one's code is null.
        stmt.clearBindings();
 
        Long code = entity.getCode();
        // When code is null, parameter 1 stays NULL and SQLite picks a new key for the row.
        if (code != null) {
            stmt.bindLong(1, code);
        }
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getOrder_());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        stmt.clearBindings();
 
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(1, code);
        }
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getOrder_());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor; it is 0 for a plain query
        // on t_category.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
            cursor.getInt(offset + 1), // state
            cursor.getInt(offset + 2) // order_
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        entity.setOrder_(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Writes the key SQLite assigned back into the entity, so a Category inserted with a null
        // code has its new code set once insert returns.
        entity.setCode(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Category entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Category entity) {
        // A null code marks the category as not yet stored, so greenDAO's save inserts it instead
        // of updating.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
