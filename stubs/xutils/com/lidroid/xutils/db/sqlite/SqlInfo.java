// Stand-in for xUtils' SqlInfo (not served): an SQL statement with its bound values.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlInfo {
    private String sql;
    private List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        if (bindArgs != null) {
            this.bindArgs.addAll(Arrays.asList(bindArgs));
        }
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }
}
