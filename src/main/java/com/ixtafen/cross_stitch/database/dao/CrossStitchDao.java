/*
 * Converts between CrossStitch objects and rows of t_cross_stitch, a table holding one primitive
 * long key and one optional blob. Unlike the Category and User DAOs, the key always comes from the
 * entity and is bound on every insert, so SQLite never generates it. A second row with the same
 * timestamp breaks the primary key on a plain insert. hasKey cannot tell new entities from stored
 * ones and throws instead.
 */
package com.ixtafen.cross_stitch.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.database.model.CrossStitch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CrossStitch rows to table t_cross_stitch, keyed by timestamp, which is the timestamp of
 * the work the stitches belong to. data is the encoded progress blob.
 */
public class CrossStitchDao extends AbstractDao<CrossStitch, Long> {

    public static final String TABLENAME = "t_cross_stitch";

    /**
     * Properties of entity CrossStitch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "timestamp");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
    }


    public CrossStitchDao(DaoConfig config) {
        super(config);
    }
    
    public CrossStitchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_cross_stitch\" (" +
                "\"timestamp\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"DATA\" BLOB);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_cross_stitch\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CrossStitch entity) {
        stmt.clearBindings();
        // timestamp is a primitive long, so parameter 1 is bound for every row, with no null
        // branch as in the other DAOs.
        stmt.bindLong(1, entity.getTimestamp());
 
        byte[] data = entity.getData();
        // A null blob leaves parameter 2 NULL. clearBindings guarantees this even when the
        // statement last held another row's data.
        if (data != null) {
            stmt.bindBlob(2, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CrossStitch entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because the column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CrossStitch readEntity(Cursor cursor, int offset) {
        CrossStitch entity = new CrossStitch(
            cursor.getLong(offset + 0), // timestamp
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CrossStitch entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CrossStitch entity, long rowId) {
        // The key is bound explicitly and aliases the rowid, so rowId here equals the timestamp
        // already set, and this write-back leaves the value as it was.
        entity.setTimestamp(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CrossStitch entity) {
        if(entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CrossStitch entity) {
        // Any greenDAO call that relies on hasKey, such as save, fails for this entity. Callers
        // must choose insert, insertOrReplace or update themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
