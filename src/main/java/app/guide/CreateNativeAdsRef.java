package app.guide;

import android.view.ViewGroup;

import l7.B_2;

import z7.l_2;
import z7.o_2;

/**
 * One-argument function that forwards a non-null ViewGroup to the activity's createNativeAds. A
 * null argument fails the check before the subclass sees it.
 */
final class CreateNativeAdsRef extends l_2 implements y7.l_2 {
   CreateNativeAdsRef(Object receiver) {
      super(1, receiver, AbstractGuideActivity.class, "createNativeAds", "createNativeAds(Landroid/view/ViewGroup;)V", 0);
   }

   public final void createNativeAdsIn(ViewGroup viewGroup) {
      o_2.e(viewGroup, "p0");
      ((AbstractGuideActivity)y).createNativeAds(viewGroup);
   }

   @Override
   public Object h(Object viewGroup) {
      this.createNativeAdsIn((ViewGroup)viewGroup);
      return B_2.a;
   }
}
