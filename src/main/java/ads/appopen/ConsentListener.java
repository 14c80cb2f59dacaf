package ads.appopen;

/** Told when the consent step before loading ads has ended. */
public interface ConsentListener {

    void onConsentFinished();

    /**
     * Gets a text message only, no error code.
     */
    void onConsentFailed(String error);
}
