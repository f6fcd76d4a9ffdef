package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

/**
 * Holds a title, a description and a link. Every field is null until its setter runs.
 */
public class AppItem {

    private String title;
    private String description;
    private String link;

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
}
