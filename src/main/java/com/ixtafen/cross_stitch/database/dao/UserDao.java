/*
 * Converts between User objects and rows of t_user, a twenty-column table of counters, matching
 * change columns, two sync times and optional text fields. Each column's position comes from its
 * Property ordinal: bindValues binds it at ordinal plus one, and readEntity reads it at offset
 * plus ordinal. A new column therefore has to go at the same position in the CREATE statement,
 * both bindValues overloads and both readEntity methods. Only the id and the five strings can be
 * null. The other columns are primitives, always bound and declared NOT NULL.
 */
package com.ixtafen.cross_stitch.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.database.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps User rows to table t_user. id is an autoincrement key, so inserting a user whose id is
 * null gives it the next free id; the local user is the row with state bit 1 set, and a signed-in
 * user is found by uuid.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "t_user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key's SQL column is _id, not id, so raw SQL must use Properties.Id.columnName rather
         * than the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Column names mix upper case (STATE, COINS) with lower-case snake case (coins_change).
         * The fifth Property argument is the exact name to use in SQL.
         */
        public final static Property State = new Property(1, int.class, "state", false, "STATE");
        public final static Property Coins = new Property(2, int.class, "coins", false, "COINS");
        public final static Property Shields = new Property(3, int.class, "shields", false, "SHIELDS");
        public final static Property Imports = new Property(4, int.class, "imports", false, "IMPORTS");
        public final static Property Clears = new Property(5, int.class, "clears", false, "CLEARS");
        public final static Property Tips = new Property(6, int.class, "tips", false, "TIPS");
        /**
         * Each of the five counters has a change column at an ordinal five higher: Coins is 2 and
         * CoinsChange 7, Tips is 6 and TipsChange 11.
         */
        public final static Property CoinsChange = new Property(7, int.class, "coinsChange", false, "coins_change");
        public final static Property ShieldsChange = new Property(8, int.class, "shieldsChange", false, "shields_change");
        public final static Property ImportsChange = new Property(9, int.class, "importsChange", false, "imports_change");
        public final static Property ClearsChange = new Property(10, int.class, "clearsChange", false, "clears_change");
        public final static Property TipsChange = new Property(11, int.class, "tipsChange", false, "tips_change");
        public final static Property Uuid = new Property(12, String.class, "uuid", false, "UUID");
        public final static Property PhotoUri = new Property(13, String.class, "photoUri", false, "photo_uri");
        public final static Property PhotoPath = new Property(14, String.class, "photoPath", false, "photo_path");
        public final static Property DisplayName = new Property(15, String.class, "displayName", false, "display_name");
        /**
         * The two sync times are longs, read with getLong. createDate, at ordinal 19, is an int,
         * read with getInt and bound from an int.
         */
        public final static Property LastSyncTime = new Property(16, long.class, "lastSyncTime", false, "last_sync_time");
        public final static Property LastWorksSyncTime = new Property(17, long.class, "lastWorksSyncTime", false, "last_works_sync_time");
        public final static Property InviteLink = new Property(18, String.class, "inviteLink", false, "invite_link");
        public final static Property CreateDate = new Property(19, int.class, "createDate", false, "create_date");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above the largest ever used in the table, so a
        // deleted user's id is not given to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"t_user\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATE\" INTEGER NOT NULL ," + // 1: state
                "\"COINS\" INTEGER NOT NULL ," + // 2: coins
                "\"SHIELDS\" INTEGER NOT NULL ," + // 3: shields
                "\"IMPORTS\" INTEGER NOT NULL ," + // 4: imports
                "\"CLEARS\" INTEGER NOT NULL ," + // 5: clears
                "\"TIPS\" INTEGER NOT NULL ," + // 6: tips
                "\"coins_change\" INTEGER NOT NULL ," + // 7: coinsChange
                "\"shields_change\" INTEGER NOT NULL ," + // 8: shieldsChange
                "\"imports_change\" INTEGER NOT NULL ," + // 9: importsChange
                "\"clears_change\" INTEGER NOT NULL ," + // 10: clearsChange
                "\"tips_change\" INTEGER NOT NULL ," + // 11: tipsChange
                "\"UUID\" TEXT," + // 12: uuid
                "\"photo_uri\" TEXT," + // 13: photoUri
                "\"photo_path\" TEXT," + // 14: photoPath
                "\"display_name\" TEXT," + // 15: displayName
                "\"last_sync_time\" INTEGER NOT NULL ," + // 16: lastSyncTime
                "\"last_works_sync_time\" INTEGER NOT NULL ," + // 17: lastWorksSyncTime
                "\"invite_link\" TEXT," + // 18: inviteLink
                "\"create_date\" INTEGER NOT NULL );"); // 19: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_user\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters because the five strings are bound only when non-null. Without
        // it, a reused statement would keep the previous user's uuid or photo path for a user
        // whose field is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next autoincrement value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getCoins());
        stmt.bindLong(4, entity.getShields());
        stmt.bindLong(5, entity.getImports());
        stmt.bindLong(6, entity.getClears());
        stmt.bindLong(7, entity.getTips());
        stmt.bindLong(8, entity.getCoinsChange());
        stmt.bindLong(9, entity.getShieldsChange());
        stmt.bindLong(10, entity.getImportsChange());
        stmt.bindLong(11, entity.getClearsChange());
        stmt.bindLong(12, entity.getTipsChange());
 
        // The bind index is the ordinal plus one: uuid has ordinal 12 and goes to parameter 13,
        // and createDate, ordinal 19, goes to parameter 20.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(13, uuid);
        }
 
        String photoUri = entity.getPhotoUri();
        if (photoUri != null) {
            stmt.bindString(14, photoUri);
        }
 
        String photoPath = entity.getPhotoPath();
        if (photoPath != null) {
            stmt.bindString(15, photoPath);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(16, displayName);
        }
        stmt.bindLong(17, entity.getLastSyncTime());
        stmt.bindLong(18, entity.getLastWorksSyncTime());
 
        String inviteLink = entity.getInviteLink();
        if (inviteLink != null) {
            stmt.bindString(19, inviteLink);
        }
        stmt.bindLong(20, entity.getCreateDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Binds the same values as the DatabaseStatement overload above. greenDAO may use either
        // one, so the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getCoins());
        stmt.bindLong(4, entity.getShields());
        stmt.bindLong(5, entity.getImports());
        stmt.bindLong(6, entity.getClears());
        stmt.bindLong(7, entity.getTips());
        stmt.bindLong(8, entity.getCoinsChange());
        stmt.bindLong(9, entity.getShieldsChange());
        stmt.bindLong(10, entity.getImportsChange());
        stmt.bindLong(11, entity.getClearsChange());
        stmt.bindLong(12, entity.getTipsChange());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(13, uuid);
        }
 
        String photoUri = entity.getPhotoUri();
        if (photoUri != null) {
            stmt.bindString(14, photoUri);
        }
 
        String photoPath = entity.getPhotoPath();
        if (photoPath != null) {
            stmt.bindString(15, photoPath);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(16, displayName);
        }
        stmt.bindLong(17, entity.getLastSyncTime());
        stmt.bindLong(18, entity.getLastWorksSyncTime());
 
        String inviteLink = entity.getInviteLink();
        if (inviteLink != null) {
            stmt.bindString(19, inviteLink);
        }
        stmt.bindLong(20, entity.getCreateDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. With offset 0, id is
        // column 0 and createDate column 19. If the user's columns start at 5 in a joined cursor,
        // uuid is read from column 17.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow the User constructor's parameter order, which must match the ordinal
        // order. Swapping two int columns here would still compile but would mix up the counters.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // state
            cursor.getInt(offset + 2), // coins
            cursor.getInt(offset + 3), // shields
            cursor.getInt(offset + 4), // imports
            cursor.getInt(offset + 5), // clears
            cursor.getInt(offset + 6), // tips
            cursor.getInt(offset + 7), // coinsChange
            cursor.getInt(offset + 8), // shieldsChange
            cursor.getInt(offset + 9), // importsChange
            cursor.getInt(offset + 10), // clearsChange
            cursor.getInt(offset + 11), // tipsChange
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uuid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // photoUri
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // photoPath
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // displayName
            cursor.getLong(offset + 16), // lastSyncTime
            cursor.getLong(offset + 17), // lastWorksSyncTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // inviteLink
            cursor.getInt(offset + 19) // createDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing instance in place, the id included, with the
        // cursor row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        entity.setCoins(cursor.getInt(offset + 2));
        entity.setShields(cursor.getInt(offset + 3));
        entity.setImports(cursor.getInt(offset + 4));
        entity.setClears(cursor.getInt(offset + 5));
        entity.setTips(cursor.getInt(offset + 6));
        entity.setCoinsChange(cursor.getInt(offset + 7));
        entity.setShieldsChange(cursor.getInt(offset + 8));
        entity.setImportsChange(cursor.getInt(offset + 9));
        entity.setClearsChange(cursor.getInt(offset + 10));
        entity.setTipsChange(cursor.getInt(offset + 11));
        entity.setUuid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhotoUri(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPhotoPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDisplayName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLastSyncTime(cursor.getLong(offset + 16));
        entity.setLastWorksSyncTime(cursor.getLong(offset + 17));
        entity.setInviteLink(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreateDate(cursor.getInt(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the id SQLite generated, or the one that was bound when id was already set.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // A user with a null id counts as new, so greenDAO's save inserts it and gets an id. With
        // an id set, save updates that row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
