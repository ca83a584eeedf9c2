package app.ui;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class GuideWebChromeClient extends WebChromeClient {
   @Override
   public final boolean onConsoleMessage(ConsoleMessage message) {
      if (message != null) {
         // The console output is read but not forwarded anywhere.
         message.message();
         message.lineNumber();
      }

      // Returning true marks every console message as handled.
      return true;
   }
}
