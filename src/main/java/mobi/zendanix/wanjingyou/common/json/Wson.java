/*
 * Converts objects to and from org.json values by reflection over fields carrying SerializedName,
 * whose value gives the JSON key. toJsonObject and toJsonArray write those fields, turning List
 * fields into arrays. getObject and getList build new objects or fill existing ones: setData finds
 * the key, parseObject converts the value by the field's declared type, and manageNUllDdata
 * assigns defaults for empty or null values. The instance field matchCase is read by setData. Most
 * errors are caught and printed, so callers usually get null or partial results rather than
 * exceptions.
 */
package mobi.zendanix.wanjingyou.common.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.wanjingyou.common.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速的JSON序列化和反序列化
 *
 */
public class Wson {
	
	// 是否区分大小写
	public boolean matchCase = true;
	
	// 基本数据类型
	String[] types = new String[] { Integer.class.getName(),
			Double.class.getName(), Float.class.getName(),
			Long.class.getName(), Short.class.getName(),
			Byte.class.getName(), Boolean.class.getName(),
			Character.class.getName(), String.class.getName(), "int",
			"double", "long", "short", "byte", "boolean", "char", "float" };
	
	/**
	 * 对象转Json
	 * @param t
	 * @return
	 */
	public <T> JSONObject toJsonObject(T t) {
		// Only fields declared on t's own class are read, not inherited ones.
		JSONObject json = new JSONObject();
		// 反射对象中声明的根级字段，例如 private String id;
		Field[] fields = t.getClass().getDeclaredFields();
		// An exception ends the loop, and the fields already put stay in the returned object.
		try {
			// 遍历反射字段
			for (Field f : fields) {
				// 判断字段声明中是否有SerializeName注释声明
				if (f.isAnnotationPresent(SerializedName.class)) {
					// 如果字段声明中有SerializeName注释声明，获取该注释声明的值
					SerializedName sn = f.getAnnotation(SerializedName.class);
					String name = sn.value();
					// 设置为可以访问
					f.setAccessible(true);
					// 获取指定属性在指定对象上的值
					Object value = f.get(t);
					// 根据当前属性字段，判断是什么数据类型，有String,int,boolean等。
					Class c = f.getType();
					// Only a field declared exactly as List is converted here. A null value falls
					// to the else branch, where org.json's put with null removes the key, so the
					// key is omitted. Other objects, including nested custom classes, are stored
					// as they are without passing through toJsonObject.
					if (c == List.class && value != null) { // 当前属性字段为List
						// Object elements are converted through toJsonObject; basic values are put as they are.
						JSONArray jsonArray = toJsonArray((List<T>)value);
						json.put(name, jsonArray);
					} else {
						// 否则是普通对象在Map集合中放入key-->value
						json.put(name, value);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 如果是泛型是对象，则转换为JSONOobject哦列表
	 * @param list
	 * @return
	 */
	public <T> JSONArray toJsonArray(List<T> list) {
		JSONArray jsonArray = new JSONArray();
		for (T t : list) {
			// Elements that are String, Number, Boolean or Character go in directly; every other
			// element is serialized through toJsonObject.
			if (t instanceof String || t instanceof Number
					|| t instanceof Boolean || t instanceof Character) {
				jsonArray.put(t);
			} else {
				jsonArray.put(toJsonObject(t));
			}
		}
		return jsonArray;
	}
	
	/**
	 * 返回Json序列化字符串
	 * 
	 * @param t
	 * @return
	 */
	public <T> String toJson(T t) {
		JSONObject jsonObject = toJsonObject(t);
		return jsonObject.toString();
	}
	
	/**
	 * Chosen when the argument's static type is List, so a list produces a JSON array string
	 * rather than an object.
	 */
	public <T> String toJson(List<T> list) {
        JSONArray jsonArray = toJsonArray(list);
        return jsonArray.toString();
    }


	
	/**
	 * JasonObject转对象
	 */
	public <T> T getObject(Class<T> jClass, JSONObject jsonObject) {
		JsonDebugSetting.toLog("jsonObject " + jsonObject.toString());
		T obj = null;
		// jClass needs an accessible no-argument constructor; otherwise the exception is printed
		// and null is returned.
		try {
			// 创建对象
			obj = jClass.newInstance();
			// 获取声明的根级字段
			Field[] fields = obj.getClass().getDeclaredFields();
			// 遍历根级声明字段
			for (Field f : fields) {
				// 判断是否存在SerializeName注释声明
				if (f.isAnnotationPresent(SerializedName.class)) {
					// 获取注释声明值
					SerializedName sn = f.getAnnotation(SerializedName.class);
					// 字段对应的JSON键名
					String fName = sn.value();
					// 设置字段访问
					f.setAccessible(true);
					
					Class fClazz = f.getType();
					// 判断是否是List类型，如果是List类型，获取List集合类型
					if (f.getType() == List.class) {
						ParameterizedType t = (ParameterizedType) f.getGenericType();
						JsonDebugSetting.toLog("pt.getActualTypeArguments()[0] "+ t.getActualTypeArguments()[0]);
						// For a field such as List<News> the element class News replaces the field
						// type, because the List branch of parseObject needs the element class to
						// build each item.
						if (t.getActualTypeArguments().length == 1) {
							// List类型则获取类对象 例如 List<News> 中的 News
							fClazz = (Class<T>) t.getActualTypeArguments()[0];
						}
					}
					// fClazz is the field type for ordinary fields and the element class for List
					// fields. parseObject only uses it for List and custom-class fields.
					setData(jsonObject, obj, f, fName, fClazz);
				}
			}
			return obj;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private <T> void setData(JSONObject jsonObject, T obj, Field f,
			String fName, Class fClazz) throws Exception {
		// With matchCase false and key "UserName", the lookup tries "UserName", then "username",
		// then "USERNAME"; "userName" in the JSON would not match. If no form is found, the field
		// keeps its constructed value, unlike a key whose value is null, which gets a default.
		if (jsonObject.has(fName)) { // 判断json是否存在该字段
			parseObject(obj, f, jsonObject, fName, fClazz);
		} else if(!matchCase) { // 不区分大小写
			fName = fName.toLowerCase();
			if (jsonObject.has(fName)) { // 判断json是否存在该字段
				parseObject(obj, f, jsonObject, fName, fClazz);
			} else {
				fName = fName.toUpperCase();
				if (jsonObject.has(fName)) { // 判断json是否存在该字段
					parseObject(obj, f, jsonObject, fName, fClazz);
				}
			}
		}
	}
	
	
	/**
	 * json转对象
	 * 
	 * @return
	 */
	public <T> T getObject(Class<T> jClass, String json) {
		// Malformed JSON text makes this return null.
		JsonDebugSetting.toLog("json " + json);
		T obj = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			obj = getObject(jClass, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * JsonArray转列表
	 * 
	 * @return
	 */
	public <T> List<T> getList(Class<T> jClass, JSONArray jsonArray) {
		JsonDebugSetting.toLog("jsonArray " + jsonArray.toString());
		// Elements that come back null are left out. A JSONException stops the loop, and only the
		// elements read so far are returned.
		List<T> list = new ArrayList<T>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				T t = (T) parseJSONArray(jClass, jsonArray, i);
				if (t != null) {
					list.add(t);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Dispatch is on the class name, so both the wrapper name and the primitive name select the
	 * same branch. The opt methods give 0, false or NaN when a value cannot be converted.
	 */
	public <T> Object parseJSONArray(Class<T> jClass, JSONArray jsonArray,int i) throws JSONException{
		Object obj = null;
		String cName = jClass.getName();
		if (cName.equals(String.class.getName())) {
			obj = jsonArray.optString(i);
		} else if (cName.equals(Integer.class.getName())
				|| cName.equals("int")) {
			obj = jsonArray.optInt(i);
		} else if (cName.equals(Double.class.getName())
				|| cName.equals("double")) {
			obj = jsonArray.optDouble(i);
		} else if (cName.equals(Long.class.getName())
				|| cName.equals("long")) {
			obj = jsonArray.optLong(i);
		} else if (cName.equals(Boolean.class.getName())
				|| cName.equals("boolean")) {
			obj = jsonArray.optBoolean(i);
		} else if (cName.equals(Short.class.getName())
				|| cName.equals("short")) {
			// Short, Byte and Float are parsed from the element text, so a value like "7.5" for
			// short throws NumberFormatException. getList does not catch this, so it reaches the
			// caller.
			String s = jsonArray.optString(i);
			obj = Short.parseShort(s);
		} else if (cName.equals(Byte.class.getName())
				|| cName.equals("byte")) {
			String s = jsonArray.optString(i);
			obj = Byte.parseByte(s);
		} else if (cName.equals(Float.class.getName())
				|| cName.equals("float")) {
			String s = jsonArray.optString(i);
			obj = Float.parseFloat(s);
		} else if (cName.equals("char")) {
			obj = jsonArray.optString(i).charAt(0);
		} else {
			// Any other class requires the element to be a JSON object. Otherwise getJSONObject
			// throws, which ends the getList loop.
			obj = getObject(jClass,jsonArray.getJSONObject(i));
		}
		return obj;
	}
	
	/**
	 * 将jsonArray形式的JSON字符串 转List类
	 * 
	 * @param jClass
	 *            List中的对象的Class
	 * @param jString
	 *            JsonArray形式的JSON字符串
	 * @return 返回List类
	 */
	public <T> List<T> getList(Class<T> jClass, String jString) {
		JsonDebugSetting.toLog("list json " + jString);
		List<T> list = null;
		// Empty input gives null, not an empty list, and so does malformed input.
		if (StringUtil.isEmpty(jString)) {
			return list;
		}
		try {
			JSONArray jsonArray = new JSONArray(jString);
			list = getList(jClass, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 对字段values赋值 功能：将 JSON对象的字段赋值给对象(字段类型为:基本数据类型、List类型、自定义类类型)
	 * 
	 * @param t
	 *            要赋值的对象(主要范围自定义的类)
	 * @param f
	 *            要赋值的字段(t的字段)
	 * @param jsonObject
	 *            JSON对象
	 * @param names
	 *            字段对应JSON中的字段名
	 * @param jClass
	 *            如果是List<String>, 则jClass是String.class
	 * @throws Exception
	 *             异常
	 */
	public <T> void parseObject(T t,Field f, JSONObject jsonObject,String names,Class jClass) throws Exception {
	    // The value is read as text first. An absent key, an empty string, or a JSON null (which
	    // reads as "null") all lead to manageNUllDdata instead of conversion.
	    String tempValue = jsonObject.optString(names);
	    if (!StringUtil.isEmpty(tempValue) && !tempValue.equals("null") && !tempValue.equals("NULL")) {
    		Class fcc = f.getType();
    		String fclazz = fcc.getName();
    		if (fclazz.equals(String.class.getName())) {
    			f.set(t, jsonObject.optString(names));
    		} else if (fclazz.equals(Integer.class.getName())
    				|| fclazz.equals("int")) {
    			// optInt coerces, so "12" gives 12 and non-numeric text gives 0.
    			f.set(t, jsonObject.optInt(names));
    		} else if (fclazz.equals(Double.class.getName())
    				|| fclazz.equals("double")) {
    			f.set(t, jsonObject.optDouble(names));
    		} else if (fclazz.equals(Long.class.getName())
    				|| fclazz.equals("long")) {
    			f.set(t,jsonObject.optLong(names));
    		} else if (fclazz.equals(Boolean.class.getName())
    				|| fclazz.equals("boolean")) {
    			f.set(t, jsonObject.optBoolean(names));
    		} else if (fclazz.equals(Short.class.getName())
    				|| fclazz.equals("short")) {
    		    String s = jsonObject.optString(names);
    			// Parsed from text, so "7" works but "7.0" throws. getObject then catches the
    			// exception and returns null for the whole object.
    			f.set(t,Short.parseShort(s));
    		} else if (fclazz.equals(Byte.class.getName())
    				|| fclazz.equals("byte")) {
    		    String s = jsonObject.optString(names);
    			f.set(t, Byte.parseByte(s));
    		} else if (fclazz.equals(Float.class.getName())
    				|| fclazz.equals("float")) {
    		    String s = jsonObject.optString(names);
    			f.set(t, Float.parseFloat(s));
    		} else if (fclazz.equals("char")) {
    			// Takes the first character, so "abc" sets 'a'.
    			f.set(t, jsonObject.optString(names).charAt(0));
    		} else if (fcc == List.class) {
    			// jClass is null when getObject(T, JSONObject) finds no ClassName field; the List
    			// field is then left unchanged.
    			if (jClass != null) {
    			    // getJSONArray throws if the value under this key is not an array.
    			    List temp = getList(jClass, jsonObject.getJSONArray(names));
        			f.set(t, temp);
    			}
    		} else {
    			// 自定义的类
    			Object value = f.get(t);
    			// An empty field gets a new instance of jClass built from the nested JSON text. A
    			// field that already holds an instance has that instance filled in place through
    			// getObject(T, String).
    			if (value == null) {
    				// Reached when the field type is not String but the class passed in is String,
    				// as with an Object field whose ClassName value is String.class.
    				if (String.class == jClass) {
    					f.set(t, jsonObject.optString(names));
    				} else {
    					Object obj = getObject(jClass,
    							jsonObject.optString(names));
    					f.set(t, obj);
    				}
    			} else {
    				Object obj = getObject(value,jsonObject.optString(names));
    				f.set(t, obj);
    			}
    		}
	    }else{
	        manageNUllDdata(t, f);
	    }
	}

    // 值为空时按字段类型赋默认值
    private <T> void manageNUllDdata(T t, Field f) throws IllegalAccessException {
        // Defaults are "" for String, zero for numbers, false for booleans, the digit '0' for char
        // and a new empty ArrayList for List. Fields of other types keep their current value.
        String fclazz = f.getType().getName();
        if (fclazz.equals(String.class.getName())) {
            f.set(t, "");//String
        } else if (fclazz.equals(Integer.class.getName())
                || fclazz.equals("int")) {
            f.set(t, 0);//int
        } else if (fclazz.equals(Double.class.getName())
                || fclazz.equals("double")) {
            f.set(t, (double)0);//double
        } else if (fclazz.equals(Long.class.getName())
                || fclazz.equals("long")) {
            f.set(t,0l);//long
        } else if (fclazz.equals(Boolean.class.getName())
                || fclazz.equals("boolean")) {
            f.set(t, false);//boolean
        } else if (fclazz.equals(Short.class.getName())
                || fclazz.equals("short")) {
            f.set(t,(short)0);//short
        } else if (fclazz.equals(Byte.class.getName())
                || fclazz.equals("byte")) {
            f.set(t, (byte)0);//byte
        } else if (fclazz.equals(Float.class.getName())
                || fclazz.equals("float")) {
            f.set(t, (float)0);//float
        } else if (fclazz.equals("char")) {
            f.set(t, '0');//char
        } else if(fclazz.equals(List.class.getName())){
            List temp = new ArrayList();
            f.set(t, temp);
        }
        
    }
	
	
	/**
	 * Malformed JSON text makes this return null instead of t.
	 */
	public <T> T getObject(T t, String jString) {
		T obj = null;
		try {
			JSONObject jsonObject = new JSONObject(jString);
			obj = getObject(t, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Fills the given instance in place and returns that same instance, or null on failure.
	 */
	public <T> T getObject(T t, JSONObject jsonObject) {
		JsonDebugSetting.toLog("T jsonObject " + jsonObject.toString());
		T obj = null;
		try {
			Class jClass = null;
			Field[] fields = t.getClass().getDeclaredFields();
			
			for (Field f : fields) {
				// 判断是否存在ClassName注释声明
				if (f.isAnnotationPresent(ClassName.class)) {
					f.setAccessible(true);
					// If several fields carry ClassName, the last one visited decides jClass.
					jClass = (Class)f.get(t);
				}
			}
			
			// 遍历根级声明字段
			for (Field f : fields) {
				// 判断是否存在SerializeName注释声明
				if (f.isAnnotationPresent(SerializedName.class)) {
					// 获取注释声明值
					SerializedName sn = f.getAnnotation(SerializedName.class);
					// 字段对应的JSON键名
					String fName = sn.value();
					// 设置字段访问
					f.setAccessible(true);
					
					// The same jClass goes to every annotated field, so all List fields and
					// custom-class fields of t share one element or target class.
					setData(jsonObject, t, f, fName, jClass);
					
				}
			}
			
			obj = t;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
