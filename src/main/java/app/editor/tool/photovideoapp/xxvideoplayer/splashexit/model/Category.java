package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model;

/**
 * Holds a category name, link and thumbnail. Fields stay null until their setters run.
 */
public class Category {
    private String thumb;
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLink() {
        return link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // The loaders fill the name, the package (kept as the store link id) and the banner (the
    // thumbnail); the screens read them under these names.
    public void setApplicationName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setPackageName(String packageName) {
        this.link = packageName;
    }

    public String getAppPackage() {
        return link;
    }

    public void setBanner(String banner) {
        this.thumb = banner;
    }

    public String getImage() {
        return thumb;
    }
}
