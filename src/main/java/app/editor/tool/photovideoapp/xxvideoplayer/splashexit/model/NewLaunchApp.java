package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

/**
 * Holds a category, a subtitle and an icon URL, each null until set.
 */
public class NewLaunchApp {

    private String category;
    private String subtitle;
    private String iconUrl;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
