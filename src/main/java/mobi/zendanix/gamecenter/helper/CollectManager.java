/*
 * Keeps one shared manager that forwards game bookmark operations to a database helper built from
 * the application context. Every operation first calls check(). When the helper is missing,
 * check() shows an error toast, and the call does nothing, returns false or returns an empty list.
 */
package mobi.zendanix.gamecenter.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.db.GameCollectOpenHelper;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class CollectManager {
	private GameCollectOpenHelper helper;
	private static CollectManager collectManager;
	
	private CollectManager() {
		
	}
	
	private CollectManager(Context context) {
		helper=new GameCollectOpenHelper(context);
	}
	
	/**
	 * Creates the instance on the first call only. If the application context is null at that
	 * moment, a helper-less instance is cached, and every later call fails check() even after the
	 * context becomes available.
	 */
	public static CollectManager getInstance() {
		if (collectManager==null) {
			if (MyApplication.context==null) {
				ToastUtil.showShortToast(MyApplication.context, "系统错误");
				collectManager=new CollectManager();
			}else{
				collectManager=new CollectManager(MyApplication.context);
			}
		}
		return collectManager;
	}
	
	/**
	 * 方法名：check()<br>
	 * 功能：检查初始化数据库是否成功
	 * @return
	 */
	private boolean check(){
		boolean checkResult=true;
		if(helper==null){
			ToastUtil.showShortToast(MyApplication.context, "系统错误");
			checkResult=false;
		}
		
		return checkResult;
	}
	
	public void add(GameInfo gameInfo){
		if (check()) {
			helper.saveOrUpdate(gameInfo);
		}
	}
	public void delete(GameInfo gameInfo){
		if (check()) {
			helper.delete(gameInfo);
		}
	}
	public boolean isCollect(GameInfo gameInfo){
		if (!check()) {
			return false;
		}
		return helper.isExist(gameInfo);
	}
	/**
	 * Toggles the bookmark, then queries again, so the result is the new state: true means the
	 * game is now collected. If check() fails, nothing changes and the result is false.
	 */
	public boolean addOrDelete(GameInfo gameInfo){
		if(isCollect(gameInfo)){
			delete(gameInfo);
		}else{
			add(gameInfo);
		}
		return isCollect(gameInfo);
	}
	public List<GameInfo> getData(){
		if (!check()) {
			return new ArrayList<GameInfo>();
		}
		return helper.getData();
	}
}
