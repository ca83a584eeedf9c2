/*
 * Shared case-insensitive Regex for the literal gesp, built when the class loads.
 */
package app.session;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class RegexHolder {
   public static final RegexHolder INSTANCE = new RegexHolder();
   public static final Regex pattern = new Regex("gesp", RegexOption.IGNORE_CASE);
}
