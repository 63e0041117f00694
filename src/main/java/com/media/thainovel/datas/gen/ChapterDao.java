/*
 * Maps Chapter objects to rows of the CHAPTER SQLite table for greenDAO. Properties fixes each
 * field's ordinal and column name, and createTable and dropTable manage the schema. The bindValues
 * overloads write an entity into an insert or update statement, and readKey and readEntity rebuild
 * keys and entities from a cursor. Column order must match across all of these: ordinal n is
 * cursor offset n and statement bind index n+1. The class also serves the cached per-book chapter
 * query behind CollBookBean's chapter list.
 */
package com.media.thainovel.datas.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.media.thainovel.datas.model.Chapter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChapterDao extends AbstractDao<Chapter, Integer> {

    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Id is the only key.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Chapter_num = new Property(2, int.class, "chapter_num", false, "CHAPTER_NUM");
        public final static Property Sort = new Property(3, int.class, "sort", false, "SORT");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        /**
         * Stored as REAL and read back with getFloat.
         */
        public final static Property One_price = new Property(5, float.class, "one_price", false, "ONE_PRICE");
        public final static Property BookId = new Property(6, String.class, "bookId", false, "BOOK_ID");
        /**
         * This boolean column holds 1 or 0.
         */
        public final static Property Unreadble = new Property(7, boolean.class, "unreadble", false, "UNREADBLE");
        public final static Property Start = new Property(8, long.class, "start", false, "START");
        public final static Property End = new Property(9, long.class, "end", false, "END");
        public final static Property Original_type = new Property(10, int.class, "original_type", false, "ORIGINAL_TYPE");
        public final static Property LastCid = new Property(11, int.class, "lastCid", false, "LAST_CID");
        public final static Property NextCid = new Property(12, int.class, "nextCid", false, "NEXT_CID");
    }

    /**
     * Built once on first use and then reused; creation is guarded by synchronizing on this DAO.
     */
    private Query<Chapter> collBookBean_BookChapterListQuery;

    public ChapterDao(DaoConfig config) {
        super(config);
    }

    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is skipped when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are NOT NULL while the String columns TITLE and BOOK_ID accept NULL; ID
        // as INTEGER PRIMARY KEY is SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CHAPTER_NUM\" INTEGER NOT NULL ," + // 2: chapter_num
                "\"SORT\" INTEGER NOT NULL ," + // 3: sort
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"ONE_PRICE\" REAL NOT NULL ," + // 5: one_price
                "\"BOOK_ID\" TEXT," + // 6: bookId
                "\"UNREADBLE\" INTEGER NOT NULL ," + // 7: unreadble
                "\"START\" INTEGER NOT NULL ," + // 8: start
                "\"END\" INTEGER NOT NULL ," + // 9: end
                "\"ORIGINAL_TYPE\" INTEGER NOT NULL ," + // 10: original_type
                "\"LAST_CID\" INTEGER NOT NULL ," + // 11: lastCid
                "\"NEXT_CID\" INTEGER NOT NULL );"); // 12: nextCid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null title
        // or bookId then stays unbound and is written as NULL.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getChapter_num());
        stmt.bindLong(4, entity.getSort());
        stmt.bindLong(5, entity.getType());
        stmt.bindDouble(6, entity.getOne_price());

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(7, bookId);
        }
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getUnreadble() ? 1L : 0L);
        stmt.bindLong(9, entity.getStart());
        stmt.bindLong(10, entity.getEnd());
        stmt.bindLong(11, entity.getOriginal_type());
        stmt.bindLong(12, entity.getLastCid());
        stmt.bindLong(13, entity.getNextCid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getChapter_num());
        stmt.bindLong(4, entity.getSort());
        stmt.bindLong(5, entity.getType());
        stmt.bindDouble(6, entity.getOne_price());

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(7, bookId);
        }
        stmt.bindLong(8, entity.getUnreadble() ? 1L : 0L);
        stmt.bindLong(9, entity.getStart());
        stmt.bindLong(10, entity.getEnd());
        stmt.bindLong(11, entity.getOriginal_type());
        stmt.bindLong(12, entity.getLastCid());
        stmt.bindLong(13, entity.getNextCid());
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is the ID column, the first of this entity's columns, which start at offset in
        // the cursor.
        return cursor.getInt(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; only title and bookId are checked for NULL, since every
        // other column is NOT NULL.
        Chapter entity = new Chapter( //
                cursor.getInt(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getInt(offset + 2), // chapter_num
                cursor.getInt(offset + 3), // sort
                cursor.getInt(offset + 4), // type
                cursor.getFloat(offset + 5), // one_price
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookId
                cursor.getShort(offset + 7) != 0, // unreadble
                cursor.getLong(offset + 8), // start
                cursor.getLong(offset + 9), // end
                cursor.getInt(offset + 10), // original_type
                cursor.getInt(offset + 11), // lastCid
                cursor.getInt(offset + 12) // nextCid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // form, overwriting every field.
        entity.setId(cursor.getInt(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_num(cursor.getInt(offset + 2));
        entity.setSort(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setOne_price(cursor.getFloat(offset + 5));
        entity.setBookId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnreadble(cursor.getShort(offset + 7) != 0);
        entity.setStart(cursor.getLong(offset + 8));
        entity.setEnd(cursor.getLong(offset + 9));
        entity.setOriginal_type(cursor.getInt(offset + 10));
        entity.setLastCid(cursor.getInt(offset + 11));
        entity.setNextCid(cursor.getInt(offset + 12));
    }

    @Override
    protected final Integer updateKeyAfterInsert(Chapter entity, long rowId) {
        // The id comes from the entity rather than rowId; because ID is the rowid alias, both hold
        // the same value after an insert.
        return entity.getId();
    }

    @Override
    public Integer getKey(Chapter entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapter entity) {
        // The id is a primitive int and can never be null, so greenDAO's key-presence check is not
        // offered and any call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Internal query to resolve the "bookChapterList" to-many relationship of CollBookBean.
     */
    public List<Chapter> _queryCollBookBean_BookChapterList(String bookId) {
        // Creating the shared query is synchronized so that two threads cannot both build it.
        synchronized (this) {
            if (collBookBean_BookChapterListQuery == null) {
                QueryBuilder<Chapter> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call fills it with the actual bookId.
                queryBuilder.where(Properties.BookId.eq(null));
                collBookBean_BookChapterListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not affect queries running on other threads.
        Query<Chapter> query = collBookBean_BookChapterListQuery.forCurrentThread();
        query.setParameter(0, bookId);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
