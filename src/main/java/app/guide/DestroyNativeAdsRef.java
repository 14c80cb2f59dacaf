package app.guide;

import android.view.ViewGroup;

import l7.B_2;

import z7.l_2;
import z7.o_2;

/**
 * One-argument function that forwards a non-null ViewGroup to the activity's destroyNativeAds,
 * mirroring CreateNativeAdsRef. A null argument is rejected before the call.
 */
final class DestroyNativeAdsRef extends l_2 implements y7.l_2 {
   DestroyNativeAdsRef(Object receiver) {
      super(1, receiver, AbstractGuideActivity.class, "destroyNativeAds", "destroyNativeAds(Landroid/view/ViewGroup;)V", 0);
   }

   public final void destroyNativeAdsIn(ViewGroup viewGroup) {
      o_2.e(viewGroup, "p0");
      ((AbstractGuideActivity)y).destroyNativeAds(viewGroup);
   }

   @Override
   public Object h(Object viewGroup) {
      this.destroyNativeAdsIn((ViewGroup)viewGroup);
      return B_2.a;
   }
}
