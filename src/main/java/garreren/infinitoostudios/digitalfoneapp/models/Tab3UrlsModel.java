/*
 * Stores one row: a picture flag and URL, a group flag with type and name, and three detail lines,
 * all held as given and read back unchanged. Booleans start false and strings start null until
 * set.
 */
package garreren.infinitoostudios.digitalfoneapp.models;

public class Tab3UrlsModel {
    private boolean hasPicture;
    /**
     * A boolean here, read with isGroup() and written with setIsGroup(). The inner model keeps the
     * same marker as a String, so copying between the two needs a conversion.
     */
    private boolean isGroup;
    private String tab3GroupType;
    private String tab3GroupName;
    private String tab3PictureUrl;
    /**
     * The three detail lines are separate fields with no ordering or count rule; any of them may
     * be null while the others are set.
     */
    private String tab3LineDetails1;
    private String tab3LineDetails2;
    private String tab3LineDetails3;

    public String getTab3GroupName() {
        return tab3GroupName;
    }

    public void setTab3GroupName(String tab3GroupName) {
        this.tab3GroupName = tab3GroupName;
    }

    public String getTab3GroupType() {
        return tab3GroupType;
    }

    public void setTab3GroupType(String tab3GroupType) {
        this.tab3GroupType = tab3GroupType;
    }

    public String getTab3LineDetails1() {
        return tab3LineDetails1;
    }

    public void setTab3LineDetails1(String tab3LineDetails1) {
        this.tab3LineDetails1 = tab3LineDetails1;
    }

    public String getTab3LineDetails2() {
        return tab3LineDetails2;
    }

    public void setTab3LineDetails2(String tab3LineDetails2) {
        this.tab3LineDetails2 = tab3LineDetails2;
    }

    public String getTab3LineDetails3() {
        return tab3LineDetails3;
    }

    public void setTab3LineDetails3(String tab3LineDetails3) {
        this.tab3LineDetails3 = tab3LineDetails3;
    }

    public String getTab3PictureUrl() {
        return tab3PictureUrl;
    }

    public void setTab3PictureUrl(String tab3PictureUrl) {
        this.tab3PictureUrl = tab3PictureUrl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }
}
