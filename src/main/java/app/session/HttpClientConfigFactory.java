package app.session;

import app.callback.ActionCallback;
import app.http.HttpClient;
import app.http.HttpClientBuilder;
import app.kotlin.KotlinIntrinsics;
import app.kotlin.LambdaBase;
import app.time.DurationUtil;

import java.util.concurrent.TimeUnit;

public final class HttpClientConfigFactory extends LambdaBase implements ActionCallback {
   /**
    * DEFAULT builds the base client. NO_TIMEOUT builds a client derived from it. Both pass arity
    * 0, and only variant picks the branch in create().
    */
   public static final HttpClientConfigFactory DEFAULT = new HttpClientConfigFactory(0, 0);
   public static final HttpClientConfigFactory NO_TIMEOUT = new HttpClientConfigFactory(0, 1);
   public final int variant;

   public HttpClientConfigFactory(int arity, int variant) {
      super(arity);
      this.variant = variant;
   }

   @Override
   public final Object create() {
      // Variant 0 builds the base client. Any other variant takes the derived branch.
      switch (this.variant) {
         case 0: {
            HttpClientBuilder builder = new HttpClientBuilder();
            TimeUnit unit = TimeUnit.SECONDS;
            KotlinIntrinsics.checkNotNullParameter(unit, "unit");
            // Connect is limited to 8 s, read and write to 15 s each, and failed connections are
            // retried.
            builder.connectTimeout = DurationUtil.checkedDuration(8L, unit);
            builder.readTimeout = DurationUtil.checkedDuration(15L, unit);
            builder.writeTimeout = DurationUtil.checkedDuration(15L, unit);
            builder.retryOnConnectionFailure = true;
            return new HttpClient(builder);
         }
         default: {
            // Derived from the default client, with read and call timeouts switched off
            NetworkClient network = NetworkClient.INSTANCE;
            // Getting the default client here forces it to be built first. The derived client
            // starts from its builder, so the connect and write limits set above still apply.
            HttpClientBuilder builder = ((HttpClient) NetworkClient.defaultClient.get()).newBuilder();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            KotlinIntrinsics.checkNotNullParameter(unit, "unit");
            builder.readTimeout = DurationUtil.checkedDuration(0L, unit);
            builder.callTimeout = DurationUtil.checkedDuration(0L, unit);
            return new HttpClient(builder);
         }
      }
   }
}
