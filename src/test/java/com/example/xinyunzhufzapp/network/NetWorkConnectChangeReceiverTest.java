/*
 * Tests, under Robolectric, that the connectivity receiver reports one boolean per connectivity
 * broadcast. Wi-Fi and mobile connections should report true for every subtype, roaming or not. No
 * active network should report false, and other types such as Ethernet should report nothing. Each
 * test swaps the active network, sends the broadcast and drains the main looper before it checks
 * the collected values.
 */
package com.example.xinyunzhufzapp.network;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetWorkConnectChangeReceiverTest {
    /**
     * Holds every value the receiver's callback passes, in arrival order; each test gets a fresh
     * instance, so the list starts empty.
     */
    private final List<Boolean> reported = new ArrayList<>();
    private Application app;

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        NetWorkConnectChangeReceiver receiver = new NetWorkConnectChangeReceiver();
        receiver.setCallBack(reported::add);
        app.registerReceiver(receiver, new IntentFilter(CONNECTIVITY_ACTION));
    }

    /**
     * A null type leaves no active network, and the subtype is then ignored.
     */
    private void change(Integer type, int subtype) {
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it makes the callback run
        // before this method returns; without it the list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsEachChange() {
        change(TYPE_WIFI, 0);
        change(null, 0);
        change(TYPE_MOBILE, NETWORK_TYPE_LTE);
        assertEquals(List.of(true, false, true), reported);
    }

    @Test
    public void everyMobileSubtypeReportsTrueRoamingOrNot() {
        int[] subtypes = {NETWORK_TYPE_LTE, NETWORK_TYPE_UMTS, NETWORK_TYPE_EDGE, NETWORK_TYPE_NR};
        // Roaming is set on the shadow TelephonyManager; four subtypes in each of two passes give
        // eight reports.
        for (boolean roaming : new boolean[] {false, true}) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setIsNetworkRoaming(roaming);
            for (int subtype : subtypes) {
                change(TYPE_MOBILE, subtype);
            }
        }
        assertEquals(List.of(true, true, true, true, true, true, true, true), reported);
    }

    @Test
    public void otherNetworkTypeReportsNothing() {
        change(TYPE_ETHERNET, 0);
        // An empty list means the callback never fired for Ethernet.
        assertEquals(List.of(), reported);
    }
}
