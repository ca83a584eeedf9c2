/*
 * Reports the current connection as one of the code strings in a_2. "0" means no context, no
 * active network or another network type, "1" means mobile, and "2" means Wi-Fi. On Wi-Fi the code
 * becomes "3" when a SIM is present, CHANGE_NETWORK_STATE is granted and mobile data is switched
 * on. The result is read once per call and is not cached.
 */
package com.alipay.sdk.m.y;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class j
{
    public static String a(final Context context) {
        String s = a_2.a;
        if (context == null) {
            return s;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return s;
        }
        final int type = activeNetworkInfo.getType();
        // Network types other than 0 (mobile) and 1 (Wi-Fi), such as Ethernet, keep the default
        // "0".
        if (type == 0) {
            s = a_2.b;
        }
        else if (type == 1) {
            s = a_2.c;
            // On Wi-Fi, also report whether mobile data is usable (SIM present, permission granted, data enabled).
            try {
                int simPresent = 0;
                // SIM state 1 is TelephonyManager.SIM_STATE_ABSENT, so any other state, including
                // unknown, counts as present.
                if (1 != ((TelephonyManager)context.getSystemService("phone")).getSimState()) {
                    simPresent = 1;
                }
                final boolean hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.CHANGE_NETWORK_STATE") == 0;
                // getMobileDataEnabled is reached through reflection. Any failure here, including
                // unboxing a null result, is caught and logged and leaves the code at "2".
                final Method declaredMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", (Class[])new Class[0]);
                declaredMethod.setAccessible(true);
                final Boolean dataEnabled = (Boolean)declaredMethod.invoke(connectivityManager, new Object[0]);
                if (simPresent != 0 && hasPermission && dataEnabled) {
                    s = a_2.d;
                }
            }
            catch (final Throwable t) {
                Log.w("ObnoTia", t);
            }
        }
        return s;
    }
    
    /**
     * These are the possible return values of j.a, stored as strings: "0" none, "1" mobile, "2"
     * Wi-Fi, "3" Wi-Fi with usable mobile data.
     */
    public static class a_2
    {
        public static String a = "0";
        public static String b = "1";
        public static String c = "2";
        public static String d = "3";
    }
}
