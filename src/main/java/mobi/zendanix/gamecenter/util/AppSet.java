/*
 * Keeps a process-wide set of on/off user settings in memory and mirrors every change to
 * LocalStorageMain. getInstance builds the one instance under a lock, and the constructor fills in
 * defaults and then replaces them with any values already stored. Reads use only the in-memory
 * map, while writes update both the map and storage, so the two agree only while changes go
 * through setValueByKey or changeValueByKey.
 */
package mobi.zendanix.gamecenter.util;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

public class AppSet {
	//Intent通知
	public static final String SETKEY_NOTICE_INSTALL="appsetkey_notice_install";
	//安装即删除
	public static final String SETKEY_INSTALL_DELETE="appsetkey_install_delete";
	//省流量模式
	public static final String SETKEY_NOPIC_BROWSE="appsetkey_nopic_browse";
	//完成时提示音
	public static final String SETKEY_FINISH_SOUND="appsetkey_finish_sound";
	//自动检查更新
	public static final String SETKEY_CHECK_UPDATE="appsetkey_check_update";

	/**
	 * Guards the lazy creation in getInstance so that two threads calling it first cannot each
	 * build an instance.
	 */
	private static final Lock lock=new ReentrantLock();
	
	private static AppSet instance=null;
	
	/**
	 * Only these keys are looked up in storage at init. A key missing from this array is never
	 * restored from earlier runs.
	 */
	public static String[] setKeys={SETKEY_NOTICE_INSTALL,SETKEY_INSTALL_DELETE,SETKEY_NOPIC_BROWSE,SETKEY_FINISH_SOUND,SETKEY_CHECK_UPDATE};
	private HashMap<String, Boolean> hashMap=new HashMap<String, Boolean>();
	private LocalStorageMain storage;
	
	/**
	 * Only the context passed on the first call is used to obtain storage; contexts passed on
	 * later calls are ignored.
	 */
	public static AppSet getInstance(Context context){
		try {
			lock.lock();
			if (instance==null) {
				LocalStorageMain storage=LocalStorageMain.getInstance(context);
				instance=new AppSet(storage);
			}
			return instance;
		} finally{
			lock.unlock();
		}
	}
	
	private AppSet(LocalStorageMain storage) {
		this.storage=storage;
		init();
	}
	
	/**
	 * Defaults are written before the storage loop so that stored values win; reversing the order
	 * would reset user choices on every start. SETKEY_CHECK_UPDATE gets no default here, so it
	 * reads false unless a value was stored.
	 */
	public void init(){
		hashMap.put(SETKEY_NOTICE_INSTALL, true);
		hashMap.put(SETKEY_INSTALL_DELETE, true);
		hashMap.put(SETKEY_NOPIC_BROWSE, false);
		hashMap.put(SETKEY_FINISH_SOUND, true);
		
		for (String key : setKeys) {
			if (storage.hasKey(key)) {
				hashMap.put(key, storage.getBoolean(key));
			}
		}
	}
	
	public void setValueByKey(String key, boolean bool){
		// The map is updated before storage, so a read on this instance sees the new value even if
		// the store write is slow.
		hashMap.put(key, bool);
		storage.putBoolean(key, bool);
	}
	
	/**
	 * A key with no entry in the map reads as false.
	 */
	public boolean getValueByKey(String key){
		return Boolean.TRUE.equals(hashMap.get(key));
	}
	
	public boolean ifNoPic(){
		return getValueByKey(SETKEY_NOPIC_BROWSE);
	}
	
	public boolean ifNoticeInstall(){
		return getValueByKey(SETKEY_NOTICE_INSTALL);
	}
	
	public boolean ifFinishSound(){
		return getValueByKey(SETKEY_FINISH_SOUND);
	}
	
	public boolean ifInstallDelete(){
		return getValueByKey(SETKEY_INSTALL_DELETE);
	}

	public void changeValueByKey(String key){
		// A key with no entry reads false here, so its first toggle stores true. For example,
		// SETKEY_NOPIC_BROWSE defaults to false, becomes true in memory and is persisted.
		boolean bool=getValueByKey(key);
		setValueByKey(key, !bool);
	}
}
