/*
 * Maps OldCrossStitch entities to the t_cross_stitch table for greenDAO. Each of the twenty
 * columns has a Property whose ordinal is its table position. readEntity reads column i at cursor
 * offset + i, and bindValues binds it to statement parameter i + 1, so these three orderings must
 * stay aligned. Int fields are stored as NOT NULL integers and arrays as nullable BLOBs. Table
 * creation and dropping are static and are driven by DaoMaster.
 */
package com.ixtafen.cross_stitch.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtafen.cross_stitch.database.old_version.OldCrossStitch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_cross_stitch".
 */
public class CrossStitchDao extends AbstractDao<OldCrossStitch, Long> {

    /**
     * createTable and dropTable spell the table name out as literals rather than using this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "t_cross_stitch";

    /**
     * Properties of entity OldCrossStitch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the id is flagged as primary key. It is a Long so that it can stay null until an
         * insert assigns it. The last argument is the SQL column name, and its style varies from
         * field to field, e.g. colorNum maps to COLOR_NUM but errorPieces maps to error_pieces.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rows = new Property(1, int.class, "rows", false, "ROWS");
        public final static Property Columns = new Property(2, int.class, "columns", false, "COLUMNS");
        public final static Property ColorNum = new Property(3, int.class, "colorNum", false, "COLOR_NUM");
        public final static Property Pieces = new Property(4, byte[].class, "pieces", false, "PIECES");
        public final static Property Fills = new Property(5, byte[].class, "fills", false, "FILLS");
        public final static Property Errors = new Property(6, byte[].class, "errors", false, "ERRORS");
        public final static Property ErrorPieces = new Property(7, byte[].class, "errorPieces", false, "error_pieces");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property OffsetX = new Property(9, int.class, "offsetX", false, "offset_x");
        public final static Property OffsetY = new Property(10, int.class, "offsetY", false, "offset_y");
        public final static Property RemainNum = new Property(11, int.class, "remainNum", false, "remain_num");
        public final static Property ErrorNum = new Property(12, int.class, "errorNum", false, "error_num");
        public final static Property CharPos = new Property(13, int.class, "charPos", false, "char_pos");
        public final static Property Protectes = new Property(14, byte[].class, "protectes", false, "PROTECTES");
        public final static Property Chars = new Property(15, byte[].class, "chars", false, "CHARS");
        public final static Property Colors = new Property(16, byte[].class, "colors", false, "COLORS");
        public final static Property ColorRemains = new Property(17, byte[].class, "colorRemains", false, "color_remains");
        public final static Property ScaleCtrlpanel = new Property(18, int.class, "scaleCtrlpanel", false, "scale_ctrl_panel");
        /**
         * ORDER is a reserved SQL word, so this column can only exist because createTable quotes
         * every column name.
         */
        public final static Property Order = new Property(19, byte[].class, "order", false, "ORDER");
    }


    public CrossStitchDao(DaoConfig config) {
        super(config);
    }
    
    public CrossStitchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes a repeated call do nothing instead of failing. OpenHelper.onCreate
        // passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the field types. The id is INTEGER PRIMARY KEY AUTOINCREMENT, so
        // SQLite assigns it when no id is bound. Ints become INTEGER NOT NULL, and arrays become
        // nullable BLOBs.
        db.execSQL("CREATE TABLE " + constraint + "\"t_cross_stitch\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROWS\" INTEGER NOT NULL ," + // 1: rows
                "\"COLUMNS\" INTEGER NOT NULL ," + // 2: columns
                "\"COLOR_NUM\" INTEGER NOT NULL ," + // 3: colorNum
                "\"PIECES\" BLOB," + // 4: pieces
                "\"FILLS\" BLOB," + // 5: fills
                "\"ERRORS\" BLOB," + // 6: errors
                "\"error_pieces\" BLOB," + // 7: errorPieces
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"offset_x\" INTEGER NOT NULL ," + // 9: offsetX
                "\"offset_y\" INTEGER NOT NULL ," + // 10: offsetY
                "\"remain_num\" INTEGER NOT NULL ," + // 11: remainNum
                "\"error_num\" INTEGER NOT NULL ," + // 12: errorNum
                "\"char_pos\" INTEGER NOT NULL ," + // 13: charPos
                "\"PROTECTES\" BLOB," + // 14: protectes
                "\"CHARS\" BLOB," + // 15: chars
                "\"COLORS\" BLOB," + // 16: colors
                "\"color_remains\" BLOB," + // 17: colorRemains
                "\"scale_ctrl_panel\" INTEGER NOT NULL ," + // 18: scaleCtrlpanel
                "\"ORDER\" BLOB);"); // 19: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        // DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_cross_stitch\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OldCrossStitch entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OldCrossStitch entity) {
        // An entity has a key only once an id is set, either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column. A NULL there becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public OldCrossStitch readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twenty consecutive columns starting at offset, in Property
        // order. Int columns are read directly because they are NOT NULL. Each BLOB column is
        // checked with isNull first, so a stored NULL comes back as a null array.
        OldCrossStitch entity = new OldCrossStitch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // rows
            cursor.getInt(offset + 2), // columns
            cursor.getInt(offset + 3), // colorNum
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // pieces
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // fills
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // errors
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // errorPieces
            cursor.getInt(offset + 8), // state
            cursor.getInt(offset + 9), // offsetX
            cursor.getInt(offset + 10), // offsetY
            cursor.getInt(offset + 11), // remainNum
            cursor.getInt(offset + 12), // errorNum
            cursor.getInt(offset + 13), // charPos
            cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14), // protectes
            cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15), // chars
            cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16), // colors
            cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17), // colorRemains
            cursor.getInt(offset + 18), // scaleCtrlpanel
            cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OldCrossStitch entity, int offset) {
        // Uses the same column mapping as the constructor-based readEntity, but overwrites the
        // fields of an entity the caller already holds instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setRows(cursor.getInt(offset + 1)); // rows
        entity.setColumns(cursor.getInt(offset + 2)); // columns
        entity.setColorNum(cursor.getInt(offset + 3)); // colorNum
        entity.setPieces(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4)); // pieces
        entity.setFills(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5)); // fills
        entity.setErrors(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6)); // errors
        entity.setErrorPieces(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7)); // errorPieces
        entity.setState(cursor.getInt(offset + 8)); // state
        entity.setOffsetX(cursor.getInt(offset + 9)); // offsetX
        entity.setOffsetY(cursor.getInt(offset + 10)); // offsetY
        entity.setRemainNum(cursor.getInt(offset + 11)); // remainNum
        entity.setErrorNum(cursor.getInt(offset + 12)); // errorNum
        entity.setCharPos(cursor.getInt(offset + 13)); // charPos
        entity.setProtectes(cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14)); // protectes
        entity.setChars(cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15)); // chars
        entity.setColors(cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16)); // colors
        entity.setColorRemains(cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17)); // colorRemains
        entity.setScaleCtrlpanel(cursor.getInt(offset + 18)); // scaleCtrlpanel
        entity.setOrder(cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19)); // order
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OldCrossStitch entity, long rowId) {
        // Writes the row id SQLite assigned into the entity and returns it as the key, so hasKey
        // is true from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OldCrossStitch entity) {
        // Clearing comes first because a reused statement would otherwise keep the previous
        // entity's id or BLOB wherever this entity's value is null. Unbound parameters are
        // inserted as NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so _id receives NULL and AUTOINCREMENT picks the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each parameter index is the Property ordinal plus one. For example, rows (ordinal 1)
        // binds at 2, and order (ordinal 19) binds at 20.
        stmt.bindLong(2, entity.getRows());
        stmt.bindLong(3, entity.getColumns());
        stmt.bindLong(4, entity.getColorNum());
 
        // Each array is bound only when it is non-null. A skipped array stays NULL because of the
        // clearBindings call above.
        byte[] pieces = entity.getPieces();
        if (pieces != null) {
            stmt.bindBlob(5, pieces);
        }
 
        byte[] fills = entity.getFills();
        if (fills != null) {
            stmt.bindBlob(6, fills);
        }
 
        byte[] errors = entity.getErrors();
        if (errors != null) {
            stmt.bindBlob(7, errors);
        }
 
        byte[] errorPieces = entity.getErrorPieces();
        if (errorPieces != null) {
            stmt.bindBlob(8, errorPieces);
        }
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getOffsetX());
        stmt.bindLong(11, entity.getOffsetY());
        stmt.bindLong(12, entity.getRemainNum());
        stmt.bindLong(13, entity.getErrorNum());
        stmt.bindLong(14, entity.getCharPos());
 
        byte[] protectes = entity.getProtectes();
        if (protectes != null) {
            stmt.bindBlob(15, protectes);
        }
 
        byte[] chars = entity.getChars();
        if (chars != null) {
            stmt.bindBlob(16, chars);
        }
 
        byte[] colors = entity.getColors();
        if (colors != null) {
            stmt.bindBlob(17, colors);
        }
 
        byte[] colorRemains = entity.getColorRemains();
        if (colorRemains != null) {
            stmt.bindBlob(18, colorRemains);
        }
        stmt.bindLong(19, entity.getScaleCtrlpanel());
 
        byte[] order = entity.getOrder();
        if (order != null) {
            stmt.bindBlob(20, order);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OldCrossStitch entity) {
        // Performs the same binding as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. Adding or moving a column requires both overloads to change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRows());
        stmt.bindLong(3, entity.getColumns());
        stmt.bindLong(4, entity.getColorNum());
 
        byte[] pieces = entity.getPieces();
        if (pieces != null) {
            stmt.bindBlob(5, pieces);
        }
 
        byte[] fills = entity.getFills();
        if (fills != null) {
            stmt.bindBlob(6, fills);
        }
 
        byte[] errors = entity.getErrors();
        if (errors != null) {
            stmt.bindBlob(7, errors);
        }
 
        byte[] errorPieces = entity.getErrorPieces();
        if (errorPieces != null) {
            stmt.bindBlob(8, errorPieces);
        }
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getOffsetX());
        stmt.bindLong(11, entity.getOffsetY());
        stmt.bindLong(12, entity.getRemainNum());
        stmt.bindLong(13, entity.getErrorNum());
        stmt.bindLong(14, entity.getCharPos());
 
        byte[] protectes = entity.getProtectes();
        if (protectes != null) {
            stmt.bindBlob(15, protectes);
        }
 
        byte[] chars = entity.getChars();
        if (chars != null) {
            stmt.bindBlob(16, chars);
        }
 
        byte[] colors = entity.getColors();
        if (colors != null) {
            stmt.bindBlob(17, colors);
        }
 
        byte[] colorRemains = entity.getColorRemains();
        if (colorRemains != null) {
            stmt.bindBlob(18, colorRemains);
        }
        stmt.bindLong(19, entity.getScaleCtrlpanel());
 
        byte[] order = entity.getOrder();
        if (order != null) {
            stmt.bindBlob(20, order);
        }
    }

}
