package info;

/**
 * The app's store package and its feedback address, as the application hands them to the base.
 */
public class AppInfo {

    /**
     * Both fields are set once, in the constructor.
     */
    private final String packageName;
    private final String email;

    public AppInfo(String packageName, String email) {
        this.packageName = packageName;
        this.email = email;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getEmail() {
        return email;
    }
}
