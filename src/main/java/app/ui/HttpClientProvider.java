/*
 * Function0 whose behavior depends on its id. For id 0 (TIMEOUT_SHORT), each invoke builds a new
 * OkHttpClient from the shared no-timeout client with a 15 second connect timeout and a 30 second
 * read timeout. Any other id, including TIMEOUT_LONG, returns Unit.
 */
package app.ui;

import app.session.NetworkClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class HttpClientProvider extends Lambda implements Function0 {
   public static final HttpClientProvider TIMEOUT_SHORT = new HttpClientProvider(0, 0);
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
         // newBuilder starts from the shared client's configuration, so its connection pool and
         // interceptors are kept and only the timeouts change.
         OkHttpClient.Builder builder = ((OkHttpClient)NetworkClient.noTimeoutClient.getValue()).newBuilder();
         TimeUnit unit = TimeUnit.SECONDS;
         KotlinIntrinsics.checkNotNullParameter(unit, "unit");
         builder.connectTimeout(15L, unit);
         builder.readTimeout(30L, unit);
         return new OkHttpClient(builder);
      }
      default:
         return Unit.INSTANCE;
      }
   }
}
