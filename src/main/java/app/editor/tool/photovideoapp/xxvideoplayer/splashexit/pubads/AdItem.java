package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads;

/**
 * One house ad: the promoted app's name, image URL and link.
 */
public class AdItem {

    private String name;
    private String image;
    private String link;

    public AdItem(String name, String image, String link) {
        this.name = name;
        this.image = image;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
