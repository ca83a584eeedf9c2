package app.ui;

import app.session.NetworkClient;
import app.util.HttpClient;
import app.util.HttpClientBuilder;

import core.UnitValue;
import functions.ActionCallback;
import httputil.HttpUtil;
import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

import java.util.concurrent.TimeUnit;

/**
 * The id picks what invoke returns: id 0 builds a new client, and any other id returns the unit
 * value.
 */
public final class HttpClientProvider extends LambdaBase implements ActionCallback {
   public static final HttpClientProvider TIMEOUT_SHORT = new HttpClientProvider(0, 0);
   /**
    * With id 1, invoke returns the unit value and no client.
    */
   public static final HttpClientProvider TIMEOUT_LONG = new HttpClientProvider(0, 1);
   public final int $id$arg;

   public HttpClientProvider(int arity, int id) {
      super(arity);
      this.$id$arg = id;
   }

   @Override
   public final Object invoke() {
      switch(this.$id$arg) {
      case 0: {
         NetworkClient instance = NetworkClient.INSTANCE;
         // Starts from the shared client's builder and sets a 15 s connect and 30 s read timeout.
         // Each call builds a new client.
         HttpClientBuilder builder = ((HttpClient)NetworkClient.noTimeoutClient.getValue()).newBuilder();
         TimeUnit unit = TimeUnit.SECONDS;
         KotlinIntrinsics.checkNotNullParameter(unit, "unit");
         builder.connectTimeout = HttpUtil.checkDuration(15L, unit);
         builder.readTimeout = HttpUtil.checkDuration(30L, unit);
         return new HttpClient(builder);
      }
      default:
         return UnitValue.INSTANCE;
      }
   }
}
