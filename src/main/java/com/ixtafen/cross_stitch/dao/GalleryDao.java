/*
 * Reads and writes t_gallery rows as Gallery objects for greenDAO, with the columns in the order
 * id, path, uniqueid. That order ties together Properties, createTable, bindValues and readEntity.
 * id and path are nullable: they are skipped on write and tested with isNull on read. uniqueid is
 * a primitive long on a NOT NULL column, so it is bound on every write and read without a null
 * check.
 */
package com.ixtafen.cross_stitch.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.model.Gallery;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_gallery" of the old "cross_stitch" database (schema 12).
 * DBHelper.upgradeBelow76 reads PATH and UNIQUEID; UNIQUEID is the UNIQUEID of the finished work.
 */
public class GalleryDao extends AbstractDao<Gallery, Long> {

    public static final String TABLENAME = "t_gallery";

    /**
     * Properties of entity Gallery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        /**
         * long.class rather than Long.class matches the NOT NULL column, so the entity cannot hold
         * null here.
         */
        public final static Property Uniqueid = new Property(2, long.class, "uniqueid", false, "UNIQUEID");
    }


    public GalleryDao(DaoConfig config) {
        super(config);
    }

    public GalleryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has t_gallery without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_gallery\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"UNIQUEID\" INTEGER NOT NULL );"); // 2: uniqueid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_gallery\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Gallery entity) {
        // Clearing drops any id or path left from the last bind, so a null field in this entity is
        // written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // Bound with no null branch because getUniqueid returns a primitive; index 3 is ordinal 2
        // plus one.
        stmt.bindLong(3, entity.getUniqueid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Gallery entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // Must stay in step with the DatabaseStatement overload: same values at the same indexes.
        stmt.bindLong(3, entity.getUniqueid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Gallery readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, path, uniqueid; uniqueid at offset + 2 is
        // read with getLong and no isNull test, since the column cannot be NULL.
        Gallery entity = new Gallery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getLong(offset + 2) // uniqueid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Gallery entity, int offset) {
        // Fills an existing object in place instead of building a new one, using the same offsets
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUniqueid(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Gallery entity, long rowId) {
        // The row id SQLite returns is the new _id, so the object learns the key it was stored
        // under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Gallery entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Gallery entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
