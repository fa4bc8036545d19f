/*
 * Maps Picture objects to rows of the SQLite table t_picture and back, for greenDAO's AbstractDao
 * base class, which drives these methods during inserts, loads, refreshes and updates. The nested
 * Properties class gives each of the 15 fields an ordinal and a column name. createTable declares
 * the columns in ordinal order, bindValues writes each to statement position ordinal+1, and both
 * readEntity methods read it from cursor index offset+ordinal, so a change to one column list must
 * be made in all four. Six columns are nullable, one of them the Long recentId, and each is
 * guarded by a null check when binding and an isNull check when reading. The primary key is code,
 * a primitive long.
 */
package com.ixtafen.cross_stitch.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.database.model.Picture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PictureDao extends AbstractDao<Picture, Long> {

    /**
     * This name is also written out literally inside createTable and dropTable; a rename must
     * touch all three.
     */
    public static final String TABLENAME = "t_picture";

    /**
     * Properties of entity Picture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only code passes true as primary key. Ordinals run from 0 to 14 without gaps, in the
         * same order as the columns.
         */
        public final static Property Code = new Property(0, long.class, "code", true, "code");
        public final static Property State = new Property(1, int.class, "state", false, "STATE");
        public final static Property PixelsUri = new Property(2, String.class, "pixelsUri", false, "pixels_uri");
        public final static Property SrcUri = new Property(3, String.class, "srcUri", false, "src_uri");
        public final static Property PixelsPath = new Property(4, String.class, "pixelsPath", false, "pixels_path");
        public final static Property SrcPath = new Property(5, String.class, "srcPath", false, "src_path");
        public final static Property Pos = new Property(6, int.class, "pos", false, "POS");
        public final static Property Rows = new Property(7, int.class, "rows", false, "ROWS");
        public final static Property Columns = new Property(8, int.class, "columns", false, "COLUMNS");
        /**
         * recentId is the only nullable numeric property, typed Long rather than long so that a
         * missing value can be stored as NULL.
         */
        public final static Property RecentId = new Property(9, Long.class, "recentId", false, "recent_id");
        public final static Property RecentPreview = new Property(10, String.class, "recentPreview", false, "recent_preview");
        public final static Property RecentThn = new Property(11, String.class, "recentThn", false, "recent_thn");
        /**
         * The property named group maps to the column group_; queries built from Properties.Group
         * use that column name, while hand-written SQL must spell it group_.
         */
        public final static Property Group = new Property(12, long.class, "group", false, "group_");
        public final static Property FinalView = new Property(13, String.class, "finalView", false, "final_view");
        /**
         * Last ordinal, 14, so finishTime binds to position 15 and is read from offset+14.
         */
        public final static Property FinishTime = new Property(14, long.class, "finishTime", false, "finish_time");
    }


    public PictureDao(DaoConfig config) {
        super(config);
    }
    
    public PictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "t_picture", so an
        // existing table is left alone instead of causing an error. The nullable columns are
        // pixels_path, src_path, recent_id, recent_preview, recent_thn and final_view; each
        // matches a null check in bindValues and an isNull test in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"t_picture\" (" +
                "\"code\" INTEGER PRIMARY KEY NOT NULL ," + // 0: code
                "\"STATE\" INTEGER NOT NULL ," + // 1: state
                "\"pixels_uri\" TEXT NOT NULL ," + // 2: pixelsUri
                "\"src_uri\" TEXT NOT NULL ," + // 3: srcUri
                "\"pixels_path\" TEXT," + // 4: pixelsPath
                "\"src_path\" TEXT," + // 5: srcPath
                "\"POS\" INTEGER NOT NULL ," + // 6: pos
                "\"ROWS\" INTEGER NOT NULL ," + // 7: rows
                "\"COLUMNS\" INTEGER NOT NULL ," + // 8: columns
                "\"recent_id\" INTEGER," + // 9: recentId
                "\"recent_preview\" TEXT," + // 10: recentPreview
                "\"recent_thn\" TEXT," + // 11: recentThn
                "\"group_\" INTEGER NOT NULL ," + // 12: group
                "\"final_view\" TEXT," + // 13: finalView
                "\"finish_time\" INTEGER NOT NULL );"); // 14: finishTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "t_picture", which tolerates a
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_picture\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Picture entity) {
        // A reused statement keeps old bindings, so clearing first makes every skipped nullable
        // position NULL. Example: after an entity with recentId 7, the next entity with recentId
        // null gets NULL at position 10 only because of this call.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCode());
        stmt.bindLong(2, entity.getState());
        // pixels_uri and src_uri are NOT NULL, so they are bound without a null check; a null
        // value fails either when it is bound or at the column constraint.
        stmt.bindString(3, entity.getPixelsUri());
        stmt.bindString(4, entity.getSrcUri());
 
        String pixelsPath = entity.getPixelsPath();
        if (pixelsPath != null) {
            stmt.bindString(5, pixelsPath);
        }
 
        String srcPath = entity.getSrcPath();
        if (srcPath != null) {
            stmt.bindString(6, srcPath);
        }
        stmt.bindLong(7, entity.getPos());
        stmt.bindLong(8, entity.getRows());
        stmt.bindLong(9, entity.getColumns());
 
        // recentId is unboxed only after the null check, because unboxing a null Long would throw
        // NullPointerException.
        Long recentId = entity.getRecentId();
        if (recentId != null) {
            stmt.bindLong(10, recentId);
        }
 
        String recentPreview = entity.getRecentPreview();
        if (recentPreview != null) {
            stmt.bindString(11, recentPreview);
        }
 
        String recentThn = entity.getRecentThn();
        if (recentThn != null) {
            stmt.bindString(12, recentThn);
        }
        // group is a primitive long with ordinal 12, so position 13 is always bound.
        stmt.bindLong(13, entity.getGroup());
 
        String finalView = entity.getFinalView();
        if (finalView != null) {
            stmt.bindString(14, finalView);
        }
        stmt.bindLong(15, entity.getFinishTime());
    }

    /**
     * Must mirror the DatabaseStatement overload position for position; it serves plain Android
     * SQLiteStatement objects.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Picture entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCode());
        stmt.bindLong(2, entity.getState());
        stmt.bindString(3, entity.getPixelsUri());
        stmt.bindString(4, entity.getSrcUri());
 
        String pixelsPath = entity.getPixelsPath();
        if (pixelsPath != null) {
            stmt.bindString(5, pixelsPath);
        }
 
        String srcPath = entity.getSrcPath();
        if (srcPath != null) {
            stmt.bindString(6, srcPath);
        }
        stmt.bindLong(7, entity.getPos());
        stmt.bindLong(8, entity.getRows());
        stmt.bindLong(9, entity.getColumns());
 
        Long recentId = entity.getRecentId();
        if (recentId != null) {
            stmt.bindLong(10, recentId);
        }
 
        String recentPreview = entity.getRecentPreview();
        if (recentPreview != null) {
            stmt.bindString(11, recentPreview);
        }
 
        String recentThn = entity.getRecentThn();
        if (recentThn != null) {
            stmt.bindString(12, recentThn);
        }
        stmt.bindLong(13, entity.getGroup());
 
        String finalView = entity.getFinalView();
        if (finalView != null) {
            stmt.bindString(14, finalView);
        }
        stmt.bindLong(15, entity.getFinishTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // code is the first of this entity's columns, so it is read at offset itself.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Picture readEntity(Cursor cursor, int offset) {
        // Nullable columns are read through isNull so SQL NULL becomes Java null; for recentId the
        // conditional yields a boxed Long or null. With offset 0, finishTime comes from column 14;
        // a larger offset, as when these columns follow others in a row, shifts every index
        // equally.
        Picture entity = new Picture(
            cursor.getLong(offset + 0), // code
            cursor.getInt(offset + 1), // state
            cursor.getString(offset + 2), // pixelsUri
            cursor.getString(offset + 3), // srcUri
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pixelsPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // srcPath
            cursor.getInt(offset + 6), // pos
            cursor.getInt(offset + 7), // rows
            cursor.getInt(offset + 8), // columns
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // recentId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // recentPreview
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recentThn
            cursor.getLong(offset + 12), // group
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // finalView
            cursor.getLong(offset + 14) // finishTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Picture entity, int offset) {
        // Overwrites an existing Picture in place from the same indexes as the constructor-based
        // readEntity; the two must stay in the same order.
        entity.setCode(cursor.getLong(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        entity.setPixelsUri(cursor.getString(offset + 2));
        entity.setSrcUri(cursor.getString(offset + 3));
        entity.setPixelsPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSrcPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPos(cursor.getInt(offset + 6));
        entity.setRows(cursor.getInt(offset + 7));
        entity.setColumns(cursor.getInt(offset + 8));
        entity.setRecentId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setRecentPreview(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecentThn(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGroup(cursor.getLong(offset + 12));
        entity.setFinalView(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFinishTime(cursor.getLong(offset + 14));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Picture entity, long rowId) {
        // code is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and the insert's
        // rowId is the code value. Example: rowId 15 leaves getCode() at 15 and returns 15 as the
        // key.
        entity.setCode(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Picture entity) {
        // Boxes the primitive code; only a null entity gives null.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Picture entity) {
        // Every call throws, because code is a primitive long and has no absent-key state to
        // report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells the base class that Picture objects can be changed in place, as the setter-based
     * readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
