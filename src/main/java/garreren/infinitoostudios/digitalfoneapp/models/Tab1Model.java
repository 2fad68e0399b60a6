package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * Plain holder for one tab entry: a group flag and name, a type string, and a picture URL with its
 * own list-picture flag, all set and read through matching accessors with no checks.
 */
public class Tab1Model {
    /**
     * The lower-case "has" in this name carries into isTab1hasGroup and setTab1hasGroup, unlike
     * tab1HasListPicture.
     */
    private boolean tab1hasGroup;
    private String tab1Type;
    private String tab1PictureUrl;
    private String tab1GroupName;
    private boolean tab1HasListPicture;

    public boolean isTab1HasListPicture() {
        return tab1HasListPicture;
    }

    public void setTab1HasListPicture(boolean tab1HasListPicture) {
        this.tab1HasListPicture = tab1HasListPicture;
    }

    public boolean isTab1hasGroup() {
        return tab1hasGroup;
    }

    public void setTab1hasGroup(boolean tab1hasGroup) {
        this.tab1hasGroup = tab1hasGroup;
    }

    public String getTab1Type() {
        return tab1Type;
    }

    public void setTab1Type(String tab1Type) {
        this.tab1Type = tab1Type;
    }

    public String getTab1GroupName() {
        return tab1GroupName;
    }

    public void setTab1GroupName(String tab1GroupName) {
        this.tab1GroupName = tab1GroupName;
    }

    public String getTab1PictureUrl() {
        return tab1PictureUrl;
    }

    public void setTab1PictureUrl(String tab1PictureUrl) {
        this.tab1PictureUrl = tab1PictureUrl;
    }
}
