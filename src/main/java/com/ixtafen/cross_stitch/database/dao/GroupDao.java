/*
 * Maps Group objects to rows of the SQLite table t_group and back, for greenDAO's AbstractDao base
 * class, which calls these methods when it inserts, loads, refreshes or updates. Properties fixes
 * each field's ordinal and column name. createTable declares the columns in that same order,
 * bindValues writes them to statement positions ordinal+1, and both readEntity methods read them
 * from cursor index offset+ordinal. These four places must stay in step: reordering or adding a
 * column in one of them without the others shifts every later value. The primary key is the code
 * column, held as a primitive long.
 */
package com.ixtafen.cross_stitch.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.database.model.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GroupDao extends AbstractDao<Group, Long> {

    /**
     * The same name is also written out literally inside createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "t_group";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with true marks code as the primary key; every other property passes false, so
         * code is the only key column. Ordinals run from 0 to 10 without gaps and follow the
         * column order of createTable.
         */
        public final static Property Code = new Property(0, long.class, "code", true, "code");
        public final static Property CoverUri = new Property(1, String.class, "coverUri", false, "cover_uri");
        public final static Property CoverPath = new Property(2, String.class, "coverPath", false, "cover_path");
        public final static Property Price = new Property(3, int.class, "price", false, "PRICE");
        public final static Property Size = new Property(4, int.class, "size", false, "SIZE");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
        public final static Property VisibleDate = new Property(6, int.class, "visibleDate", false, "visible_date");
        public final static Property PurchaseTime = new Property(7, long.class, "purchaseTime", false, "purchase_time");
        public final static Property Progress = new Property(8, long.class, "progress", false, "PROGRESS");
        public final static Property Category = new Property(9, long.class, "category", false, "category");
        public final static Property Uuid = new Property(10, String.class, "uuid", false, "UUID");
    }


    public GroupDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "t_group" (...),
        // so calling it on a database that already has the table does nothing instead of failing.
        // Only cover_path and UUID are nullable, which matches the two null checks in bindValues
        // and the two isNull checks in readEntity.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_group\" (" +
                "\"code\" INTEGER PRIMARY KEY NOT NULL ," + // 0: code
                "\"cover_uri\" TEXT NOT NULL ," + // 1: coverUri
                "\"cover_path\" TEXT," + // 2: coverPath
                "\"PRICE\" INTEGER NOT NULL ," + // 3: price
                "\"SIZE\" INTEGER NOT NULL ," + // 4: size
                "\"STATE\" INTEGER NOT NULL ," + // 5: state
                "\"visible_date\" INTEGER NOT NULL ," + // 6: visibleDate
                "\"purchase_time\" INTEGER NOT NULL ," + // 7: purchaseTime
                "\"PROGRESS\" INTEGER NOT NULL ," + // 8: progress
                "\"category\" INTEGER NOT NULL ," + // 9: category
                "\"UUID\" TEXT);"); // 10: uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "t_group", which does not fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Clearing first matters because a statement can be reused: a nullable field skipped below
        // must end up NULL, not keep the value bound for the previous entity. Example: binding an
        // entity with coverPath "a" and then one with coverPath null leaves position 3 NULL for
        // the second only because of this call.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCode());
        // cover_uri is NOT NULL, so there is no null check; a null coverUri fails either when it
        // is bound or at the column constraint.
        stmt.bindString(2, entity.getCoverUri());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
        // Positions are the property ordinal plus one: price has ordinal 3 and binds to position
        // 4.
        stmt.bindLong(4, entity.getPrice());
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getVisibleDate());
        stmt.bindLong(8, entity.getPurchaseTime());
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getCategory());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(11, uuid);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; both must bind
     * the same values to the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCode());
        stmt.bindString(2, entity.getCoverUri());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
        stmt.bindLong(4, entity.getPrice());
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getState());
        stmt.bindLong(7, entity.getVisibleDate());
        stmt.bindLong(8, entity.getPurchaseTime());
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getCategory());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(11, uuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset itself.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so SQL NULL becomes Java null; NOT
        // NULL columns are read directly. With offset 0, uuid comes from column 10; with a larger
        // offset, as when these columns follow others in a result row, every index shifts by the
        // same amount.
        Group entity = new Group(
            cursor.getLong(offset + 0), // code
            cursor.getString(offset + 1), // coverUri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverPath
            cursor.getInt(offset + 3), // price
            cursor.getInt(offset + 4), // size
            cursor.getInt(offset + 5), // state
            cursor.getInt(offset + 6), // visibleDate
            cursor.getLong(offset + 7), // purchaseTime
            cursor.getLong(offset + 8), // progress
            cursor.getLong(offset + 9), // category
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // uuid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Fills an existing Group in place from the same column indexes as the constructor-based
        // readEntity; the two must keep the same order.
        entity.setCode(cursor.getLong(offset + 0));
        entity.setCoverUri(cursor.getString(offset + 1));
        entity.setCoverPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.getInt(offset + 3));
        entity.setSize(cursor.getInt(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setVisibleDate(cursor.getInt(offset + 6));
        entity.setPurchaseTime(cursor.getLong(offset + 7));
        entity.setProgress(cursor.getLong(offset + 8));
        entity.setCategory(cursor.getLong(offset + 9));
        entity.setUuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Group entity, long rowId) {
        // Because code is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the rowId
        // from an insert is the code value. Example: an insert returning rowId 42 leaves getCode()
        // at 42 and returns 42 as the key.
        entity.setCode(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Group entity) {
        // Boxes the primitive code; only a null entity gives a null key.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Group entity) {
        // Every call throws: code is a primitive long, so it has no absent-key state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells the base class that Group objects can be changed in place, which is what the
     * setter-based readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
