package app.session;

import app.context.TaskContinuation;
import app.coroutines.CoroutineBuilders;
import app.coroutines.CoroutineDispatchers;
import app.http.ContentType;
import app.http.HttpClient;
import app.net.Resolver;
import app.result.LazyValue;
import app.text.StringUtil;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

public final class NetworkClient {
   public static final NetworkClient INSTANCE = new NetworkClient();
   public static final ContentType JSON_MEDIA_TYPE;
   public static final LazyValue defaultClient;
   public static final LazyValue noTimeoutClient;

   static {
      Pattern typePattern = ContentType.PATTERN;
      JSON_MEDIA_TYPE = Resolver.toMediaType("application/json; charset=utf-8");
      HttpClientConfigFactory defaultFactory = HttpClientConfigFactory.DEFAULT;
      // Both clients are built on the first get(), not when this class loads.
      defaultClient = new LazyValue(defaultFactory);
      HttpClientConfigFactory noTimeoutFactory = HttpClientConfigFactory.NO_TIMEOUT;
      noTimeoutClient = new LazyValue(noTimeoutFactory);
   }

   public static Object execute(NetworkClient client, Context context, String method, String url, JSONObject body, boolean flag, TaskContinuation continuation) {
      // Every request made through execute uses the default client and its 8 s / 15 s limits.
      HttpClient httpClient = (HttpClient) NetworkClient.defaultClient.get();
      // The request block runs on the IO dispatcher, and its result comes back through the
      // continuation, not on the caller's thread.
      return CoroutineBuilders.withContext(CoroutineDispatchers.IO, new ExecuteRequestBlock(context, url, flag, method, body, httpClient, null), continuation);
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

   public static Object getDefault(Context context, String url, TaskContinuation continuation) {
      // Always passes false for the flag.
      return INSTANCE.get(context, url, false, continuation);
   }

   public final Object get(Context context, String url, boolean flag, TaskContinuation continuation) {
      return execute(this, context, "GET", url, null, flag, continuation);
   }
}
