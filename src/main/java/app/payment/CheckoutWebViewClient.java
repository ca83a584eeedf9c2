/*
 * Lets the checkout page load http and https addresses inside the WebView and hands every other
 * scheme to an outside app through a VIEW intent. If no app can take the intent, it logs a warning
 * and shows a toast. The toast names an app picked from the URL scheme. The activity passed to the
 * constructor both starts the intent and shows the toast.
 */
package app.payment;

import runtime.KotlinIntrinsics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnotia.mobile.pay.CheckoutActivity;

public final class CheckoutWebViewClient extends WebViewClient {
   public final CheckoutActivity activity;

   public CheckoutWebViewClient(CheckoutActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      KotlinIntrinsics.checkNotNullParameter(view, "view");
      KotlinIntrinsics.checkNotNullParameter(request, "request");
      Uri url = request.getUrl();
      String scheme = url.getScheme();
      // A missing scheme becomes the empty string, so it counts as non-web and goes down the
      // intent path.
      if (scheme == null) {
         scheme = "";
      }
      // Non-web schemes are handed to an installed payment app
      if (!scheme.equals("http") && !scheme.equals("https")) {
         CheckoutActivity checkout = this.activity;
         Intent intent = new Intent("android.intent.action.VIEW", url).addFlags(268435456);
         KotlinIntrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
         try {
            checkout.startActivity(intent);
         } catch (ActivityNotFoundException e) {
            String message = "拉不起支付客户端：" + url;
            KotlinIntrinsics.checkNotNullParameter(message, "msg");
            Log.w("ObnoTia", message);
            String targetScheme = url.getScheme();
            String appName;
            // alipay and alipays map to one app name, wechat and weixin to another; any other
            // scheme, or none at all, gets the generic label.
            if (targetScheme != null) {
               switch (targetScheme) {
                  case "alipay":
                     appName = "支付宝";
                     break;
                  case "alipays":
                     appName = "支付宝";
                     break;
                  case "wechat":
                     appName = "微信";
                     break;
                  case "weixin":
                     appName = "微信";
                     break;
                  default:
                     appName = "支付应用";
                     break;
               }
            } else {
               appName = "支付应用";
            }
            checkout.toast("没有安装" + appName + "，请换一种支付方式");
         }
         // Returning true stops the WebView from loading the non-web URL itself, whether or not an
         // outside app started.
         return true;
      }
      // False lets the WebView load http and https pages normally.
      return false;
   }
}
