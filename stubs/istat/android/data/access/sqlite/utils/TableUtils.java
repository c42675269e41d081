/*
 * Stand-in for the istat SQLite ORM's TableUtils (not served by any registry): the table of a row
 * class is named after the class, with an "id" key and a column for each other field; fields of
 * other than a plain type are kept as JSON text.
 */
package istat.android.data.access.sqlite.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class TableUtils {

    private static final Gson gson = new Gson();

    private TableUtils() {
    }

    public static void create(SQLiteDatabase dataBase, Class<?> clazz) throws InstantiationException, IllegalAccessException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(clazz)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == double.class || type == float.class ? " REAL"
                    : type.isPrimitive() ? " INTEGER" : " TEXT");
        }
        dataBase.execSQL(sql.append(")").toString());
    }

    public static ContentValues toContentValues(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Number || value instanceof String) {
                values.put(field.getName(), value.toString());
            } else {
                values.put(field.getName(), gson.toJson(value));
            }
        }
        return values;
    }

    public static <T> T fromCursor(Cursor cursor, Class<T> clazz) throws ReflectiveOperationException {
        T entity = clazz.getDeclaredConstructor().newInstance();
        List<Field> fields = columns(clazz);
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getName());
            if (cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else {
                field.set(entity, gson.fromJson(cursor.getString(index), field.getGenericType()));
            }
        }
        return entity;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
