/*
 * Part of the LitePal stand-in (LitePal is not served by the registry; see LitePal.java): the
 * SQLite side. Opens the database named in assets/litepal.xml, creates a table per model class (and
 * any column a model gained since), and turns model objects into rows and back by reflection.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every row operation (query, count, delete, save, deleteRow) goes through dbFor, which calls db()
 * and then ensureTable for the model class. db() builds an SQLiteOpenHelper from
 * assets/litepal.xml, rebuilding it when the context changes, and clears the per-class ensured set
 * so tables are checked again. ensureTable creates the table with an autoincrement id and adds a
 * column for each persistent field the table lacks. Persistent fields come from fields(), cached
 * per class: non-static, non-transient fields with a column type, from the class up to
 * LitePalSupport. save writes through ContentValues, updating by id first and inserting otherwise,
 * then writes the new id back; fromRow calls the constructor with the fewest parameters using
 * default arguments and fills the fields from the cursor. A conditions array holds the where
 * clause first and its bound arguments after it.
 */
public final class LitePalDatabase {
    private static final String ID = "id";

    private static Context explicitContext;
    private static Context openedFor;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> ensured = new HashSet<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    private LitePalDatabase() {
    }

    static synchronized void initialize(Context context) {
        explicitContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize(), else the running Application (as LitePalApplication would be). */
    private static Context context() {
        if (explicitContext != null) {
            return explicitContext;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Context app = (Context) activityThread.getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("LitePal: no context, call LitePal.initialize(context) first");
    }

    private static synchronized SQLiteDatabase db() {
        Context context = context();
        if (helper == null || openedFor != context) {
            if (helper != null) {
                helper.close();
            }
            final Config config = readConfig(context);
            helper = new SQLiteOpenHelper(context, config.dbName, null, config.version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Unlike LitePal, whose upgrade drops the columns of fields removed from a model,
                // nothing is removed here: a removed field's column and its values stay in the
                // table.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // columns are added on use (ensureTable), rows are kept
                }
            };
            openedFor = context;
            ensured.clear();
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String name : config.mappings) {
                try {
                    ensureTable(db, Class.forName(name));
                } catch (ClassNotFoundException ignored) {
                    // a listed model that this build does not contain has no table
                }
            }
        }
        return helper.getWritableDatabase();
    }

    private static final class Config {
        String dbName = "litepal.db";
        int version = 1;
        final List<String> mappings = new ArrayList<>();
    }

    private static Config readConfig(Context context) {
        Config config = new Config();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                switch (parser.getName()) {
                    case "dbname":
                        config.dbName = value.endsWith(".db") ? value : value + ".db";
                        break;
                    case "version":
                        config.version = Integer.parseInt(value.trim());
                        break;
                    case "mapping":
                        config.mappings.add(parser.getAttributeValue(null, "class"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: cannot read assets/litepal.xml", e);
        }
        return config;
    }

    // ---- schema ----

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** Persistent fields of the model, from the class up to (not including) LitePalSupport. */
    static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> fields = fieldCache.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || columnType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            fieldCache.put(modelClass, fields);
        }
        return fields;
    }

    private static String columnType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase(ID)
                && (f.getType() == long.class || f.getType() == Long.class || f.getType() == int.class || f.getType() == Integer.class);
    }

    private static synchronized void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        if (ensured.contains(modelClass)) {
            return;
        }
        String table = table(modelClass);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase());
            }
        }
        for (Field f : fields(modelClass)) {
            if (!isId(f) && !existing.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + columnType(f.getType()));
            }
        }
        ensured.add(modelClass);
    }

    private static SQLiteDatabase dbFor(Class<?> modelClass) {
        SQLiteDatabase db = db();
        ensureTable(db, modelClass);
        return db;
    }

    // ---- rows ----

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = dbFor(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(modelClass), null, clause(conditions), args(conditions), null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                result.add(fromRow(modelClass, c));
            }
        }
        return result;
    }

    static int count(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = dbFor(modelClass);
        String where = clause(conditions);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(modelClass) + (where == null ? "" : " WHERE " + where), args(conditions))) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    static int delete(Class<?> modelClass, String[] conditions) {
        return dbFor(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    /** Inserts (id 0) or updates (id known) the model's row; returns the row id, -1 on failure. */
    public static long save(LitePalSupport model, long knownId) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = dbFor(modelClass);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(modelClass)) {
                if (isId(f)) {
                    idField = f;
                    continue;
                }
                put(values, f.getName(), f.get(model));
            }
            long id = knownId;
            if (id <= 0 && idField != null) {
                id = ((Number) idField.get(model)).longValue();
            }
            if (id > 0 && db.update(table(modelClass), values, ID + " = ?", new String[]{String.valueOf(id)}) > 0) {
                return id;
            }
            if (id > 0) {
                values.put(ID, id);
            }
            id = db.insert(table(modelClass), null, values);
            if (id > 0 && idField != null) {
                setNumber(idField, model, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int deleteRow(Class<?> modelClass, long id) {
        return dbFor(modelClass).delete(table(modelClass), ID + " = ?", new String[]{String.valueOf(id)});
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Character) {
            values.put(key, v.toString());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else {
            values.put(key, v.toString());
        }
    }

    private static <T> T fromRow(Class<T> modelClass, Cursor c) {
        try {
            T model = newInstance(modelClass);
            long id = c.getLong(c.getColumnIndexOrThrow(ID));
            for (Field f : fields(modelClass)) {
                if (isId(f)) {
                    setNumber(f, model, id);
                    continue;
                }
                int index = c.getColumnIndex(f.getName());
                if (index < 0 || c.isNull(index)) {
                    if (!f.getType().isPrimitive()) {
                        f.set(model, null);
                    }
                    continue;
                }
                f.set(model, read(f.getType(), c, index));
            }
            ((LitePalSupport) model).assignBaseObjId(id);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot build " + modelClass.getName(), e);
        }
    }

    private static Object read(Class<?> t, Cursor c, int i) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == byte[].class) return c.getBlob(i);
        return c.getString(i);
    }

    private static void setNumber(Field f, Object model, long value) throws IllegalAccessException {
        if (f.getType() == int.class || f.getType() == Integer.class) {
            f.set(model, (int) value);
        } else {
            f.set(model, value);
        }
    }

    /**
     * Like LitePal: the constructor with the fewest parameters, called with default values
     * (0, false, "" for String, null otherwise); the fields are then filled from the row.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
            if (k.isSynthetic()) {
                continue;
            }
            if (best == null || k.getParameterCount() < best.getParameterCount()) {
                best = k;
            }
        }
        if (best == null) {
            throw new InstantiationException("no constructor");
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = defaultValue(types[i]);
        }
        return (T) best.newInstance(params);
    }

    private static Object defaultValue(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == String.class) return "";
        return null;
    }
}
