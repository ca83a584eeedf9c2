package app.ui;

public abstract class WhenMappings {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[AccessTier.values().length];
      try {
         // Ordinal 3 maps to branch 1. Every other ordinal stays 0 and takes the default branch,
         // so reordering AccessTier changes the result.
         mapping[3] = 1;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
