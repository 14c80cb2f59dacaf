package app.config;

/**
 * Holds the listener type for changes of the premium flag.
 */
public final class VipManager {
    private VipManager() {
    }

    public interface OnVipChangeListener {
        /**
         * isVip is the premium flag's new value.
         */
        void onVipChanged(boolean isVip);
    }
}
