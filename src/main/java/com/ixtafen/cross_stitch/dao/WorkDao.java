/*
 * Maps Work objects to t_work, the widest table here with thirteen columns. Each column has one
 * ordinal, 0 for _id through 12 for CROSS_STITCH_ID. That ordinal is the Properties ordinal, the
 * position in createTable and the cursor offset in readEntity; plus one, it is the bind index in
 * bindValues. Fields held in primitives (finished, pos, time, width, height) sit on NOT NULL
 * columns and are always bound. The String, Integer and Long fields are skipped when null and read
 * back through isNull. finished is the one value converted between types, stored as 1 or 0.
 */
package com.ixtafen.cross_stitch.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.model.Work;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_work" of the old "cross_stitch" database (schema 12).
 * DBHelper reads pixels_bitmap, fill_bitmap, SRC_BITMAP, FINISHED, POS, remove_ad, TIME,
 * FILE_BASE_DATA, UNIQUEID, WIDTH and HEIGHT, and joins t_cross_stitch through CROSS_STITCH_ID.
 * A work with TIME 0 was never started and is not moved.
 */
public class WorkDao extends AbstractDao<Work, Long> {

    public static final String TABLENAME = "t_work";

    /**
     * Properties of entity Work.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * pixels_bitmap, fill_bitmap and SRC_BITMAP are nullable TEXT columns; only their text is
         * stored in this table.
         */
        public final static Property PixelsBitmap = new Property(1, String.class, "pixelsBitmap", false, "pixels_bitmap");
        public final static Property FillBitmap = new Property(2, String.class, "fillBitmap", false, "fill_bitmap");
        public final static Property SrcBitmap = new Property(3, String.class, "srcBitmap", false, "SRC_BITMAP");
        /**
         * A boolean property on an INTEGER NOT NULL column; bindValues and readEntity do the
         * conversion.
         */
        public final static Property Finished = new Property(4, boolean.class, "finished", false, "FINISHED");
        public final static Property Pos = new Property(5, int.class, "pos", false, "POS");
        /**
         * Integer, not int, so remove_ad can be NULL and reads back as null rather than 0.
         */
        public final static Property RemoveAd = new Property(6, Integer.class, "removeAd", false, "remove_ad");
        /**
         * A primitive long on a NOT NULL column, so every Work has a time; an unset value is
         * stored as 0.
         */
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property FileBaseData = new Property(8, String.class, "fileBaseData", false, "FILE_BASE_DATA");
        public final static Property Uniqueid = new Property(9, Long.class, "uniqueid", false, "UNIQUEID");
        public final static Property Width = new Property(10, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(11, int.class, "height", false, "HEIGHT");
        /**
         * A nullable Long; a Work with no crossStitchId stores NULL here.
         */
        public final static Property CrossStitchId = new Property(12, Long.class, "crossStitchId", false, "CROSS_STITCH_ID");
    }


    public WorkDao(DaoConfig config) {
        super(config);
    }

    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has t_work without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_work\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"pixels_bitmap\" TEXT," + // 1: pixelsBitmap
                "\"fill_bitmap\" TEXT," + // 2: fillBitmap
                "\"SRC_BITMAP\" TEXT," + // 3: srcBitmap
                "\"FINISHED\" INTEGER NOT NULL ," + // 4: finished
                "\"POS\" INTEGER NOT NULL ," + // 5: pos
                "\"remove_ad\" INTEGER," + // 6: removeAd
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"FILE_BASE_DATA\" TEXT," + // 8: fileBaseData
                "\"UNIQUEID\" INTEGER," + // 9: uniqueid
                "\"WIDTH\" INTEGER NOT NULL ," + // 10: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 11: height
                "\"CROSS_STITCH_ID\" INTEGER);"); // 12: crossStitchId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when t_work is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_work\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Work entity) {
        // Eight slots here are skipped when null, so without clearing, a reused statement would
        // carry those values over from the previous Work.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String pixelsBitmap = entity.getPixelsBitmap();
        if (pixelsBitmap != null) {
            stmt.bindString(2, pixelsBitmap);
        }
        String fillBitmap = entity.getFillBitmap();
        if (fillBitmap != null) {
            stmt.bindString(3, fillBitmap);
        }
        String srcBitmap = entity.getSrcBitmap();
        if (srcBitmap != null) {
            stmt.bindString(4, srcBitmap);
        }
        // SQLite has no boolean type, so true is bound as 1 and false as 0.
        stmt.bindLong(5, entity.isFinished() ? 1L : 0L);
        stmt.bindLong(6, entity.getPos());
        Integer removeAd = entity.getRemoveAd();
        if (removeAd != null) {
            stmt.bindLong(7, removeAd);
        }
        // time is bound at index 8 with no null test, because its getter returns a primitive long.
        stmt.bindLong(8, entity.getTime());
        String fileBaseData = entity.getFileBaseData();
        if (fileBaseData != null) {
            stmt.bindString(9, fileBaseData);
        }
        Long uniqueid = entity.getUniqueid();
        if (uniqueid != null) {
            stmt.bindLong(10, uniqueid);
        }
        // width and height bind at 11 and 12, ordinals 10 and 11 plus one.
        stmt.bindLong(11, entity.getWidth());
        stmt.bindLong(12, entity.getHeight());
        Long crossStitchId = entity.getCrossStitchId();
        if (crossStitchId != null) {
            stmt.bindLong(13, crossStitchId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Work entity) {
        // Must bind the same values at the same indexes as the DatabaseStatement overload.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String pixelsBitmap = entity.getPixelsBitmap();
        if (pixelsBitmap != null) {
            stmt.bindString(2, pixelsBitmap);
        }
        String fillBitmap = entity.getFillBitmap();
        if (fillBitmap != null) {
            stmt.bindString(3, fillBitmap);
        }
        String srcBitmap = entity.getSrcBitmap();
        if (srcBitmap != null) {
            stmt.bindString(4, srcBitmap);
        }
        stmt.bindLong(5, entity.isFinished() ? 1L : 0L);
        stmt.bindLong(6, entity.getPos());
        Integer removeAd = entity.getRemoveAd();
        if (removeAd != null) {
            stmt.bindLong(7, removeAd);
        }
        stmt.bindLong(8, entity.getTime());
        String fileBaseData = entity.getFileBaseData();
        if (fileBaseData != null) {
            stmt.bindString(9, fileBaseData);
        }
        Long uniqueid = entity.getUniqueid();
        if (uniqueid != null) {
            stmt.bindLong(10, uniqueid);
        }
        stmt.bindLong(11, entity.getWidth());
        stmt.bindLong(12, entity.getHeight());
        Long crossStitchId = entity.getCrossStitchId();
        if (crossStitchId != null) {
            stmt.bindLong(13, crossStitchId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Work readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Work constructor order, ordinals 0 to 12. A mismatch between
        // columns of the same type, such as width and height, would swap values without any error.
        // finished is read as a short and compared with 0, so a stored 1 or 2 both give true.
        Work entity = new Work( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pixelsBitmap
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fillBitmap
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // srcBitmap
            cursor.getShort(offset + 4) != 0, // finished
            cursor.getInt(offset + 5), // pos
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // removeAd
            cursor.getLong(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileBaseData
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // uniqueid
            cursor.getInt(offset + 10), // width
            cursor.getInt(offset + 11), // height
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // crossStitchId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Work entity, int offset) {
        // Overwrites every field of an existing Work, using the same offsets and conversions as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPixelsBitmap(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFillBitmap(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSrcBitmap(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Only a stored 0 gives false; any other value sets finished to true.
        entity.setFinished(cursor.getShort(offset + 4) != 0);
        entity.setPos(cursor.getInt(offset + 5));
        entity.setRemoveAd(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setFileBaseData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUniqueid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setWidth(cursor.getInt(offset + 10));
        entity.setHeight(cursor.getInt(offset + 11));
        entity.setCrossStitchId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Work entity, long rowId) {
        // The SQLite row id is the new _id, so an insert that returns 12 sets id 12 on the object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Work entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Work entity) {
        // Calls getId without a null test, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
