/*
 * A bound no-argument function that guideScreen can call to finish the guide. Invoking it runs
 * openNextScreen on the activity it was built with, which marks the guide shown and opens the next
 * screen.
 */
package app.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class OpenNextRef extends FunctionReferenceImpl implements Function0 {
   OpenNextRef(Object receiver) {
      super(0, receiver, AbstractGuideActivity.class, "intentTo", "intentTo()V", 0);
   }

   public final void openNext() {
      AbstractGuideActivity.openNextScreen((AbstractGuideActivity)receiver);
   }

   @Override
   public Object invoke() {
      this.openNext();
      return Unit.INSTANCE;
   }
}
