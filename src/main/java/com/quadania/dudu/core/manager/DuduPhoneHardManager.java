/*
 * Captures the telephony device and subscriber ids into the app preferences once, guarded by a
 * flag key, and serves them back later. When no device id is stored, it falls back to the Wi-Fi
 * MAC address. The getters only read preferences, so they return empty strings until init has run.
 */
package com.quadania.dudu.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.core.data.DuduSharePreferences;

import org.talmerio.mycommons.android.log.McLog;

public class DuduPhoneHardManager implements ILife, IAccount {

    static final String DUDU_PHONEHARDMANAGER = "duduphonehardmanager";
    static final String GET_PHONE_DEVICE_ID = "getphonedeviceid";
    static final String GET_PHONE_SUBSCRIBER_ID = "getphonesubscriberid";

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    static DuduPhoneHardManager instance = new DuduPhoneHardManager();

    public static DuduPhoneHardManager getInstance() {
        return instance;
    }

    private DuduPhoneHardManager() {

    }

    @Override
    public void init() {
        SharedPreferences sp = DuduSharePreferences.getAppSp();
        // The flag is written together with the ids, so later init calls skip the telephony query.
        if (false == sp.getBoolean(DUDU_PHONEHARDMANAGER, false)) {
            Context mContext = AppContext.getInstance();
            String strDeviceId = "";
            String strSubscriberId = "";
            TelephonyManager theTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service both ids stay empty strings.
            if (null != theTelephonyManager) {
                strDeviceId = theTelephonyManager.getDeviceId();
                strSubscriberId = theTelephonyManager.getSubscriberId();
            }
            McLog.d("DeviceId:" + strDeviceId);
            McLog.d("SubscriberId:" + strSubscriberId);


            SharedPreferences.Editor editor = sp.edit();
            editor.putString(GET_PHONE_DEVICE_ID, strDeviceId);
            editor.putString(GET_PHONE_SUBSCRIBER_ID, strSubscriberId);
            editor.putBoolean(DUDU_PHONEHARDMANAGER, true);
            // commit writes synchronously, so the getters can read the ids as soon as init
            // returns.
            editor.commit();
        }
    }

    @Override
    public void unInit() {

    }

    @Override
    public void onAccountLogin() {

    }

    @Override
    public void onAccountLogout() {

    }


    /**
     *  获取手机唯一表示(DeviceId)，为空时使用WiFi MAC地址
     */
    public String GetPhoneDeviceId() {
        String strDeviceId = "";
        SharedPreferences sp = DuduSharePreferences.getAppSp();
        McLog.d("DeviceId:" + sp.getString(GET_PHONE_DEVICE_ID, ""));
        // An empty or never-stored id switches to the MAC address, which is looked up again on
        // each call rather than cached.
        if (sp.getString(GET_PHONE_DEVICE_ID, "").equals("")) {
            strDeviceId = GetPhoneWifiMacAddress();
        } else {
            strDeviceId = sp.getString(GET_PHONE_DEVICE_ID, "");
        }
        return strDeviceId;
    }

    /**
     * Returns an empty string if init never stored a value.
     */
    public String GetPhoneSubscriberId() {
        SharedPreferences sp = DuduSharePreferences.getAppSp();
        String strSubscriberId = sp.getString(GET_PHONE_SUBSCRIBER_ID, "");

        return strSubscriberId;
    }

    public String GetPhoneWifiMacAddress() {
        String strMacAddress = "";
        WifiManager theWifiManager = (WifiManager) AppContext.getInstance()
                .getSystemService(Context.WIFI_SERVICE);

        if (null != theWifiManager) {
            WifiInfo theWifiInfo = theWifiManager.getConnectionInfo();
            if (theWifiInfo != null) {
                strMacAddress = theWifiInfo.getMacAddress();
            }
        }
        // A null MAC also becomes an empty string, so this method never returns null.
        if (TextUtils.isEmpty(strMacAddress)) {
            strMacAddress = "";
        }
        McLog.d("MacAddress:" + strMacAddress);
        return strMacAddress;
    }

}
