/*
 * Builds the platform media notification style from actionIndices and sessionToken and sets it on
 * the framework Notification.Builder taken from the compat accessor. Both fields are read only
 * when apply runs, so they must be assigned before the notification is built.
 */
package app.notification;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

public final class MediaStyleBuilder extends NotificationCompat.Style {
   public int[] actionIndices;
   public MediaSessionCompat.Token sessionToken;

   @Override
   public final void apply(final NotificationBuilderWithBuilderAccessor builder) {
      // On API 34 and above, the new style first goes through
      // RemotePlaybackHelper.setRemotePlaybackInfo with null, 0, null and false, and only then
      // gets its indices and token; lower levels skip that call.
      if (Build.VERSION.SDK_INT >= 34) {
         MediaStyleHelper.setMediaStyle(
            ((Notification.Builder)(builder).getBuilder()),
            MediaStyleHelper.fillInMediaStyle(
               RemotePlaybackHelper.setRemotePlaybackInfo(
                  MediaStyleHelper.createMediaStyle(),
                  null,
                  0,
                  null,
                  Boolean.valueOf(false)),
               this.actionIndices,
               this.sessionToken));
      } else {
         MediaStyleHelper.setMediaStyle(
            (Notification.Builder)(builder).getBuilder(),
            MediaStyleHelper.fillInMediaStyle(MediaStyleHelper.createMediaStyle(), this.actionIndices, this.sessionToken));
      }
   }
}
