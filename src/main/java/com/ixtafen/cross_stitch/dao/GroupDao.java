/*
 * Maps t_group rows to Group objects across eight columns: id, cover, price, size, uniqueid, date,
 * purchase_time and enable. price, size and enable are primitive ints on NOT NULL columns, so they
 * are always bound and read directly. cover, uniqueid, date and purchaseTime are nullable: they
 * are skipped on write when null and tested with isNull on read. Properties ordinals 0 to 7 set
 * the column order that createTable, bindValues and readEntity all rely on, with bind index equal
 * to ordinal plus one.
 */
package com.ixtafen.cross_stitch.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.model.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_group" of the old "cross_stitch" database (schema 12).
 * DBHelper reads _id, COVER, PRICE, SIZE, Uniqueid, DATE and purchase_time of the rows with
 * enable=1; UNIQUEID is the group code of the new database.
 */
public class GroupDao extends AbstractDao<Group, Long> {

    public static final String TABLENAME = "t_group";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cover = new Property(1, String.class, "cover", false, "COVER");
        /**
         * A primitive int on a NOT NULL column, so every Group carries a price, 0 when unset.
         */
        public final static Property Price = new Property(2, int.class, "price", false, "PRICE");
        public final static Property Size = new Property(3, int.class, "size", false, "SIZE");
        /**
         * Integer rather than int lets the column hold NULL, and readEntity keeps NULL as null
         * instead of turning it into 0.
         */
        public final static Property Uniqueid = new Property(4, Integer.class, "uniqueid", false, "UNIQUEID");
        public final static Property Date = new Property(5, Integer.class, "date", false, "DATE");
        /**
         * The field purchaseTime maps to the lower-case column purchase_time, so raw SQL must use
         * the column name.
         */
        public final static Property PurchaseTime = new Property(6, Long.class, "purchaseTime", false, "purchase_time");
        /**
         * enable is kept as an int on a NOT NULL column rather than a boolean, so any integer
         * stored there round-trips unchanged.
         */
        public final static Property Enable = new Property(7, int.class, "enable", false, "enable");
    }


    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has t_group without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_group\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COVER\" TEXT," + // 1: cover
                "\"PRICE\" INTEGER NOT NULL ," + // 2: price
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"UNIQUEID\" INTEGER," + // 4: uniqueid
                "\"DATE\" INTEGER," + // 5: date
                "\"purchase_time\" INTEGER," + // 6: purchaseTime
                "\"enable\" INTEGER NOT NULL );"); // 7: enable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Four columns here are skipped when null, so clearing is what makes them NULL instead of
        // the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }
        // price and size go to indexes 3 and 4 with no null test because their getters return int.
        stmt.bindLong(3, entity.getPrice());
        stmt.bindLong(4, entity.getSize());
        Integer uniqueid = entity.getUniqueid();
        // An unset uniqueid stays unbound and is stored as NULL rather than 0.
        if (uniqueid != null) {
            stmt.bindLong(5, uniqueid);
        }
        Integer date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date);
        }
        Long purchaseTime = entity.getPurchaseTime();
        if (purchaseTime != null) {
            stmt.bindLong(7, purchaseTime);
        }
        // enable is the last column, ordinal 7, so it binds at index 8.
        stmt.bindLong(8, entity.getEnable());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }
        stmt.bindLong(3, entity.getPrice());
        stmt.bindLong(4, entity.getSize());
        Integer uniqueid = entity.getUniqueid();
        if (uniqueid != null) {
            stmt.bindLong(5, uniqueid);
        }
        Integer date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date);
        }
        Long purchaseTime = entity.getPurchaseTime();
        if (purchaseTime != null) {
            stmt.bindLong(7, purchaseTime);
        }
        stmt.bindLong(8, entity.getEnable());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 7. Nullable columns pass through isNull, so NULL becomes
        // null, while price, size and enable use getInt directly. With offset 0, for example,
        // purchase_time is read from column 6.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cover
            cursor.getInt(offset + 2), // price
            cursor.getInt(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // uniqueid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // purchaseTime
            cursor.getInt(offset + 7) // enable
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Same offsets as the constructor form, but it overwrites the fields of an existing Group.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.getInt(offset + 2));
        entity.setSize(cursor.getInt(offset + 3));
        entity.setUniqueid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPurchaseTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEnable(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        // The SQLite row id equals the new _id, so the object gets the key it was inserted under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Group entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        // Calls getId without a null test, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
