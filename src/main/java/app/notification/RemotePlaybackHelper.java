/*
 * Sets the remote playback chip, made of a device name, an icon and a tap intent, on a platform
 * media style when asked.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * The API 34 remote playback call of MediaStyleBuilder (androidx.media's NotificationCompat.Api34Impl,
 * package-private there).
 */
public final class RemotePlaybackHelper {
   private RemotePlaybackHelper() {
   }

   /**
    * The device name, icon and intent are set only when show is true; the style is returned either way.
    */
   public static Notification.MediaStyle setRemotePlaybackInfo(Notification.MediaStyle style, CharSequence deviceName, int iconResource, PendingIntent chipIntent, Boolean show) {
      // show is a boxed Boolean that is unboxed here, so a null show throws NullPointerException.
      if (show) {
         style.setRemotePlaybackInfo(deviceName, iconResource, chipIntent);
      }
      return style;
   }
}
