// Stand-in for xUtils' Selector (not served): a SELECT over one entity's table.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add("\"" + columnName + "\"" + (desc ? " DESC" : ""));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The SELECT for the given table name; the bound values come from getWhereBuilder(). */
    public String toSql(String tableName, String what) {
        StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM \"").append(tableName).append('"');
        if (whereBuilder != null) {
            sql.append(" WHERE ").append(whereBuilder.toString());
        }
        if (!"COUNT(*)".equals(what)) {
            if (!orderBy.isEmpty()) {
                sql.append(" ORDER BY ").append(android.text.TextUtils.join(", ", orderBy));
            }
            if (limit > 0 || offset > 0) {
                sql.append(" LIMIT ").append(limit > 0 ? limit : -1);
                if (offset > 0) {
                    sql.append(" OFFSET ").append(offset);
                }
            }
        }
        return sql.toString();
    }
}
