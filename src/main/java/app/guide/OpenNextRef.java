package app.guide;

import l7.B_2;

import z7.l_2;

/**
 * Zero-argument function that completes the guide on the activity it wraps: saves the flag, opens
 * the next screen and finishes.
 */
final class OpenNextRef extends l_2 implements y7.a_2 {
   OpenNextRef(Object receiver) {
      super(0, receiver, AbstractGuideActivity.class, "intentTo", "intentTo()V", 0);
   }

   public final void openNext() {
      AbstractGuideActivity.openNextScreen((AbstractGuideActivity)y);
   }

   @Override
   public Object d() {
      this.openNext();
      return B_2.a;
   }
}
