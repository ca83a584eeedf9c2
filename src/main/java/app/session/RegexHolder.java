package app.session;

import app.kotlin.RunnableRef;
import app.text.MatchOption;

public final class RegexHolder {
   public static final RegexHolder INSTANCE = new RegexHolder();
   /**
    * Case-insensitive pattern, built once and shared.
    */
   public static final RunnableRef pattern = new RunnableRef("gesp", MatchOption.IGNORE_CASE);
}
