/*
 * Holds the fourteen views of a player screen as final fields, assigned once by the constructor
 * with no null checks. These include the PlayerView, the track RecyclerView, the progress bar and
 * the horizontal scroll strip.
 */
package app.ui.views;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

public final class PlayerLayoutViews {
   public final ImageView artwork;
   public final TextView title;
   public final LinearLayout controls;
   public final RecyclerView trackList;
   public final ProgressBar progressBar;
   public final ImageView thumbnail;
   public final PlayerView playerView;
   public final FrameLayout container;
   public final ImageView closeButton;
   public final LinearLayout leftPanel;
   public final LinearLayout rightPanel;
   public final HorizontalScrollView scroller;
   public final TextView subtitle;
   public final TextView caption;

   /**
    * Several parameters share a type. artwork, thumbnail and closeButton are ImageView. controls,
    * leftPanel and rightPanel are LinearLayout. title, subtitle and caption are TextView. Passing
    * two of these in swapped positions still compiles and stores them in the wrong fields, so
    * callers must follow the parameter order exactly.
    */
   public PlayerLayoutViews(
      ImageView artwork,
      TextView title,
      LinearLayout controls,
      RecyclerView trackList,
      ProgressBar progressBar,
      ImageView thumbnail,
      PlayerView playerView,
      FrameLayout container,
      ImageView closeButton,
      LinearLayout leftPanel,
      LinearLayout rightPanel,
      HorizontalScrollView scroller,
      TextView subtitle,
      TextView caption
   ) {
      this.artwork = artwork;
      this.title = title;
      this.controls = controls;
      this.trackList = trackList;
      this.progressBar = progressBar;
      this.thumbnail = thumbnail;
      this.playerView = playerView;
      this.container = container;
      this.closeButton = closeButton;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.scroller = scroller;
      this.subtitle = subtitle;
      this.caption = caption;
   }
}
