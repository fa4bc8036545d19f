/*
 * Converts between the Work entity and one row of t_work for greenDAO's AbstractDao, which calls
 * these methods to insert, load and refresh rows. Writes go through bindValues and reads go
 * through readKey and the two readEntity forms. updateKeyAfterInsert and getKey keep the entity's
 * timestamp in step with the row key. Apart from the config it is given, the class keeps no state,
 * and the table exists only after createTable has run on the database.
 */
package com.ixtafen.cross_stitch.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.database.model.Work;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Work rows to table t_work, keyed by timestamp, which also keys the work's stitches in
 * t_cross_stitch. picture holds the code of the picture in t_picture. Column positions in
 * Properties, createTable, the bind indexes and the cursor offsets must stay in step.
 */
public class WorkDao extends AbstractDao<Work, Long> {

    /**
     * Renaming the table means changing this constant and the literals in createTable and
     * dropTable together.
     */
    public static final String TABLENAME = "t_work";

    /**
     * Properties of entity Work.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the 0-based column position, so picture at 6 is bound at index 7
         * and read at offset + 6.
         */
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "timestamp");
        public final static Property State = new Property(1, int.class, "state", false, "STATE");
        public final static Property LastUpdateTime = new Property(2, long.class, "lastUpdateTime", false, "last_update_time");
        public final static Property RemainNum = new Property(3, int.class, "remainNum", false, "remain_num");
        public final static Property Preview = new Property(4, String.class, "preview", false, "PREVIEW");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Picture = new Property(6, long.class, "picture", false, "picture");
        public final static Property ShareLink = new Property(7, String.class, "shareLink", false, "share_link");
        public final static Property Uuid = new Property(8, String.class, "uuid", false, "UUID");
    }


    public WorkDao(DaoConfig config) {
        super(config);
    }
    
    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table. With false, a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring timestamp INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, which is
        // what lets updateKeyAfterInsert copy the insert row id back. Only PREVIEW, THUMBNAIL,
        // share_link and UUID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_work\" (" +
                "\"timestamp\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"STATE\" INTEGER NOT NULL ," + // 1: state
                "\"last_update_time\" INTEGER NOT NULL ," + // 2: lastUpdateTime
                "\"remain_num\" INTEGER NOT NULL ," + // 3: remainNum
                "\"PREVIEW\" TEXT," + // 4: preview
                "\"THUMBNAIL\" TEXT," + // 5: thumbnail
                "\"picture\" INTEGER NOT NULL ," + // 6: picture
                "\"share_link\" TEXT," + // 7: shareLink
                "\"UUID\" TEXT);"); // 8: uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_work\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Work entity) {
        // Statements are reused, so bindings are cleared first. A null preview, thumbnail,
        // shareLink or uuid is left unbound and reads as NULL only because no earlier entity's
        // string is still bound there.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the Property ordinals, and int fields widen to long
        // for bindLong.
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getLastUpdateTime());
        stmt.bindLong(4, entity.getRemainNum());
 
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(5, preview);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
        stmt.bindLong(7, entity.getPicture());
 
        String shareLink = entity.getShareLink();
        if (shareLink != null) {
            stmt.bindString(8, shareLink);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
    }

    /**
     * Same binding as the DatabaseStatement form, but for a raw Android statement. Both must
     * change together or rows would differ depending on which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Work entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getLastUpdateTime());
        stmt.bindLong(4, entity.getRemainNum());
 
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(5, preview);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
        stmt.bindLong(7, entity.getPicture());
 
        String shareLink = entity.getShareLink();
        if (shareLink != null) {
            stmt.bindString(8, shareLink);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row. offset is where that
        // slice starts, which is non-zero when other columns come first.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Work readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly, while each nullable TEXT column is tested with
        // isNull so that a NULL comes back as null.
        Work entity = new Work(
            cursor.getLong(offset + 0), // timestamp
            cursor.getInt(offset + 1), // state
            cursor.getLong(offset + 2), // lastUpdateTime
            cursor.getInt(offset + 3), // remainNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // preview
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnail
            cursor.getLong(offset + 6), // picture
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shareLink
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // uuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Work entity, int offset) {
        // Overwrites every field of an existing object in place, so a cached entity can be
        // reloaded from a row without creating a new instance.
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        entity.setLastUpdateTime(cursor.getLong(offset + 2));
        entity.setRemainNum(cursor.getInt(offset + 3));
        entity.setPreview(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicture(cursor.getLong(offset + 6));
        entity.setShareLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Work entity, long rowId) {
        // Because timestamp aliases the rowid, rowId equals the bound timestamp. An insert with
        // timestamp 42 returns row id 42, so writing it back leaves the value unchanged.
        entity.setTimestamp(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Work entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Work entity) {
        // timestamp is a primitive long, so every Work counts as keyed, and asking whether one has
        // a key throws for any entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
