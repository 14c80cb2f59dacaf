/*
 * Wraps the activity's createNativeAds as a one-argument function bound to one activity, so
 * guideScreen can call it with a container. invoke casts the argument to ViewGroup, throws on
 * null, forwards it and returns Unit.
 */
package app.guide;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class CreateNativeAdsRef extends FunctionReferenceImpl implements Function1 {
   CreateNativeAdsRef(Object receiver) {
      super(1, receiver, AbstractGuideActivity.class, "createNativeAds", "createNativeAds(Landroid/view/ViewGroup;)V", 0);
   }

   public final void createNativeAdsIn(ViewGroup viewGroup) {
      Intrinsics.checkNotNullParameter(viewGroup, "p0");
      ((AbstractGuideActivity)receiver).createNativeAds(viewGroup);
   }

   @Override
   public Object invoke(Object viewGroup) {
      this.createNativeAdsIn((ViewGroup)viewGroup);
      return Unit.INSTANCE;
   }
}
