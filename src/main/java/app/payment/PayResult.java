/*
 * The three outcomes a payment attempt can end with.
 */
package app.payment;

public enum PayResult {
   CONFIRM,
   CANCELED,
   FALLBACK;
}
