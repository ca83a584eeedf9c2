/*
 * Supplies device and environment strings: a shared instance builds an id from two fixed
 * placeholder parts joined by "|", and static helpers read the current locale and classify the
 * active network. b(Context) creates that instance on the first call, and a(Context) goes through
 * it and keeps the first eight characters of the id. Every identifier method returns a constant of
 * zeros, so the id is the same on every device.
 */
package com.alipay.sdk.m.y;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class d_2
{
    public static d_2 b;
    public static final String a = "00:00:00:00:00:00";
    
    public d_2(final Context context) {
    }
    
    /**
     * The instance is created only when the field is null, so the context from later calls is
     * ignored.
     */
    public static d_2 b(final Context context) {
        if (d_2.b == null) {
            d_2.b = new d_2(context);
        }
        return d_2.b;
    }
    
    /**
     * With the current bodies this gives "000000000000000|000000000000000" (31 characters). An
     * empty c() would be replaced by fifteen zeros, so the part after "|" is never blank.
     */
    public String a() {
        String deviceId = this.b() + "|";
        final String suffix = this.c();
        if (TextUtils.isEmpty((CharSequence)suffix)) {
            deviceId = deviceId + "000000000000000";
        }
        else {
            deviceId = deviceId + suffix;
        }
        return deviceId;
    }
    
    public String b() {
        return "000000000000000";
    }
    
    public String c() {
        return "000000000000000";
    }
    
    public String d() {
        return "00:00:00:00:00:00";
    }
    
    /**
     * A null context or any failure while reading the configuration gives "". Otherwise the result
     * is Locale.toString(), such as "en_US".
     */
    public static String c(final Context context) {
        String string;
        if (context == null) {
            string = "";
        }
        else {
            try {
                string = context.getResources().getConfiguration().locale.toString();
            }
            catch (Throwable t) {
                string = "";
            }
        }
        return string;
    }
    
    public static NetworkType d(final Context context) {
        try {
            final NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI. Any other type,
            // no active network, or an exception (including a null context) gives NONE.
            if (networkInfo != null && networkInfo.getType() == 0) {
                return NetworkType.fromSubtype(networkInfo.getSubtype());
            }
            if (networkInfo != null && networkInfo.getType() == 1) {
                return NetworkType.WIFI;
            }
            return NetworkType.NONE;
        }
        catch (Exception ex) {
            return NetworkType.NONE;
        }
    }
    
    public static String a(final Context context) {
        // This always yields "00000000", because a() is 31 characters, well past the eight the
        // substring needs.
        return d_2.b(context).a().substring(0, 8);
    }
}
