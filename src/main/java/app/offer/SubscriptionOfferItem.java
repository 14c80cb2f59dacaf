/*
 * Wraps one subscription offer of a product: the product details, the chosen offer and a
 * current-plan flag supplied by the caller. Display values and the billing period all come from
 * the offer's last pricing phase. The period is computed once in the constructor, while prices and
 * labels are read from the phase on each call. BillingPeriod and its singleton subclasses give
 * each recognised period a day count, which is used for ordering and for the monthly price scaling
 * in OfferPricing.
 */
package app.offer;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class SubscriptionOfferItem {

    private final boolean currentPlan;

    private final ProductDetails.SubscriptionOfferDetails offerDetails;
    private final ProductDetails productDetails;

    public SubscriptionOfferItem(ProductDetails productDetails, ProductDetails.SubscriptionOfferDetails offerDetails, boolean currentPlan) {
        Intrinsics.checkNotNullParameter(productDetails, "productDetails");
        Intrinsics.checkNotNullParameter(offerDetails, "offerDetails");
        this.productDetails = productDetails;
        this.offerDetails = offerDetails;
        this.currentPlan = currentPlan;
        // offerDetails must be assigned first because getPricingPhases reads it; last() throws
        // NoSuchElementException if the offer has no pricing phases.
        this.period = OfferPricing.toBillingPeriod(CollectionsKt.last(getPricingPhases()));
        Log.d("AcmeIabOfferSubs", toString());
    }

    public final BillingFlowParams.ProductDetailsParams buildProductDetailsParams() {
        // Unlike a one-time offer, the offer token is included, so the flow targets this offer and
        // not just the product.
        return BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(this.productDetails)
                .setOfferToken(this.offerDetails.getOfferToken())
                .build();
    }

    public final String getProductId() {
        String productId = this.productDetails.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
        return productId;
    }

    public final String getBasePlanId() {
        String basePlanId = this.offerDetails.getBasePlanId();
        Intrinsics.checkNotNullExpressionValue(basePlanId, "getBasePlanId(...)");
        return basePlanId;
    }

    public final String getOfferId() {
        return this.offerDetails.getOfferId();
    }

    public final String getOfferKey() {
        // Example: product "pro", base plan "monthly" and offer "intro" give "pro-monthly-intro";
        // a null offer id is written as "null" by string concatenation.
        return "" + getProductId() + "-" + getBasePlanId() + "-" + getOfferId();
    }

    public final String getPlanKey() {
        // Leaves out the offer id, so every offer on the same base plan shares this key.
        return getProductId() + "-" + getBasePlanId();
    }

    /**
     * Price, currency, label and period are all taken from the pricing phase that last() picks from
     * this list.
     */
    public final List<ProductDetails.PricingPhase> getPricingPhases() {
        List<ProductDetails.PricingPhase> pricingPhaseList = this.offerDetails.getPricingPhases().getPricingPhaseList();
        Intrinsics.checkNotNullExpressionValue(pricingPhaseList, "getPricingPhaseList(...)");
        return pricingPhaseList;
    }

    public final long getPriceMicros() {
        return CollectionsKt.last(getPricingPhases()).getPriceAmountMicros();
    }

    public final String getFormattedPrice() {
        String formattedPrice = CollectionsKt.last(getPricingPhases()).getFormattedPrice();
        Intrinsics.checkNotNullExpressionValue(formattedPrice, "getFormattedPrice(...)");
        return formattedPrice;
    }

    /**
     * Fixed at construction; unlike the price getters, it does not re-read the pricing phases.
     */
    private final BillingPeriod period;

    public final BillingPeriod getPeriod() {
        return this.period;
    }

    public final String getPriceCurrencyCode() {
        String currencyCode = CollectionsKt.last(getPricingPhases()).getPriceCurrencyCode();
        Intrinsics.checkNotNullExpressionValue(currencyCode, "getPriceCurrencyCode(...)");
        return currencyCode;
    }

    /**
     * Length of a subscription period in days; periods compare by that length.
     */
    public static abstract class BillingPeriod implements Comparable {
        private final int days;

        /**
         * Private, so only classes nested in SubscriptionOfferItem can extend it; the ones here
         * each expose a singleton INSTANCE.
         */
        private BillingPeriod(int days) {
            this.days = days;
        }

        public final int getDays() {
            return this.days;
        }

        public int compareDuration(BillingPeriod other) {
            Intrinsics.checkNotNullParameter(other, "other");
            // Ordering by days gives UnknownPeriod (1) < Weekly (7) < Monthly (30) < Quarterly
            // (90) < Yearly (360).
            return Intrinsics.compare(this.days, other.days);
        }

        @Override
        public int compareTo(Object other) {
            // The raw Comparable cast means that comparing with a non-BillingPeriod throws
            // ClassCastException.
            return compareDuration((BillingPeriod) other);
        }
    }

    public static final class WeeklyPeriod extends BillingPeriod {
        public static final WeeklyPeriod INSTANCE = new WeeklyPeriod();

        private WeeklyPeriod() {
            super(7);
        }

        /**
         * Equality is by class alone, so any instance of this type matches INSTANCE; hashCode
         * returns a fixed constant to stay consistent with that.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof WeeklyPeriod)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -849099372;
        }

        @Override
        public String toString() {
            return "Weekly";
        }
    }

    public static final class MonthlyPeriod extends BillingPeriod {
        public static final MonthlyPeriod INSTANCE = new MonthlyPeriod();

        private MonthlyPeriod() {
            // 30 days is the month unit that OfferPricing scales every other period against.
            super(30);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MonthlyPeriod)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -542511782;
        }

        @Override
        public String toString() {
            return "Monthly";
        }
    }

    public static final class QuarterlyPeriod extends BillingPeriod {
        public static final QuarterlyPeriod INSTANCE = new QuarterlyPeriod();

        private QuarterlyPeriod() {
            // 90 is exactly three 30-day months, so a quarterly price scales to one third when
            // rescaled.
            super(90);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof QuarterlyPeriod)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1429736634;
        }

        @Override
        public String toString() {
            return "Quarterly";
        }
    }

    public static final class YearlyPeriod extends BillingPeriod {
        public static final YearlyPeriod INSTANCE = new YearlyPeriod();

        private YearlyPeriod() {
            // A year is counted as 360 days, twelve 30-day months, so its monthly price is the
            // yearly price divided by 12 and not by 365/30.
            super(360);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof YearlyPeriod)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -791953507;
        }

        @Override
        public String toString() {
            return "Yearly";
        }
    }

    public static final class UnknownPeriod extends BillingPeriod {
        public static final UnknownPeriod INSTANCE = new UnknownPeriod();

        private UnknownPeriod() {
            // One day keeps the ratio defined, but OfferPricing returns UnknownPeriod prices
            // without rescaling; it sorts before every known period.
            super(1);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UnknownPeriod)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1000644152;
        }

        @Override
        public String toString() {
            return "UnknownPeriod";
        }
    }

    public final boolean isCurrentPlan() {
        return this.currentPlan;
    }

    public final boolean hasTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Exact, case-sensitive match against the offer's tag list.
        return this.offerDetails.getOfferTags().contains(tag);
    }


    public final String getPricePerUnitText(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Delegates to OfferPricing with the same last phase the period came from, so a yearly
        // offer yields its per-month equivalent.
        return OfferPricing.formatPricePerUnit(CollectionsKt.last(getPricingPhases()), context);
    }

    public final String getPeriodLabel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return OfferPricing.formatPeriodLabel(CollectionsKt.last(getPricingPhases()), context);
    }

    @Override
    public String toString() {
        // Shows the last phase's raw ISO period and cycle count, e.g. P1Mx0, which are the values
        // parseBillingPeriod keys on.
        String str = "AcmeIabOfferSubs:" + this.getOfferKey() + ":" + CollectionsKt.last(this.getPricingPhases()).getBillingPeriod() + "x" + CollectionsKt.last(this.getPricingPhases()).getBillingCycleCount();
        String str2 = this.getFormattedPrice() + "-tags" + this.offerDetails.getOfferTags();
        return str + "-" + str2 + "-currPlan=" + this.currentPlan;
    }
}
