// Stand-in for the xmlparser SDK's update check result. No update check runs here, so nothing
// produces one; it only carries what the update dialog shows.
package net.fenvaro.android.xmlparser.update;

public class UpdateResult {

    private final String newPackageName;
    private final CharSequence message;

    public UpdateResult(String newPackageName, CharSequence message) {
        this.newPackageName = newPackageName;
        this.message = message;
    }

    public String getNewPackageName() {
        return newPackageName;
    }

    public CharSequence getMessage() {
        return message;
    }
}
