/*
 * Turns an order JSON object into a payment URL or into a sorted list of PayChannel entries. Both
 * methods read optional fields with empty-string defaults, so absent keys lead to a null URL or
 * skipped entries rather than exceptions.
 */
package app.payment;

import kotlin.collections.CollectionsKt;
import runtime.KotlinIntrinsics;
import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.NetworkClient;

public abstract class PayChannels {

    /**
     * Preferred channel order read by ChannelComparator; codes absent from it sort last.
     */
    public static final List channelCodes = CollectionsKt.listOf(new String[]{"wechat", "alipay"});

    /**
     * An h5Url starting with "http" (case-sensitive) wins. Otherwise outTradeNo and the channel
     * are appended to the built-in QR endpoint and passed through NetworkClient.resolveUrl. With
     * neither field, the result is null.
     */
    public static String buildPayUrl(JSONObject order, String str) {
        KotlinIntrinsics.checkNotNullParameter(order, "order");
        KotlinIntrinsics.checkNotNullParameter(str, "channel");
        String strOptString = order.optString("h5Url", "");
        KotlinIntrinsics.checkNotNull(strOptString);
        String str2 = StringsKt.startsWith(strOptString, "http", false) ? strOptString : null;
        if (str2 != null) {
            return str2;
        }
        String strOptString2 = order.optString("outTradeNo", "");
        KotlinIntrinsics.checkNotNull(strOptString2);
        if (strOptString2.length() == 0) {
            return null;
        }
        return NetworkClient.resolveUrl(null, "https://pay.example/api/pay/qr?no=" + strOptString2 + "&c=" + str);
    }

    /**
     * Reads the "channels" array, falling back to "items"; with neither, the list returned is
     * empty. When b is false, entries coded as the first entry of channelCodes are dropped.
     */
    public static List<PayChannel> parseChannels(JSONObject order, boolean b) {
        String tmp_str;
        ArrayList result = new ArrayList();
        JSONArray channels = order.optJSONArray("channels");
        if (channels == null) {
            channels = order.optJSONArray("items");
        }
        if (channels == null) {
            return result;
        } else {
            int n = channels.length();
            for (int i = 0; i < n; i++) {
                JSONObject channel = channels.optJSONObject(i);
                String str = "";
                // Object entries take their code from "code"; plain string entries are used as the
                // code itself.
                if (channel == null || (tmp_str = channel.optString("code", "")) == null) {
                    tmp_str = channels.optString(i, "");
                }
                KotlinIntrinsics.checkNotNull(tmp_str);
                if (tmp_str.length() != 0
                        && !(tmp_str.equals("wechat") && !b)) {
                    tmp_str.equals("alipay");
                    if (channel != null) {
                        str = channel.optString("name", "");
                    }
                    if (str == null) {
                        str = "";
                    }
                    if (str.length() == 0) {
                        // With no "name", four known codes get built-in display labels; any other
                        // code is shown as itself.
                        switch (tmp_str) {
                            case "wechat":
                                str = "微信支付";
                                break;
                            case "alipay":
                                str = "支付宝";
                                break;
                            case "huaweiiap":
                                str = "华为支付";
                                break;
                            case "miiap":
                                str = "小米支付";
                                break;
                            default:
                                str = tmp_str;
                                break;
                        }
                    }
                    result.add(new PayChannel(tmp_str, str));
                }
            }
            CollectionsKt.sortWith(result, new ChannelComparator());
            return result;
        }
    }
}
