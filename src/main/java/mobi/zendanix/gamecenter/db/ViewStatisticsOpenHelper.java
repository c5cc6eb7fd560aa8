/*
 * Records screen-view and event statistics into the table mapped by ViewStatisticsInfo, and reads
 * them back as a JSON array. save collects the channel, package id, login account, device id, app
 * version, the current date and a timestamp in seconds, then inserts one row through the inherited
 * insert. getData selects all rows and turns each into a JSON object with upper-case keys, and
 * delete empties the table. Each of these calls goes through the DatabaseManager held by the base
 * class, and the inherited operations close it when they finish.
 */
package mobi.zendanix.gamecenter.db;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.zendanix.gamecenter.db.core.BaseOperateOpenHelper;
import mobi.zendanix.gamecenter.db.object.ViewStatisticsInfo;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.util.MetaDataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewStatisticsOpenHelper extends BaseOperateOpenHelper {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static ViewStatisticsOpenHelper helper;

    public ViewStatisticsOpenHelper(Context context) {
        super(context);
    }

    /**
     * Later calls return the first helper and ignore the context passed in.
     */
    public static ViewStatisticsOpenHelper getInstance(Context context) {
        if (helper == null) {
            helper = new ViewStatisticsOpenHelper(context);
        }
        return helper;
    }

    public JSONArray getData() {
        JSONArray jsonArray = null;
        // Null where, order and limit give a plain SELECT * with no clauses, so every stored row
        // comes back, in whatever order the database returns them.
        List<ViewStatisticsInfo> list = select(ViewStatisticsInfo.class,
                null, null, null);
        jsonArray = new JSONArray();
        for (ViewStatisticsInfo info : list) {
            JSONObject object = new JSONObject();
            // A JSONException while filling a row is printed and that row is left out; rows
            // already added stay in the array.
            try {
                // The key names are the JSON field names in the payload, and they are independent
                // of the table's column names.
                object.put("DEVICE_CODE", info.getDeviceCode());
                object.put("VERSION_CODE", info.getVersionCode());
                object.put("LOGIN_ACCOUNT", info.getLoginAccount());
                object.put("VIEW_CODE", info.getViewCode());
                object.put("SRC_VIEW_CODE", info.getSrcViewCode());
                object.put("ACT_DATE", info.getActDate());
                object.put("ACT_DATETIME", info.getActDatetime());
                object.put("APP_ID", info.getAppId());
                object.put("REFERER", info.getReferer());
                object.put("EVENT_TYPE", info.getEventType());
                object.put("EXTEND", info.getExtend());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Builds and stores one statistics row. viewCode goes to the view code, scrViewCode to the
     * source view code, and eventType and extend are stored as given.
     */
    public void save(String viewCode, String scrViewCode, int eventType,
                     String extend) {
        String referer = MetaDataUtil.getString(context, "UMENG_CHANNEL",
                "common");// 渠道
        // 3939 is passed as the fallback when the packet id metadata is read.
        int appId = MetaDataUtil.getInt(context, "ZENDANIX_PACKET_ID", 3939);// 母包标识
        // Stays empty when there is no GameSDK instance or no user info. A null account from
        // getLoginAccount is left out of the INSERT, because insertSql skips null fields.
        String loginAccount = "";
        GameSDK instance = GameSDK.getInstance();
        UserInfo userInfo = null;
        if (instance != null) {
            userInfo = instance.getUserInfo();
        }
        if (userInfo != null) {
            loginAccount = userInfo.getLoginAccount();
        }
        String deviceCode = ZendaNixSDK.getInstance(context).getDeviceInfo()
                .getDeviceId();// 手机设备号

        int currentVersionCode = AppUtil.getVersionCode(context);// 手机app客户端版本号

        // Four-digit year, then two-digit month and day, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());// 事件发生日期

        long currentTimeMillis = System.currentTimeMillis();
        // Whole seconds. For example, 1700000123456 ms / 1000 gives 1700000123, which is stored as
        // text.
        long actDatetime = currentTimeMillis / 1000;
        ViewStatisticsInfo info = new ViewStatisticsInfo();
        info.setAppId(appId);
        info.setActDatetime(actDatetime + "");
        info.setActDate(date);
        info.setDeviceCode(deviceCode);
        info.setVersionCode(currentVersionCode);
        info.setViewCode(viewCode);
        info.setEventType(eventType);
        info.setSrcViewCode(scrViewCode);
        info.setLoginAccount(loginAccount);
        info.setReferer(referer);
        info.setExtend(extend);
        // insert opens a writable database, runs the generated INSERT and closes the database
        // again.
        insert(info);
    }

    public void delete() {
        // The condition 1=1 matches every row, so all statistics are deleted.
        delete(ViewStatisticsInfo.class, "1=1");
    }

}
