/*
 * Wraps the activity's destroyNativeAds as a one-argument function bound to one activity, so
 * guideScreen can call it with a container. invoke casts the argument to ViewGroup, throws on
 * null, forwards it and returns Unit.
 */
package app.guide;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class DestroyNativeAdsRef extends FunctionReferenceImpl implements Function1 {
   DestroyNativeAdsRef(Object receiver) {
      super(1, receiver, AbstractGuideActivity.class, "destroyNativeAds", "destroyNativeAds(Landroid/view/ViewGroup;)V", 0);
   }

   public final void destroyNativeAdsIn(ViewGroup viewGroup) {
      Intrinsics.checkNotNullParameter(viewGroup, "p0");
      ((AbstractGuideActivity)receiver).destroyNativeAds(viewGroup);
   }

   @Override
   public Object invoke(Object viewGroup) {
      this.destroyNativeAdsIn((ViewGroup)viewGroup);
      return Unit.INSTANCE;
   }
}
