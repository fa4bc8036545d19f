/*
 * Maps CategoryGroup objects to rows of t_category_group for greenDAO, following the same pattern
 * as the category DAO, except that category_id and group_id are NOT NULL columns. bindValues binds
 * the two ids as primitives, readEntity reads them without null checks, and the _id key comes from
 * AUTOINCREMENT and is written back into the entity after an insert.
 */
package com.ixtafen.cross_stitch.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.model.CategoryGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_category_group" of the old "cross_stitch" database (schema 12).
 * Nothing in the upgrade reads this table; it links categories to groups the way t_group_work
 * links groups to works.
 */
public class CategoryGroupDao extends AbstractDao<CategoryGroup, Long> {

    public static final String TABLENAME = "t_category_group";

    /**
     * Properties of entity CategoryGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long.class: these properties are primitive, in step with the NOT
         * NULL columns.
         */
        public final static Property CategoryId = new Property(1, long.class, "categoryId", false, "category_id");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "group_id");
    }


    public CategoryGroupDao(DaoConfig config) {
        super(config);
    }

    public CategoryGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false a second call fails because the table already exists; the NOT
        // NULL constraints reject a row that lacks either id.
        db.execSQL("CREATE TABLE " + constraint + "\"t_category_group\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"category_id\" INTEGER NOT NULL ," + // 1: categoryId
                "\"group_id\" INTEGER NOT NULL );"); // 2: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_category_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryGroup entity) {
        // Clearing first keeps an earlier entity's id from staying bound when this entity's id is
        // null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions 2 and 3 follow createTable's column order; the getters give primitives, so
        // unlike id there is no null case to skip.
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindLong(3, entity.getGroupId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryGroup entity) {
        // Must stay identical to the DatabaseStatement form above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindLong(3, entity.getGroupId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryGroup readEntity(Cursor cursor, int offset) {
        CategoryGroup entity = new CategoryGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // categoryId
            cursor.getLong(offset + 2) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryGroup entity, int offset) {
        // Refills an existing entity in place with the same mapping, e.g. offset 0 reads _id,
        // category_id, group_id from columns 0, 1, 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryGroup entity, long rowId) {
        // rowId is the new row's rowid, which equals _id because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryGroup entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryGroup entity) {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
