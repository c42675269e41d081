/*
 * Stand-in for the istat SQLite ORM (not served by any registry): named connections over
 * android.database.sqlite, and the inserts, deletes and selects of row classes, whose tables
 * TableUtils describes. Values go to SQLite as parameters.
 */
package istat.android.data.access.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import istat.android.data.access.sqlite.utils.TableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SQLite {

    private static final Map<String, SQLiteConnection> connections = new HashMap<>();

    private SQLite() {
    }

    public static void addConnection(SQLiteConnection connection) {
        connections.put(connection.getDatabaseName(), connection);
    }

    public static SQL fromConnection(String dbName) throws Exception {
        SQLiteConnection connection = connections.get(dbName);
        if (connection == null) {
            throw new Exception("No connection named " + dbName);
        }
        return new SQL(connection.getWritableDatabase());
    }

    public abstract static class SQLiteConnection extends SQLiteOpenHelper {

        public SQLiteConnection(Context context, String dbName, int version) {
            super(context, dbName, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase dataBase) {
            onCreateDb(dataBase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion) {
            onUpgradeDb(dataBase, oldVersion, newVersion);
        }

        public abstract void onCreateDb(SQLiteDatabase dataBase);

        public abstract void onUpgradeDb(SQLiteDatabase dataBase, int oldVersion, int newVersion);
    }

    public static class SQL {

        private final SQLiteDatabase db;

        SQL(SQLiteDatabase db) {
            this.db = db;
        }

        public <T> Select<T> select(Class<T> clazz) {
            return new Select<>(db, clazz);
        }

        public Insert insert(Object entity) {
            return new Insert(db, entity);
        }

        public int deleteById(Class<?> clazz, Object id) {
            return db.delete(clazz.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static class Insert {

        private final SQLiteDatabase db;
        private final Object entity;

        Insert(SQLiteDatabase db, Object entity) {
            this.db = db;
            this.entity = entity;
        }

        public long execute() {
            try {
                return db.insertOrThrow(entity.getClass().getSimpleName(), null, TableUtils.toContentValues(entity));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Select<T> {

        private final SQLiteDatabase db;
        private final Class<T> clazz;
        private String selection;
        private String[] selectionArgs;
        private String orderBy;

        Select(SQLiteDatabase db, Class<T> clazz) {
            this.db = db;
            this.clazz = clazz;
        }

        public Clause where(String column) {
            return new Clause(column);
        }

        public Select<T> orderByDesc(String column) {
            orderBy = column + " DESC";
            return this;
        }

        public List<T> execute() {
            List<T> list = new ArrayList<>();
            try (Cursor cursor = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, orderBy)) {
                while (cursor.moveToNext()) {
                    list.add(TableUtils.fromCursor(cursor, clazz));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return list;
        }

        public class Clause {

            private final String column;

            Clause(String column) {
                this.column = column;
            }

            public Select<T> equalTo(Object value) {
                selection = column + " = ?";
                selectionArgs = new String[]{String.valueOf(value)};
                return Select.this;
            }

            public Select<T> like(String pattern) {
                selection = column + " LIKE ?";
                selectionArgs = new String[]{pattern};
                return Select.this;
            }
        }
    }
}
