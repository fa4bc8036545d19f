/*
 * Maps InviteLink objects to t_invite_link for greenDAO; the table has a key and one nullable LINK
 * text column. id is written and read at position 0 and link at position 1 in every method here. A
 * null link is left unbound on write and comes back as null on read.
 */
package com.ixtafen.cross_stitch.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.model.InviteLink;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_invite_link" of the old "cross_stitch" database (schema 12).
 * Nothing in the upgrade reads this table; it is created so an old database that lacks it gets the
 * whole schema.
 */
public class InviteLinkDao extends AbstractDao<InviteLink, Long> {

    public static final String TABLENAME = "t_invite_link";

    /**
     * Properties of entity InviteLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The LINK column has no NOT NULL constraint, so the field may be null.
         */
        public final static Property Link = new Property(1, String.class, "link", false, "LINK");
    }


    public InviteLinkDao(DaoConfig config) {
        super(config);
    }

    public InviteLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has t_invite_link without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_invite_link\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LINK\" TEXT);"); // 1: link
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_invite_link\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InviteLink entity) {
        // Clearing ensures that a null id or link is written as NULL and not as a value from the
        // previous bind.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String link = entity.getLink();
        // A null link is skipped, leaving index 2 unbound and therefore NULL.
        if (link != null) {
            stmt.bindString(2, link);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InviteLink entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(2, link);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InviteLink readEntity(Cursor cursor, int offset) {
        // Both columns go through isNull, so a NULL key or link comes back as null.
        InviteLink entity = new InviteLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // link
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InviteLink entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLink(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(InviteLink entity, long rowId) {
        // The new row id is the _id value, so it is stored on the object as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InviteLink entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InviteLink entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
