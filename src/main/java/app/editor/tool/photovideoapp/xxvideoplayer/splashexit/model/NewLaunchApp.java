package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

/**
 * Holds a category, a subtitle, an icon URL, an app name and a package name, each null until set.
 */
public class NewLaunchApp {

    private String category;
    private String subtitle;
    private String iconUrl;
    private String applicationName;
    private String packageName;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconLink(String iconLink) {
        this.iconUrl = iconLink;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
