/*
 * Base class for table helpers that run generated SQL through the shared DatabaseManager. Each
 * write builds its statement with SQLHelper from an annotated entity, logs it, executes it and
 * then closes the manager. select does the same, then rebuilds each result row as a new entity by
 * reflection. Only fields marked FieldName are copied, and the cursor getter is picked by the Java
 * type of each field.
 */
package mobi.zendanix.gamecenter.db.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class BaseOperateOpenHelper {

	protected DatabaseManager databaseManager;
	protected Context context;

	/**
	 * Uses the manager's own context when a manager exists, so subclasses share the context the
	 * database was opened with. It falls back to the argument only when getInstance returns null.
	 */
	public BaseOperateOpenHelper(Context context) {
		databaseManager = DatabaseManager.getInstance(context);
		if (databaseManager != null)
			this.context = databaseManager.getContext();
		else
			this.context = context;
	}

	/**
	 * Copies one column into one field, and boxed and primitive types share a branch. A boolean is
	 * read as text and parsed, so only the text true (any case) gives true; a stored 1 gives
	 * false. A byte is narrowed from int, so 300 becomes 44. A char takes the first character of
	 * the text and is left unset when the text is null or empty.
	 */
	@SuppressWarnings("rawtypes")
	public <T> void setTypeValue(Cursor cursor, Field field, T t,
								 String fielName) throws IllegalAccessException {
		Class clazz = field.getType();
		String typeName = field.getType().getName();
		int columnIndex = cursor.getColumnIndex(fielName);
		// A missing column gives index -1, and the field then keeps its default value.
		if (columnIndex != -1) {// 判断字段是否存在
			if (clazz == String.class) {
				field.set(t, cursor.getString(columnIndex));
			} else if (clazz == Integer.class || typeName.equals("int")) {
				field.set(t, cursor.getInt(columnIndex));
			} else if (clazz == Double.class || typeName.equals("double")) {
				field.set(t, cursor.getDouble(columnIndex));
			} else if (clazz == Long.class || typeName.equals("long")) {
				field.set(t, cursor.getLong(columnIndex));
			} else if (clazz == Boolean.class || typeName.equals("boolean")) {
				field.set(t, Boolean.parseBoolean(cursor.getString(columnIndex)));
			} else if (clazz == Short.class || typeName.equals("short")) {
				field.set(t, cursor.getShort(columnIndex));
			} else if (clazz == Byte.class || typeName.equals("byte")) {
				field.set(t, (byte) cursor.getInt(columnIndex));
			} else if (clazz == Float.class || typeName.equals("float")) {
				field.set(t, cursor.getFloat(columnIndex));
			} else if (typeName.equals("char")) {
				String value = cursor.getString(columnIndex);
				if (value != null && value.length() > 0)
					field.set(t, value.charAt(0));
			}
		}
	}

	public <T> List<T> select(Class<T> clazz, String where, String orderby,
                              String limit) {
		List<T> select = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		String sql = SQLHelper.selectSqL(clazz, where, orderby, limit);
		DebugSetting.toLog("select sql:" + sql);
		// The args array is empty because all values are already written into the SQL text.
		Cursor rawQuery = db.rawQuery(sql, new String[] {});
		select = new ArrayList<T>();
		// getDeclaredFields excludes inherited fields, so only columns declared on clazz itself
		// are filled.
		Field[] fields = clazz.getDeclaredFields();
		T newInstance = null;
		try {
			while (rawQuery.moveToNext()) {
				// Needs an accessible no-argument constructor. Any reflection error ends the loop,
				// and rows mapped before it are still returned.
				newInstance = clazz.newInstance();
				for (Field field : fields) {
					if (field.isAnnotationPresent(FieldName.class)) {
						field.setAccessible(true);
						FieldName annotation = field
								.getAnnotation(FieldName.class);
						String fielName = annotation.value();
						setTypeValue(rawQuery, field, newInstance, fielName);
					}
				}
				select.add(newInstance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closing sits outside the try, so it runs whether or not mapping threw.
		rawQuery.close();
		databaseManager.close();
		return select;
	}

	/**
	 * 添加数据
	 *
	 * @param t
	 * @param <T>
	 */
	public <T> void insert(T t) {
		// Opens, executes and closes for every call. An error from execSQL propagates to the
		// caller.
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		String sql = SQLHelper.insertSql(t);
		DebugSetting.toLog("insert sql:" + sql);
		db.execSQL(sql);
		databaseManager.close();
	}

	/**
	 * Adds the row only when no existing row matches where, so repeated calls with the same
	 * condition store at most one copy.
	 */
	public <T> void insert(T t, String where) {
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		String sql = SQLHelper.insertSql(t, where);
		DebugSetting.toLog("insert where sql:" + sql);
		db.execSQL(sql);
		databaseManager.close();
	}

	/**
	 * 修改数据
	 *
	 * @param t
	 * @param where
	 * @param <T>
	 */
	public <T> void update(T t, String where) {
		// Writes every non-null mapped field of t, and an empty where updates all rows.
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		String sql = SQLHelper.updateSql(t, where);
		DebugSetting.toLog("update sql:" + sql);
		db.execSQL(sql);
		databaseManager.close();
	}

	/**
	 * 删除数据
	 *
	 * @param clazz
	 * @param where
	 */
	public void delete(Class clazz, String where) {
		// Passing a null or empty where removes every row of the table.
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		String sql = SQLHelper.deleteSql(clazz, where);
		DebugSetting.toLog("delete sql:" + sql);
		db.execSQL(sql);
		databaseManager.close();
	}

	/**
	 * 处理字符串 '123'
	 *
	 * @param string
	 * @return
	 */
	public String process(String string) {
		// 单引号转义为两个单引号
		return "'" + String.valueOf(string).replace("'", "''") + "'";
	}
}
