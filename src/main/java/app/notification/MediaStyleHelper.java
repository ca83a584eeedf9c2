/*
 * Static wrappers that build a platform Notification.MediaStyle, attach it to a
 * Notification.Builder, and fill in the compact view actions and the media session token.
 */
package app.notification;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * The platform media style calls of MediaStyleBuilder (androidx.media's NotificationCompat.Api21Impl,
 * package-private there), each handed to android.app.Notification.
 */
public final class MediaStyleHelper {
   private MediaStyleHelper() {
   }

   public static void setMediaStyle(Notification.Builder builder, Notification.MediaStyle style) {
      builder.setStyle(style);
   }

   public static Notification.MediaStyle createMediaStyle() {
      return new Notification.MediaStyle();
   }

   /**
    * Null action indices or a null token leave that part of the style unset.
    */
   public static Notification.MediaStyle fillInMediaStyle(Notification.MediaStyle style, int[] actionIndices, MediaSessionCompat.Token token) {
      if (actionIndices != null) {
         style.setShowActionsInCompactView(actionIndices);
      }
      if (token != null) {
         // The compat token wraps the framework MediaSession.Token that the platform style needs.
         // getToken returns it typed as Object, which is why it is cast here.
         style.setMediaSession((MediaSession.Token) token.getToken());
      }
      // The same style object is returned so that calls can be chained.
      return style;
   }
}
