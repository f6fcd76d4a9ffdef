package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

/**
 * A title and URL pair. Both are null until set.
 */
public class CategoryItem {

    private String title;
    private String url;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
