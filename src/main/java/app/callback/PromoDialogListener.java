package app.callback;

/**
 * Told when the user confirms the promotion dialog.
 */
public interface PromoDialogListener {
    /**
     * Only confirmation is reported; this interface has no cancel callback.
     */
    void onConfirm();
}
