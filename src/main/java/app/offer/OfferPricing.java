/*
 * Turns a Play Billing pricing phase into a billing period and display strings, with
 * parseBillingPeriod at the root. The period label picks a per-week, per-month, per-quarter or
 * per-year string resource from the period. The per-unit text rescales the phase price to a 30-day
 * month before formatting it with the phase's currency. Phases that map to UnknownPeriod skip the
 * resources and show the store's formatted price unchanged.
 */
package app.offer;

import android.content.Context;

import billing.PriceStrings;

import com.android.billingclient.api.ProductDetails;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import app.offer.SubscriptionOfferItem.BillingPeriod;

import utils.PriceFormatter;

public abstract class OfferPricing {

    public static final BillingPeriod toBillingPeriod(ProductDetails.PricingPhase pricingPhase) {
        return parseBillingPeriod(pricingPhase);
    }

    public static final String formatPeriodLabel(ProductDetails.PricingPhase pricingPhase, Context context) {
        return buildPeriodLabel(pricingPhase, context);
    }

    public static final String formatPricePerUnit(ProductDetails.PricingPhase pricingPhase, Context context) {
        return buildPricePerUnit(pricingPhase, context);
    }

    // Only phases with a billing cycle count of 0 map to a known period.
    private static final BillingPeriod parseBillingPeriod(ProductDetails.PricingPhase pricingPhase) {
        if (pricingPhase.getBillingCycleCount() == 0) {
            String billingPeriod = pricingPhase.getBillingPeriod();

            // Period strings are ISO 8601 durations; any other value, such as P6M, falls through
            // to UnknownPeriod, and a null value makes the String switch throw
            // NullPointerException.
            switch (billingPeriod) {
                case "P1W": {
                    return SubscriptionOfferItem.WeeklyPeriod.INSTANCE;
                }
                case "P1M":
                    return SubscriptionOfferItem.MonthlyPeriod.INSTANCE;
                case "P3M":
                    return SubscriptionOfferItem.QuarterlyPeriod.INSTANCE;
                case "P1Y":
                    return SubscriptionOfferItem.YearlyPeriod.INSTANCE;
            }
        }
        return SubscriptionOfferItem.UnknownPeriod.INSTANCE;
    }

    /**
     * Returns micros per 30-day month, multiplying before dividing to keep precision in long
     * arithmetic; the division truncates. Example: a yearly phase of 59,990,000 micros gives
     * 59,990,000 * 30 / 360 = 4,999,166, and a weekly one of 1,990,000 gives 59,700,000 / 7 =
     * 8,528,571.
     */
    private static final long calculateMonthlyPrice(ProductDetails.PricingPhase pricingPhase) {
        // UnknownPeriod has 1 day, so the ratio would multiply the price by 30; returning the raw
        // micros avoids that.
        if (Intrinsics.areEqual(parseBillingPeriod(pricingPhase), SubscriptionOfferItem.UnknownPeriod.INSTANCE)) {
            return pricingPhase.getPriceAmountMicros();
        }
        // Price per month: scale by the month length over the period length.
        return pricingPhase.getPriceAmountMicros() * SubscriptionOfferItem.MonthlyPeriod.INSTANCE.getDays()
                / parseBillingPeriod(pricingPhase).getDays();
    }

    private static final String buildPeriodLabel(ProductDetails.PricingPhase pricingPhase, Context context) {
        int stringResId;
        BillingPeriod period = parseBillingPeriod(pricingPhase);
        if (Intrinsics.areEqual(period, SubscriptionOfferItem.WeeklyPeriod.INSTANCE)) {
            stringResId = PriceStrings.perWeek;
        } else if (Intrinsics.areEqual(period, SubscriptionOfferItem.MonthlyPeriod.INSTANCE)) {
            stringResId = PriceStrings.perMonth;
        } else if (Intrinsics.areEqual(period, SubscriptionOfferItem.QuarterlyPeriod.INSTANCE)) {
            stringResId = PriceStrings.perQuarter;
        } else if (Intrinsics.areEqual(period, SubscriptionOfferItem.YearlyPeriod.INSTANCE)) {
            stringResId = PriceStrings.perYear;
        } else {
            // Any other BillingPeriod subclass fails fast with NoWhenBranchMatchedException
            // instead of getting a label.
            if (!Intrinsics.areEqual(period, SubscriptionOfferItem.UnknownPeriod.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            String formattedPrice = pricingPhase.getFormattedPrice();
            // checkNotNullExpressionValue throws if the billing library returns null.
            Intrinsics.checkNotNullExpressionValue(formattedPrice, "getFormattedPrice(...)");
            return formattedPrice;
        }
        // The resource receives the store-formatted price as its format argument.
        String string = context.getString(stringResId, pricingPhase.getFormattedPrice());
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    private static final String buildPricePerUnit(ProductDetails.PricingPhase pricingPhase, Context context) {
        if (Intrinsics.areEqual(parseBillingPeriod(pricingPhase), SubscriptionOfferItem.UnknownPeriod.INSTANCE)) {
            String formattedPrice = pricingPhase.getFormattedPrice();
            Intrinsics.checkNotNullExpressionValue(formattedPrice, "getFormattedPrice(...)");
            return formattedPrice;
        }
        // The rescaled micros are formatted with the phase's currency code, so a yearly plan is
        // shown as its monthly equivalent under the per-month string.
        String priceText = PriceFormatter.INSTANCE.formatMicros(calculateMonthlyPrice(pricingPhase), pricingPhase.getPriceCurrencyCode());
        String string = context.getString(PriceStrings.perMonth, priceText);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

}
