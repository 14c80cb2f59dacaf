// Stand-in for the promotion SDK's promoted-app entry (app.promotion).
package app.promotion;

public class SecondaryLink {

    private final String packageName;
    private final String title;
    private final String description;
    private final String shortDescription;

    public SecondaryLink(String packageName, String title, String description, String shortDescription) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.shortDescription = shortDescription;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
