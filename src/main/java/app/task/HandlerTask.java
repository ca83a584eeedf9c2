/*
 * Self-rescheduling Runnable. Each run reads the target controller's state, may pause playback
 * once, and posts itself again on the controller's handler after 500 ms. The loop continues until
 * the controller is marked paused.
 */
package app.task;

import app.player.VideoPlayerController;

/**
 * Runnable posted on a Handler, chosen by kind. Kind 8 is the playback watch of a
 * VideoPlayerController: every 500 ms it checks whether playback has reached the locked tail of
 * the video, and if so pauses it and runs the controller's callback once for that video.
 */
public final class HandlerTask implements Runnable {
   public final int kind;
   public final Object target;

   public HandlerTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      default: {
         VideoPlayerController controller = (VideoPlayerController)this.target;
         // A released controller is marked paused; the watch stops then and is not posted again.
         if(controller.paused) {
            return;
         }
         // No limit applies to unlocked videos or while the duration is unknown.
         Long limit = VideoPlayerController.computeSeekLimit(controller);
         // limitNotified is set before pausing, so later ticks skip this branch; e.g. a limit of
         // 30000 and a position of 30200 trigger it once, and a position equal to the limit also
         // triggers it.
         if(limit != null && !controller.limitNotified && controller.exoPlayer.getCurrentPosition() >= limit.longValue()) {
            controller.limitNotified = true;
            controller.exoPlayer.setPlayWhenReady(false);
            controller.callbacks.invoke();
         }
         // Reposting continues after the limit fires, so only the paused check ends the loop.
         controller.handler.postDelayed(this, 500L);
         return;
      }
      }
   }
}
