package app.session;

import kotlin.jvm.functions.Function0;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpClientConfigFactory extends Lambda implements Function0 {
   /**
    * DEFAULT builds the base client. NO_TIMEOUT builds a client derived from it. Both pass arity
    * 0, and only variant picks the branch in invoke().
    */
   public static final HttpClientConfigFactory DEFAULT = new HttpClientConfigFactory(0, 0);
   public static final HttpClientConfigFactory NO_TIMEOUT = new HttpClientConfigFactory(0, 1);
   public final int variant;

   public HttpClientConfigFactory(int arity, int variant) {
      super(arity);
      this.variant = variant;
   }

   @Override
   public final Object invoke() {
      // Variant 0 builds the base client. Any other variant takes the derived branch.
      switch (this.variant) {
         case 0: {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            KotlinIntrinsics.checkNotNullParameter(unit, "unit");
            // Connect is limited to 8 s, read and write to 15 s each, and failed connections are
            // retried.
            builder.connectTimeout(8L, unit);
            builder.readTimeout(15L, unit);
            builder.writeTimeout(15L, unit);
            builder.retryOnConnectionFailure(true);
            // Addresses on the placeholder hosts (cdn.example, files.example, a.assets.example ...)
            // go to the backend's base URL, in this client and in every client built from it.
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                String url = request.url().toString();
                String resolved = NetworkClient.resolveUrl(null, url);
                return chain.proceed(resolved.equals(url) ? request : request.newBuilder().url(resolved).build());
            });
            return new OkHttpClient(builder);
         }
         default: {
            // Derived from the default client, with read and call timeouts switched off
            NetworkClient network = NetworkClient.INSTANCE;
            // Getting the default client here forces it to be built first. The derived client
            // starts from its builder, so the connect and write limits set above still apply.
            OkHttpClient.Builder builder = ((OkHttpClient) NetworkClient.defaultClient.getValue()).newBuilder();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            KotlinIntrinsics.checkNotNullParameter(unit, "unit");
            builder.readTimeout(0L, unit);
            builder.callTimeout(0L, unit);
            return new OkHttpClient(builder);
         }
      }
   }
}
