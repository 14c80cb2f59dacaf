package app.styleable2;

public enum RenderMode {
   AUTOMATIC,
   HARDWARE,
   SOFTWARE;

   /**
    * Decides software rendering. Only AUTOMATIC looks at the arguments. In that case, a
    * dash pattern below 28 forces software, and so do more than 4 masks and mattes. Otherwise
    * SDK 25 and lower gives software, so SDK 26 gives hardware.
    */
   public boolean isSoftwareRendering(int sdkVersion, boolean hasDashPattern, int numMasksAndMattes) {
      switch (this) {
         case AUTOMATIC:
         // Any value not listed falls into the AUTOMATIC rules.
         default:
            if (hasDashPattern && sdkVersion < 28) {
               return true;
            } else if (numMasksAndMattes > 4) {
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
