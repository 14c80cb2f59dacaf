package app.gift;

/**
 * Receives the outcome of a gift dialog.
 */
public interface ResultCallback {
    /**
     * Called with -1 when the dialog is confirmed or has nothing to show.
     */
    void onResult(Object result);
}
