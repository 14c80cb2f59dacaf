/*
 * Checks that a yearly price is shown per month in its own currency.
 */
package app.offer;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class OfferPricingTest {

    @Test
    public void perMonthPriceKeepsItsCurrency() throws Exception {
        // the store builds pricing phases from its JSON; the constructor is package-private
        Constructor<ProductDetails.PricingPhase> create =
                ProductDetails.PricingPhase.class.getDeclaredConstructor(JSONObject.class);
        create.setAccessible(true);
        // A one-year period priced at 36,000,000 micros in EUR is 36.00 a year. Divided over 12
        // months it gives 3.00, formatted with the euro sign as €3.00 / month.
        ProductDetails.PricingPhase yearly = create.newInstance(new JSONObject()
                .put("billingPeriod", "P1Y").put("billingCycleCount", 0)
                .put("priceAmountMicros", 36_000_000L).put("priceCurrencyCode", "EUR")
                .put("formattedPrice", "€36.00"));
        assertEquals("€3.00 / month", OfferPricing.formatPricePerUnit(yearly, RuntimeEnvironment.getApplication()));
    }
}
