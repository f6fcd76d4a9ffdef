/*
 * Holds a title and a URL. The server-category setters and the name and image getters read and
 * write those same two fields, so setServerCategoryBanner and setUrl overwrite each other.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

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

    // A server category's name is the title and its banner the URL.
    public String getName() {
        return this.title;
    }

    public void setServerCategoryName(String name) {
        this.title = name;
    }

    public String getImage() {
        return this.url;
    }

    public void setServerCategoryBanner(String banner) {
        this.url = banner;
    }
}
