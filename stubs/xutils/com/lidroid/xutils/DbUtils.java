// Stand-in for xUtils' DbUtils (not served): a small ORM over Android SQLite driven by its annotations.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    /** One instance per database name, as the library keeps them. */
    private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, TableInfo> tableMap = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private DaoConfig daoConfig;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        this.database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(DaoConfig daoConfig) {
        DbUtils dao = daoMap.get(daoConfig.getDbName());
        if (dao == null) {
            dao = new DbUtils(daoConfig);
            daoMap.put(daoConfig.getDbName(), dao);
        } else {
            dao.daoConfig = daoConfig;
        }
        int oldVersion = dao.database.getVersion();
        int newVersion = daoConfig.getDbVersion();
        if (oldVersion != newVersion) {
            if (oldVersion != 0 && daoConfig.getDbUpgradeListener() != null) {
                daoConfig.getDbUpgradeListener().onUpgrade(dao, oldVersion, newVersion);
            }
            dao.database.setVersion(newVersion);
        }
        return dao;
    }

    // ---------------------------------------------------------------- writes

    /** Inserts the entity (each element of a List) and writes the generated id back into it. */
    public boolean saveBindingId(Object entity) throws DbException {
        if (entity == null) {
            return false;
        }
        if (entity instanceof List) {
            boolean ok = true;
            for (Object item : (List<?>) entity) {
                ok &= saveBindingId(item);
            }
            return ok;
        }
        TableInfo table = table(entity.getClass());
        long rowId = insert(table, entity, false);
        if (rowId == -1) {
            return false;
        }
        if (table.autoIncrement) {
            table.setId(entity, rowId);
        }
        return true;
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        try {
            database.beginTransaction();
            for (Object entity : entities) {
                saveBindingId(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Updates the row of the entity's id when it has one, otherwise inserts it. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        if (!table.autoIncrement) {
            insert(table, entity, true);
        } else if (table.hasId(entity)) {
            update(entity);
        } else {
            saveBindingId(entity);
        }
    }

    /**
     * Returns the first row the selector finds and leaves the table as it is; when there is none,
     * inserts the entity (binding its id) and returns null.
     */
    public <T> T saveIfNotExist(T entity, Selector selector) throws DbException {
        T found = findFirst(selector);
        if (found != null) {
            return found;
        }
        saveBindingId(entity);
        return null;
    }

    /** Updates the given columns (all when none are named) of the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        List<Object> args = new ArrayList<Object>();
        args.add(table.get(table.id, entity));
        update(table, entity, "\"" + table.idColumn + "\" = ?", args, updateColumnNames);
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        update(table, entity, whereBuilder == null ? null : whereBuilder.toString(),
                whereBuilder == null ? new ArrayList<Object>() : whereBuilder.getArgs(), updateColumnNames);
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        if (!tableIsExist(table)) {
            return;
        }
        exec("DELETE FROM \"" + table.name + "\" WHERE \"" + table.idColumn + "\" = ?",
                Arrays.asList(table.get(table.id, entity)));
    }

    /** A null WhereBuilder deletes every row. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        String sql = "DELETE FROM \"" + table.name + "\"";
        if (whereBuilder != null) {
            sql += " WHERE " + whereBuilder.toString();
        }
        exec(sql, whereBuilder == null ? new ArrayList<Object>() : whereBuilder.getArgs());
    }

    public void deleteTables(List<String> tableNames) throws DbException {
        for (String name : tableNames) {
            execNonQuery("DROP TABLE IF EXISTS \"" + name + "\"");
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        exec(sqlInfo.getSql(), Arrays.asList(sqlInfo.getBindArgs()));
    }

    // ---------------------------------------------------------------- reads

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : (T) list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** Null when the entity's table was never created. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = query(selector.toSql(table.name, "*"), selector.getWhereBuilder());
        try {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (DbException e) {
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public long count(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableIsExist(table)) {
            return 0;
        }
        Cursor cursor = query(selector.toSql(table.name, "COUNT(*)"), selector.getWhereBuilder());
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    public void close() {
        synchronized (DbUtils.class) {
            daoMap.remove(daoConfig.getDbName());
        }
        database.close();
    }

    // ---------------------------------------------------------------- internals

    private Cursor query(String sql, WhereBuilder where) throws DbException {
        String[] args = null;
        if (where != null) {
            args = new String[where.getArgs().size()];
            for (int i = 0; i < args.length; i++) {
                Object value = where.getArgs().get(i);
                args[i] = value == null ? null : value.toString();
            }
        }
        try {
            return database.rawQuery(sql, args);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private long exec(String sql, List<Object> args) throws DbException {
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, WhereBuilder.toDbValue(args.get(i)));
                }
                if (sql.startsWith("INSERT")) {
                    return statement.executeInsert();
                }
                statement.execute();
                return 0;
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private long insert(TableInfo table, Object entity, boolean replace) throws DbException {
        createTableIfNotExist(table);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        if (!table.autoIncrement || replace) {
            names.append('"').append(table.idColumn).append('"');
            marks.append('?');
            args.add(table.get(table.id, entity));
        }
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            names.append(names.length() > 0 ? "," : "").append('"').append(column.getKey()).append('"');
            marks.append(marks.length() > 0 ? "," : "").append('?');
            args.add(table.get(column.getValue(), entity));
        }
        return exec((replace ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"") + table.name + "\" (" + names
                + ") VALUES (" + marks + ")", args);
    }

    private void update(TableInfo table, Object entity, String where, List<Object> whereArgs, String[] columnNames)
            throws DbException {
        createTableIfNotExist(table);
        List<String> names = columnNames == null || columnNames.length == 0
                ? new ArrayList<String>(table.columns.keySet()) : Arrays.asList(columnNames);
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < names.size(); i++) {
            Field field = table.field(names.get(i));
            sql.append(i > 0 ? ", " : "").append('"').append(names.get(i)).append("\" = ?");
            args.add(table.get(field, entity));
        }
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        args.addAll(whereArgs);
        exec(sql.toString(), args);
    }

    private boolean tableIsExist(TableInfo table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] {table.name});
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(TableInfo table) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (\"")
                .append(table.idColumn).append("\" ");
        sql.append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(table.id.getType()) + " PRIMARY KEY");
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            sql.append(", \"").append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType()));
            if (column.getValue().isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
        }
        execNonQuery(sql.append(")").toString());
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static boolean isColumnType(Class<?> type) {
        return (type.isPrimitive() && type != void.class) || type == String.class || type == Integer.class
                || type == Long.class || type == Short.class || type == Byte.class || type == Boolean.class
                || type == Float.class || type == Double.class || type == Character.class || type == byte[].class
                || Date.class.isAssignableFrom(type);
    }

    private static synchronized TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = tableMap.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            tableMap.put(entityType, table);
        }
        return table;
    }

    /** The table, id and columns of one entity class, read from its annotations. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        Field id;
        String idColumn;
        boolean autoIncrement;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Field idByName = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
                            || !isColumnType(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null && column.column().length() > 0 ? column.column() : field.getName();
                    Id idAnnotation = field.getAnnotation(Id.class);
                    if (idAnnotation != null && id == null) {
                        id = field;
                        idColumn = idAnnotation.column().length() > 0 ? idAnnotation.column() : columnName;
                    } else if (!columns.containsKey(columnName)) {
                        columns.put(columnName, field);
                        if (idByName == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                            idByName = field;
                        }
                    }
                }
            }
            if (id == null && idByName != null) {
                id = idByName;
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    if (column.getValue() == idByName) {
                        idColumn = column.getKey();
                    }
                }
                columns.remove(idColumn);
            }
            if (id == null) {
                throw new DbException("the entity " + type.getName() + " has no id column");
            }
            Class<?> idType = id.getType();
            autoIncrement = !id.isAnnotationPresent(NoAutoIncrement.class) && (idType == int.class
                    || idType == Integer.class || idType == long.class || idType == Long.class);
        }

        Field field(String columnName) throws DbException {
            if (columnName.equalsIgnoreCase(idColumn)) {
                return id;
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                if (column.getKey().equalsIgnoreCase(columnName)) {
                    return column.getValue();
                }
            }
            throw new DbException("no column " + columnName + " in " + name);
        }

        Object get(Field field, Object entity) throws DbException {
            try {
                return WhereBuilder.toDbValue(field.get(entity));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        boolean hasId(Object entity) throws DbException {
            Object value = get(id, entity);
            return value != null && !(value instanceof Number && ((Number) value).longValue() == 0);
        }

        void setId(Object entity, long rowId) throws DbException {
            try {
                Class<?> idType = id.getType();
                id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        Object read(Cursor cursor) throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field;
                try {
                    field = field(cursor.getColumnName(i));
                } catch (DbException e) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(i) == 1);
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(i));
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    field.set(entity, s.length() > 0 ? s.charAt(0) : '\0');
                } else if (t == java.sql.Date.class) {
                    field.set(entity, new java.sql.Date(cursor.getLong(i)));
                } else if (Date.class.isAssignableFrom(t)) {
                    field.set(entity, new Date(cursor.getLong(i)));
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(i));
                } else {
                    field.set(entity, cursor.getString(i));
                }
            }
            return entity;
        }
    }

    // ---------------------------------------------------------------- configuration

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }
}
