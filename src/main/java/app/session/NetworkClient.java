package app.session;

import kotlin.coroutines.Continuation;
import coroutines.CoroutineBuilders;
import kotlinx.coroutines.Dispatchers;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.text.StringUtil;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class NetworkClient {
   public static final NetworkClient INSTANCE = new NetworkClient();
   public static final MediaType JSON_MEDIA_TYPE;
   public static final Lazy defaultClient;
   public static final Lazy noTimeoutClient;

   static {
      JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
      HttpClientConfigFactory defaultFactory = HttpClientConfigFactory.DEFAULT;
      // Both clients are built on the first getValue(), not when this class loads.
      defaultClient = LazyKt.lazy(defaultFactory);
      HttpClientConfigFactory noTimeoutFactory = HttpClientConfigFactory.NO_TIMEOUT;
      noTimeoutClient = LazyKt.lazy(noTimeoutFactory);
   }

   public static Object execute(NetworkClient client, Context context, String method, String url, JSONObject body, boolean flag, Continuation continuation) {
      // Every request made through execute uses the default client and its 8 s / 15 s limits.
      OkHttpClient httpClient = (OkHttpClient) NetworkClient.defaultClient.getValue();
      // The request block runs on the IO dispatcher, and its result comes back through the
      // continuation, not on the caller's thread.
      return CoroutineBuilders.withContext(Dispatchers.getIO(), new ExecuteRequestBlock(context, url, flag, method, body, httpClient, null), continuation);
   }

   /**
    * Maps an I/O failure to text shown to the user. Unknown host, timeout and TLS failures get
    * fixed messages. Anything else shows at most the first 60 characters of the exception message.
    */
   public static final String toUserMessage(IOException e) {
      String message;
      if (e instanceof UnknownHostException) {
         message = "网络不可用，请检查手机的网络连接";
      } else if (e instanceof SocketTimeoutException) {
         message = "网络太慢，请稍后重试";
      } else if (e instanceof SSLException) {
         message = "安全连接失败，请检查手机日期时间是否正确";
      } else {
         String detail = e.getMessage();
         if (detail != null) {
            message = StringUtil.take(60, detail);
         } else {
            message = null;
         }
         // A null or empty exception message falls back to a generic retry hint.
         if (message == null) {
            message = "";
         }
         if (message.length() == 0) {
            message = "请检查网络后重试";
         }
      }
      return message;
   }

   public static Object getDefault(Context context, String url, Continuation continuation) {
      // Always passes false for the flag.
      return INSTANCE.get(context, url, false, continuation);
   }

   public final Object get(Context context, String url, boolean flag, Continuation continuation) {
      return execute(this, context, "GET", url, null, flag, continuation);
   }
}
