/*
 * Entry point for greenDAO schema version 12. createAllTables and dropAllTables call each DAO's
 * static table method. The constructor registers the same nine DAO classes so that their configs
 * land in daoConfigMap, which newSession hands to each DaoSession. OpenHelper creates every table
 * on a new database, while DevOpenHelper upgrades by dropping and recreating all tables,
 * discarding stored rows. newDevSession chains the steps: open a writable database through
 * DevOpenHelper, wrap it in a DaoMaster, then open a session.
 */
package com.ixtafen.cross_stitch.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLite by both open helpers. Raising this number makes the next open call
     * onUpgrade with the old and new versions, which in DevOpenHelper empties every table.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new DAO needs a line here, a line in dropAllTables and a registration in the
        // constructor. Otherwise its table is never created, or its config is missing from
        // sessions.
        CategoryDao.createTable(db, ifNotExists);
        CategoryGroupDao.createTable(db, ifNotExists);
        CrossStitchDao.createTable(db, ifNotExists);
        DownloadTaskDao.createTable(db, ifNotExists);
        GalleryDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupWorkDao.createTable(db, ifNotExists);
        InviteLinkDao.createTable(db, ifNotExists);
        WorkDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CategoryDao.dropTable(db, ifExists);
        CategoryGroupDao.dropTable(db, ifExists);
        CrossStitchDao.dropTable(db, ifExists);
        DownloadTaskDao.dropTable(db, ifExists);
        GalleryDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupWorkDao.dropTable(db, ifExists);
        InviteLinkDao.dropTable(db, ifExists);
        WorkDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so creating a table that already exists fails instead of being
            // skipped.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Uses ifExists true so that tables absent from the old schema do not abort the
            // upgrade, then recreates the full schema through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter before registering
        // the DAOs.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(CategoryGroupDao.class);
        registerDaoClass(CrossStitchDao.class);
        registerDaoClass(DownloadTaskDao.class);
        registerDaoClass(GalleryDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupWorkDao.class);
        registerDaoClass(InviteLinkDao.class);
        registerDaoClass(WorkDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities by key within the session, so loading the
        // same row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens a session on a database created through DevOpenHelper. */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper and opens a writable database through it, so a
        // schema version change triggers the drop-and-recreate upgrade here.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
