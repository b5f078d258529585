package magic.movement.fakeidpancard.Utilities;

/**
 * A plain mutable holder; every field stays null until its setter runs.
 */
public class StringHolder {

    private String title;
    private String subtitle;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * A banner keeps its image's address as the image path.
     */
    public String getBannerUrl() {
        return imagePath;
    }

    /**
     * A banner keeps the link of its app as the subtitle.
     */
    public String getAppLink() {
        return subtitle;
    }
}
