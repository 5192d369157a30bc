/*
 * Stand-in for LitePal (org.litepal.guolindev:core), an ORM over SQLite. The registry does not serve
 * it. This one really stores rows: it reads assets/litepal.xml (dbname, version, mapping classes),
 * opens that database with android.database.sqlite, and maps each model class (a LitePalSupport
 * subclass) to a table named after the class, one column per field of a supported type (numbers,
 * boolean, char, String, Date, byte[]), found by reflection. The field "id" (or the hidden
 * baseObjId) is the row id. Tables and missing columns are created on first use, so a changed model
 * keeps its old rows. Only the calls that the app makes are here.
 */
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {

    /** Gives the stand-in its context; without it the running Application is used. */
    public static void initialize(Context context) {
        LitePalDatabase.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = LitePalDatabase.query(modelClass, new String[]{"id = ?", String.valueOf(id)}, null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalDatabase.delete(modelClass, new String[]{"id = ?", String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDatabase.delete(modelClass, conditions);
    }
}
