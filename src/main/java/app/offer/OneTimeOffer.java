/*
 * Wraps the store details of a one-time product together with an optional purchase record, exposes
 * its id, price and purchase state, and builds the product parameters for a billing flow. When the
 * product carries no one-time offer details, the price getters fall back to "USD", 0 micros and an
 * empty string instead of failing.
 */
package app.offer;

import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import kotlin.jvm.internal.Intrinsics;

import purchase.PurchaseWrapper;

public final class OneTimeOffer {
    private final ProductDetails productDetails;
    private final PurchaseWrapper purchase;

    public OneTimeOffer(ProductDetails productDetails, PurchaseWrapper purchase) {
        this.productDetails = productDetails;
        this.purchase = purchase;
        // Logging calls toString, which reads the product id, so a null productDetails fails here,
        // during construction.
        Log.d("AcmeIabOfferOnetime", this.toString());
    }

    public final BillingFlowParams.ProductDetailsParams buildProductDetailsParams() {
        // Unlike SubscriptionOfferItem, no offer token is set.
        return BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(this.productDetails)
                .build();
    }

    public final String getProductId() {
        String productId = this.productDetails.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
        return productId;
    }

    public final String getId() {
        return getProductId();
    }

    public final String getCurrencyCode() {
        ProductDetails.OneTimePurchaseOfferDetails ofDetails = this.productDetails.getOneTimePurchaseOfferDetails();
        String currencyCode = ofDetails == null ? null : ofDetails.getPriceCurrencyCode();
        return currencyCode == null ? "USD" : currencyCode;
    }

    public final long getPriceMicros() {
        ProductDetails.OneTimePurchaseOfferDetails ofDetails = this.productDetails.getOneTimePurchaseOfferDetails();
        return ofDetails == null ? 0L : ofDetails.getPriceAmountMicros();
    }

    public final String getFormattedPrice() {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = this.productDetails.getOneTimePurchaseOfferDetails();
        String formattedPrice = offerDetails == null ? null : offerDetails.getFormattedPrice();
        return formattedPrice == null ? "" : formattedPrice;
    }

    public final boolean isPurchased() {
        // Purchase state means only that a purchase record was supplied; its contents are not
        // inspected.
        return this.purchase != null;
    }

    @Override
    public String toString() {
        // concat appends the formatted price after ":-", so an offer without details ends in
        // ":--isBought=...".
        return "AcmeIabOfferOnetime:" + getId() + ":-".concat(getFormattedPrice()) + "-isBought=" + isPurchased();
    }
}
