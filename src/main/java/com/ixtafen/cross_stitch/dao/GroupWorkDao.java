/*
 * Stores GroupWork objects in t_group_work, where each row pairs a group id with a work id and an
 * int index. Apart from the key, every column is NOT NULL and held in primitives. bindValues
 * therefore binds group_id, work_id and INDEX unconditionally, and readEntity reads them without
 * null checks. The column order, 0 id, 1 group_id, 2 work_id, 3 INDEX, is shared by Properties,
 * createTable, bindValues and readEntity.
 */
package com.ixtafen.cross_stitch.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.model.GroupWork;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_group_work" of the old "cross_stitch" database (schema 12).
 * Links a work (work_id = t_work._id) to its group (group_id = t_group._id); DBHelper joins
 * through it.
 */
public class GroupWorkDao extends AbstractDao<GroupWork, Long> {

    public static final String TABLENAME = "t_group_work";

    /**
     * Properties of entity GroupWork.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * groupId and workId are primitive longs, so a GroupWork always names both rows; an unset
         * id is written as 0, not NULL.
         */
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "group_id");
        public final static Property WorkId = new Property(2, long.class, "workId", false, "work_id");
        /**
         * The Java name is index, but the column is INDEX, an SQL keyword that works as a name
         * only because it is quoted.
         */
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
    }


    public GroupWorkDao(DaoConfig config) {
        super(config);
    }

    public GroupWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The quotes around each name let SQLite accept the reserved word INDEX as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"t_group_work\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"group_id\" INTEGER NOT NULL ," + // 1: groupId
                "\"work_id\" INTEGER NOT NULL ," + // 2: workId
                "\"INDEX\" INTEGER NOT NULL );"); // 3: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_group_work\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupWork entity) {
        // Only _id can be left unbound here, so clearing is what makes a null id insert as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes 2, 3 and 4 are ordinals 1, 2 and 3 plus one.
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getWorkId());
        stmt.bindLong(4, entity.getIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupWork entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getWorkId());
        stmt.bindLong(4, entity.getIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupWork readEntity(Cursor cursor, int offset) {
        // Reads group_id, work_id and INDEX at offset + 1 to offset + 3 with no isNull tests,
        // since none of them can be NULL.
        GroupWork entity = new GroupWork( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.getLong(offset + 2), // workId
            cursor.getInt(offset + 3) // index
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupWork entity, int offset) {
        // Fills an existing GroupWork in place using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setWorkId(cursor.getLong(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupWork entity, long rowId) {
        // The returned row id is the new _id, which becomes the object's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupWork entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupWork entity) {
        // Calls getId without a null test, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
