/*
 * Bundles a button panel's views as final fields, set once by the constructor in parameter order
 * without null checks, so callers reach the views directly instead of looking them up again.
 */
package app.ui.views;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ButtonPanelViews {
   public final LinearLayout panelContainer;
   public final Button actionButton;
   public final TextView messageLabel;
   public final FrameLayout panelFrame;
   public final ProgressBar panelProgress;

   public ButtonPanelViews(
      LinearLayout panelContainer,
      Button actionButton,
      TextView messageLabel,
      FrameLayout panelFrame,
      ProgressBar panelProgress
   ) {
      this.panelContainer = panelContainer;
      this.actionButton = actionButton;
      this.messageLabel = messageLabel;
      this.panelFrame = panelFrame;
      this.panelProgress = panelProgress;
   }
}
