/*
 * Turns connectivity broadcasts into a single true or false reported through a callback. The
 * receiver asks the connectivity service for the active network on each broadcast. It reports
 * false when there is none, and true for Wi-Fi or any mobile network. Other network types produce
 * no callback. A callback must be registered through setCallBack before the first broadcast
 * arrives.
 */
package com.example.xinyunzhufzapp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/*
网络状态的广播接收者
 */
public class NetWorkConnectChangeReceiver extends BroadcastReceiver {

    /**
     * Single listener for connectivity results; a later setCallBack replaces it, and onReceive
     * dereferences it without a null check.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Produces at most one callback per broadcast: false for no active network, true for Wi-Fi or
     * mobile, nothing for other types such as Ethernet.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * 有网络连接时回调的值
         */
        boolean connected = true;
        //获取网络连接的管理器
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前的网络的状态
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null){
            //在获取到的状态为null的情况下，会有两种可能，1.一直为没有网络 2.网络刚刚断开连接
            callBack.setDateChange(false);
        }else {
            //如果不为空，开始确定，状态是网络类型的
            int networkType = info.getType();
            // 如果是wifi
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                // connected is never reassigned, so every branch below reports true as well.
                callBack.setDateChange(connected);
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // 如果是移动的网络
                int networkSubType = info.getSubtype();
                // Only needed for the roaming checks in the subtype branches.
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // Because && binds tighter than ||, each roaming check applies only to the subtype
                // right before it. Every branch here, including the else, reports true, so subtype
                // and roaming never change the result.
                if(networkSubType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                    // 第四代 4G，未漫游
                    callBack.setDateChange(connected);
                } else if (networkSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || networkSubType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        (networkSubType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                                && !telephonyManager.isNetworkRoaming()) {
                    // 第三代 3G
                    callBack.setDateChange(connected);
                }else if (networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || networkSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || (networkSubType ==  TelephonyManager.NETWORK_TYPE_CDMA) &&
                        !telephonyManager.isNetworkRoaming() ) {
                    // 第二代 2G
                    callBack.setDateChange(connected);
                } else {
                    // 其他移动网络类型
                    callBack.setDateChange(connected);
                }
            }
        }
    }

    /**
     * Implemented by whoever registers the receiver; the parameter is true when a Wi-Fi or mobile
     * network is active.
     */
    public interface CallBack {
        void setDateChange(boolean connected);
    }
}
