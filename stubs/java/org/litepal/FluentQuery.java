/*
 * Stand-in for LitePal's FluentQuery (org.litepal; LitePal is not served by the registry): collects
 * where/order/limit and runs the SELECT through LitePalDatabase when find/count is called.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private String[] conditions;
    private String orderBy;
    private String limit;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDatabase.query(modelClass, conditions, orderBy, limit);
    }

    public int count(Class<?> modelClass) {
        return LitePalDatabase.count(modelClass, conditions);
    }
}
