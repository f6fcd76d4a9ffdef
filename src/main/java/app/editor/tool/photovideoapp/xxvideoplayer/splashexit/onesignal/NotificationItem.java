/*
 * Holds one app entry's fields with a plain getter and setter for each. Nothing is checked or
 * derived, so every field reads back what was last set, and unset strings read null while an unset
 * id reads 0.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal;

/**
 * One app entry of a push's "apps" array. The id is the notification id; bannerUrl stays null
 * when the entry has no banner.
 */
public class NotificationItem {

    /**
     * Stays 0 until setId runs.
     */
    private int id;
    private String appName;
    private String message;
    private String iconUrl;
    /**
     * Only this field's null has a set meaning; the other strings are null just until set.
     */
    private String bannerUrl;
    private String playLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }
}
