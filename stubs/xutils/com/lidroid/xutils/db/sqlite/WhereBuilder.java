// Stand-in for xUtils' WhereBuilder (not served): builds a WHERE clause with bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(clause.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    private void append(String join, String columnName, String op, Object value) {
        if (join != null) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('"').append(columnName).append('"');
        if (value == null && "=".equals(op)) {
            clause.append(" IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            clause.append(" IS NOT NULL");
        } else {
            clause.append(' ').append(op).append(" ?");
            args.add(toDbValue(value));
        }
    }

    /** The value as SQLite keeps it: booleans as 1/0, dates as milliseconds. */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
