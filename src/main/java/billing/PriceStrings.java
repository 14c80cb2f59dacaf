package billing;

import volume.booster.soundamplifier.R;

/**
 * Price texts per billing period; each takes the price as its one argument.
 */
public final class PriceStrings {
    /**
     * Format with getString(id, price); the price text goes in as given.
     */
    public static final int perWeek = R.string.price_per_week;
    public static final int perMonth = R.string.price_per_month;
    public static final int perQuarter = R.string.price_per_quarter;
    public static final int perYear = R.string.price_per_year;

    private PriceStrings() {
    }
}
