package app.styleable2;

public enum RenderMode {
   AUTOMATIC,
   HARDWARE,
   SOFTWARE;

   /**
    * Decides software rendering. Only AUTOMATIC looks at the arguments. In that case, a
    * blacklisted platform below 28 forces software, and so does a feature value above 4. Otherwise
    * SDK 25 and lower gives software, so SDK 26 gives hardware.
    */
   public boolean isSoftwareRendering(int sdkVersion, boolean platformBlacklist, int feature) {
      switch (this) {
         case AUTOMATIC:
         // Any value not listed falls into the AUTOMATIC rules.
         default:
            if (platformBlacklist && sdkVersion < 28) {
               return true;
            } else if (feature > 4) {
               return true;
            } else {
               return sdkVersion <= 25;
            }
         case HARDWARE:
            return false;
         case SOFTWARE:
            return true;
      }
   }
}
