/*
 * Static logging helpers for the JSON code, switched by the shared mutable flag IS_DEBUG_MODE.
 * Most methods return without logging when the flag is off or the message is null. printException
 * and printStackTrace print whatever the flag says. Log tags are built from DEBUG_TAG, with a
 * suffix where one is given.
 */
package mobi.zendanix.wanjingyou.common.json;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDebugSetting {
	
	 public static boolean IS_DEBUG_MODE = false;
	 
	 public static String DEBUG_TAG = "json_debug";
	 
	 public static void setIsDebugMode(boolean bool){
		 IS_DEBUG_MODE = bool;
	 }
	 
	 
	 public static void toLog(String temp){
		 if(IS_DEBUG_MODE == false || temp == null){
			 return;
		 }
		 Log.v(DEBUG_TAG, temp);
	 }
	 
	 
	 public static void toLog(String logName,String temp){
		 if(IS_DEBUG_MODE == false || temp == null){
			 return;
		 }
		 Log.v(DEBUG_TAG + "-"+logName, temp);
	 }
	 
	 
	 public static void v(String tag,String temp){
		 if(IS_DEBUG_MODE == false || temp == null){
			 return;
		 }
		 Log.v(DEBUG_TAG + "-"+tag, temp);
	 }
	 
	 
	 public static void e(String temp){
		 if(IS_DEBUG_MODE == false || temp == null){
			 return;
		 }
		 Log.e(DEBUG_TAG, temp);
	 }
	 
	 
	 
	 /**
	  * Unlike v and toLog, this overload uses the given tag as it is, without the DEBUG_TAG
	  * prefix.
	  */
	 public static void e(String tag,String temp){
		 if(IS_DEBUG_MODE == false || temp == null){
			 return;
		 }
		 Log.e(tag, temp);
	 }
	 
	 /**
	  * Copies each map entry into a JSONObject and logs it under the fixed tag "debug" with a
	  * "post=>" prefix, not under DEBUG_TAG.
	  */
	 public static void toLog(Map<String, Object>params){
		 if(IS_DEBUG_MODE){
			 try {
				JSONObject jsonObject = new JSONObject();
				for(Map.Entry<String, Object> entry:params.entrySet()){
					jsonObject.put(entry.getKey(), entry.getValue());
				}
				Log.v("debug", "post=>" + jsonObject.toString());
			 } catch (JSONException e) {
				e.printStackTrace();
			 }
		 }
	 }
	 
	 public static void printException(Exception e){
		 e.printStackTrace();
	 }
	 
	 /**
	  * A fresh Throwable captures the current call stack, so the first element printed is this
	  * method itself. Output goes to standard out, not to the Android log.
	  */
	 public static void printStackTrace(){
		 Throwable ex = new Throwable();
			StackTraceElement[] stackElements = ex.getStackTrace();
			if(stackElements != null) {
			  for (int i = 0; i < stackElements.length; i++) {
			    System.out.println(stackElements[i]);
			  }
		 }
	}


}
