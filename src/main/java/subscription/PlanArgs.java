package subscription;

/**
 * The extra that carries the plan a VIP screen is opened for.
 */
public final class PlanArgs {
    private PlanArgs() {
    }

    /**
     * Senders and readers of the plan extra must both use this key.
     */
    public static String extraKey() {
        return "plan";
    }
}
