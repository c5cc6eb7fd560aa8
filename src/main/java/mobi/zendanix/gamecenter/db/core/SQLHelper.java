/*
 * Builds SQL statement strings by reflection from entity classes annotated with DatabaseName,
 * FieldName and FieldKeyName. The table name comes from the class annotation and column names come
 * from the field annotations. getType derives each column's SQL type from the field's Java type.
 * Insert and update read field values at call time and skip nulls. They quote every value and
 * double any embedded quotes, so even numbers go in as quoted text. Conditions, ordering and
 * limits are appended exactly as given, and every builder returns null when the class lacks
 * DatabaseName.
 */
package mobi.zendanix.gamecenter.db.core;

import java.lang.reflect.Field;
import java.util.Map;

public class SQLHelper {

    /**
     * 创建表
     *
     * @param cla
     * @return
     */
    public static String createSql(Class cla) {
        // Builds CREATE TABLE IF NOT EXISTS with one column per annotated field, in the order
        // reflection returns the fields. For example, a String field marked FieldName("name") adds
        // name VARCHAR(255) followed by a comma.
        String sql = null;
        System.out.println(cla);
        if (cla.isAnnotationPresent(DatabaseName.class)) {
            DatabaseName annotation = (DatabaseName) cla
                    .getAnnotation(DatabaseName.class);
            StringBuffer buffer = new StringBuffer();
            buffer.append("CREATE TABLE IF NOT EXISTS "
                    + annotation.value() + " ( ");
            Field[] fields = cla.getDeclaredFields();
            for (Field field : fields) {
                // A key field gets its type plus PRIMARY KEY AUTOINCREMENT. SQLite accepts
                // AUTOINCREMENT only on an INTEGER PRIMARY KEY, so key fields need an integral
                // Java type.
                if (field.isAnnotationPresent(FieldKeyName.class)) {
                    FieldKeyName keyName = field.getAnnotation(FieldKeyName.class);
                    String value = keyName.value();
                    String type = getType(field, value);
                    // getType returns null for types it does not list, so such fields get no
                    // column.
                    if (type != null)// 值为空，非法
                        buffer.append(type + " PRIMARY KEY AUTOINCREMENT,");
                }
                if (field.isAnnotationPresent(FieldName.class)) {
                    FieldName fieldName = field.getAnnotation(FieldName.class);
                    String value = fieldName.value();
                    String type = getType(field, value);
                    if (type != null)// 值为空，非法
                        buffer.append(type + ",");
                }
            }
            // Strips the comma after the last column definition before the closing parenthesis.
            buffer.delete(buffer.lastIndexOf(","), buffer.length());
            buffer.append(")");
            sql = buffer.toString();
        }
        return sql;
    }

    /**
     * 删除表
     *
     * @param cla
     * @return
     */
    public static String dropSql(Class cla) {
        String sql = null;
        System.out.println(cla);
        if (cla.isAnnotationPresent(DatabaseName.class)) {
            DatabaseName annotation = (DatabaseName) cla
                    .getAnnotation(DatabaseName.class);
            // IF EXISTS lets onUpgrade drop tables that were never created without raising an
            // error.
            sql = "DROP TABLE IF EXISTS " + annotation.value();
        }
        return sql;
    }

    /**
     * 获取类型
     *
     * @param field
     * @param fielName
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static String getType(Field field, String fielName) {
        // Turns a Java type into a full column definition, with the column name first. long, short
        // and byte all map to INTEGER, and char maps to CHAR(10).
        String resutl = null;
        Class clazz = field.getType();
        String typeName = field.getType().getName();
        if (clazz == String.class)
            return fielName + " VARCHAR(255) ";
        else if (clazz == Integer.class || typeName.equals("int"))
            return fielName + " INTEGER ";
        else if (clazz == Double.class || typeName.equals("double"))
            return fielName + " DOUBLE ";
        else if (clazz == Long.class || typeName.equals("long"))
            return fielName + " INTEGER ";
        else if (clazz == Boolean.class || typeName.equals("boolean"))
            return fielName + " BOOLEAN ";
        else if (clazz == Short.class || typeName.equals("short"))
            return fielName + " INTEGER ";
        else if (clazz == Byte.class || typeName.equals("byte"))
            return fielName + " INTEGER ";
        else if (clazz == Float.class || typeName.equals("float"))
            return fielName + " FLOAT ";
        else if (typeName.equals("char"))
            return fielName + " CHAR(10) ";
        // Still null here, which tells createSql the type is unsupported.
        return resutl;
    }

    private static boolean isEmpty(String temp) {
        // Null and the empty string are treated alike, and both leave their clause out.
        return temp == null || temp.equals("");
    }

    // 单引号转义为两个单引号
    private static String escape(Object value) {
        // Doubling quotes keeps them literal inside a quoted SQL value, so it's becomes it''s.
        // String.valueOf turns a null value into the text null.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 查询数据SQL
     *
     * @param clazz           Class
     * @param condition       String 条件
     * @param orderByClassify String 排序
     * @param limit           String 个数
     * @return
     */
    public static String selectSqL(Class clazz, String condition,
                                   String orderByClassify, String limit) {
        // Condition, order and limit are inserted verbatim after their keywords. For example,
        // condition id=3 and limit 10 give SELECT * FROM t WHERE id=3 LIMIT 10.
        String sql = null;
        if (clazz.isAnnotationPresent(DatabaseName.class)) {
            DatabaseName database = (DatabaseName) clazz
                    .getAnnotation(DatabaseName.class);
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("SELECT * FROM " + database.value());
            if (!isEmpty(condition)) {// 选择条件不为空
                sqlBuffer.append(" WHERE " + condition);
            }
            if (!isEmpty(orderByClassify)) {// 排序字段不为空
                sqlBuffer.append(" ORDER BY " + orderByClassify);
            }
            if (!isEmpty(limit)) {// 取结果的个数
                sqlBuffer.append(" LIMIT " + limit);
            }
            sql = sqlBuffer.toString();
        }
        return sql;
    }

    /**
     * 插入SQL生成
     *
     * @param <T>
     *
     * @param t
     * @return
     */
    public static <T> String insertSql(T t) {
        String sqlResult = null;
        Class clazz = t.getClass();
        if (clazz.isAnnotationPresent(DatabaseName.class)) {
            DatabaseName anno = t.getClass().getAnnotation(DatabaseName.class);
            StringBuffer sbKeyName = new StringBuffer();
            StringBuffer sbKeyValue = new StringBuffer();
            Field[] fields;
            try {
                fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(FieldName.class)) {
                        field.setAccessible(true);
                        FieldName fieldname = field
                                .getAnnotation(FieldName.class);
                        String fieldName = fieldname.value();
                        // A null field is left out, so its column takes its default or an
                        // auto-increment key. Primitive fields are boxed when read and are never
                        // null, so they are always written.
                        if(field.get(t)!=null) {
                            sbKeyName.append(fieldName + ",");
                            // Every value is quoted, so an int 5 becomes '5'. SQLite's type
                            // affinity stores it back as a number in INTEGER columns.
                            sbKeyValue.append("'" + escape(field.get(t)) + "',");
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // Returns null when a field cannot be read.
                return sqlResult;
            }
            // Removes the trailing comma from both lists so names and values line up, for example
            // (a,b) and ('1','2').
            sbKeyName
                    .delete(sbKeyName.lastIndexOf(","), sbKeyName.length());
            sbKeyValue.delete(sbKeyValue.lastIndexOf(","),
                    sbKeyValue.length());
            sqlResult = "INSERT INTO " + anno.value() + "(" + sbKeyName
                    + ")VALUES(" + sbKeyValue + ")";
        }
        return sqlResult;
    }

    /**
     * Builds the same name and value lists as insertSql, emitted as INSERT INTO t(a,b) SELECT
     * '1','2' WHERE NOT EXISTS (SELECT * FROM t WHERE cond). The row is added only when no
     * existing row matches cond. where must be a non-empty condition, because it is appended
     * without the emptiness check used elsewhere.
     */
    public static <T> String insertSql(T t, String where) {
        String sqlResult = null;
        Class clazz = t.getClass();
        if (clazz.isAnnotationPresent(DatabaseName.class)) {
            DatabaseName anno = t.getClass().getAnnotation(DatabaseName.class);
            StringBuffer sbKeyName = new StringBuffer();
            StringBuffer sbKeyValue = new StringBuffer();
            Field[] fields;
            try {
                fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(FieldName.class)) {
                        field.setAccessible(true);
                        FieldName fieldname = field
                                .getAnnotation(FieldName.class);
                        String fieldName = fieldname.value();
                        if(field.get(t) != null) {
                            sbKeyName.append(fieldName + ",");
                            sbKeyValue.append("'" + escape(field.get(t)) + "',");
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return sqlResult;
            }
            sbKeyName
                    .delete(sbKeyName.lastIndexOf(","), sbKeyName.length());
            sbKeyValue.delete(sbKeyValue.lastIndexOf(","),
                    sbKeyValue.length());
            sqlResult = "INSERT INTO " + anno.value() + "(" + sbKeyName
                    + ")"+" SELECT "
                    + " "+sbKeyValue+"  " +
                    "WHERE NOT EXISTS ( SELECT * FROM "+anno.value()+" WHERE "+where+")";
        }
        return sqlResult;
    }

    /**
     * 更新SQL生成
     *
     * @param <T>
     *
     * @param t
     * @param condition
     *            条件
     * @return
     */
    public static <T> String updateSql(T t, String condition) {
        String sqlResult = null;
        Class clazz = t.getClass();
        if (clazz.isAnnotationPresent(DatabaseName.class)) {
            DatabaseName anno = t.getClass().getAnnotation(DatabaseName.class);
            StringBuffer sbKeyValue = new StringBuffer();
            // Produces UPDATE t SET a='1',b='2' WHERE cond. Null fields keep their stored values.
            sbKeyValue.append("UPDATE " + anno.value() + " SET ");
            Field[] fields;
            try {
                fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(FieldName.class)) {
                        field.setAccessible(true);
                        FieldName fieldname = field
                                .getAnnotation(FieldName.class);
                        String fieldName = fieldname.value();
                        if (field.get(t) != null) {
                            // Only fields marked FieldName are set, so a key column marked only
                            // with FieldKeyName is never changed.
                            sbKeyValue.append(fieldName + "='" + escape(field.get(t)) + "',");
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return sqlResult;
            }
            sbKeyValue.delete(sbKeyValue.lastIndexOf(","),
                    sbKeyValue.length());
            // An empty condition leaves out WHERE, so the update applies to every row.
            if (!isEmpty(condition)) {// 选择条件不为空
                sbKeyValue.append(" WHERE " + condition);
            }
            sqlResult = sbKeyValue.toString();
        }
        return sqlResult;
    }

    /**
     * 删除操作SQL生成
     *
     * @param clazz
     * @param condition
     *            条件
     * @return
     */
    public static String deleteSql(Class clazz, String condition) {
        String sql = null;
        if (clazz.isAnnotationPresent(DatabaseName.class)) {
            DatabaseName database = (DatabaseName) clazz
                    .getAnnotation(DatabaseName.class);
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("DELETE FROM " + database.value());
            // An empty or null condition gives DELETE FROM t with no WHERE, which removes every
            // row.
            if (!isEmpty(condition)) {// 选择条件不为空
                sqlBuffer.append(" WHERE " + condition);
            }
            sql = sqlBuffer.toString();
        }
        return sql;
    }

    public static String getCondition(Map<String, Object> map) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> item : map.entrySet()) {
            // Joins entries as key='value' separated by commas, in the map's iteration order. For
            // example, a=1 and b=x give a='1',b='x'.
            sb.append(item.getKey() + "='" + escape(item.getValue()) + "',");
        }
        // Drops the comma after the last entry.
        return sb.substring(0, sb.length() - 1);
    }
}
