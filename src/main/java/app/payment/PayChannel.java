/*
 * Immutable value pairing a code with a name. equals compares both fields, and hashCode mixes them
 * as code hash times 31 plus name hash, so hashCode needs both fields non-null.
 */
package app.payment;

import runtime.KotlinIntrinsics;

public final class PayChannel {
   public final String code;
   public final String name;

   public PayChannel(String code, String name) {
      this.code = code;
      this.name = name;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PayChannel)) {
         return false;
      } else {
         PayChannel channel = (PayChannel) other;
         if (!KotlinIntrinsics.areEqual(this.code, channel.code)) {
            return false;
         } else {
            return KotlinIntrinsics.areEqual(this.name, channel.name);
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.code.hashCode() * 31 + this.name.hashCode();
   }

   @Override
   public final String toString() {
      return "Channel(code=" + this.code + ", name=" + this.name + ")";
   }
}
