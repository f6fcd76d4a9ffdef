package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

/**
 * Holds a title, a description, a link and an icon URL. Every field is null until its setter runs.
 */
public class AppItem {

    private String title;
    private String description;
    private String link;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // The loaders and adapters use these names for the title, link and icon.
    public String getName() {
        return title;
    }

    public void setApplicationName(String name) {
        this.title = name;
    }

    public String getAppLink() {
        return link;
    }

    public void setApplicationLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIconLink(String icon) {
        this.icon = icon;
    }
}
