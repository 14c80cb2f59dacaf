/*
 * Turns an amount in micros and an ISO currency code into a localized currency string.
 */
package utils;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats store prices given in micros (1/1,000,000 of the currency unit).
 */
public final class PriceFormatter {
    public static final PriceFormatter INSTANCE = new PriceFormatter();

    private PriceFormatter() {
    }

    public final String formatMicros(long micros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        // For example, 36,000,000 micros becomes 36.0, printed with the default locale's currency
        // pattern.
        return format.format(micros / 1000000.0);
    }
}
