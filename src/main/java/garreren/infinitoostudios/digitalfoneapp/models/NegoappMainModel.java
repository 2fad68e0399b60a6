/*
 * Holds the main screen's settings as flat fields: a name, a promotional picture with an optional
 * link, logo, main and full-screen pictures, and separate Android and Apple URLs. Each picture or
 * URL string comes with a boolean saying whether it is present. The class only stores and returns
 * these values, so nothing ties a flag to its string or checks a value. Fields start as false or
 * null and change only through the setters, so a caller must set both the flag and its value.
 */
package garreren.infinitoostudios.digitalfoneapp.models;

public class NegoappMainModel {
    private String name;

    private boolean hasPromotionalPicture;
    /**
     * Flag for whether the promotional picture carries a link. The link's type and target are the
     * two fields below, stored exactly as given with no check on the type text.
     */
    private boolean haslinkPromotionalPicture;
    private String promotionalPicture;
    private String promotionalPictureLinkType;
    private String promotionalPictureLink;

    private boolean hasLogoPicture;
    private String logoPicture;
    private boolean hasMainPicture;
    private String mainPicture;

    /**
     * The lower-case "home" in this name carries into isHashomeFullScreenPicture and
     * setHashomeFullScreenPicture, so callers must use that exact spelling.
     */
    private boolean hashomeFullScreenPicture;
    private String homeFullScreenPicture;

    /**
     * The two store flags are independent: both, either or neither may be true, and each has its
     * own URL field below.
     */
    private boolean hasAndroidUrl;
    private boolean hasAppleUrl;
    private String urlAndroid;
    private String urlApple;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasPromotionalPicture() {
        return hasPromotionalPicture;
    }

    public void setHasPromotionalPicture(boolean hasPromotionalPicture) {
        this.hasPromotionalPicture = hasPromotionalPicture;
    }

    /**
     * Returns the link flag alone, not combined with hasPromotionalPicture, so true here does not
     * imply that a promotional picture is set.
     */
    public boolean isHaslinkPromotionalPicture() {
        return haslinkPromotionalPicture;
    }

    public void setHaslinkPromotionalPicture(boolean haslinkPromotionalPicture) {
        this.haslinkPromotionalPicture = haslinkPromotionalPicture;
    }

    public String getPromotionalPicture() {
        return promotionalPicture;
    }

    public void setPromotionalPicture(String promotionalPicture) {
        this.promotionalPicture = promotionalPicture;
    }

    public String getPromotionalPictureLinkType() {
        return promotionalPictureLinkType;
    }

    public void setPromotionalPictureLinkType(String promotionalPictureLinkType) {
        this.promotionalPictureLinkType = promotionalPictureLinkType;
    }

    public String getPromotionalPictureLink() {
        return promotionalPictureLink;
    }

    public void setPromotionalPictureLink(String promotionalPictureLink) {
        this.promotionalPictureLink = promotionalPictureLink;
    }

    public boolean isHasLogoPicture() {
        return hasLogoPicture;
    }

    public void setHasLogoPicture(boolean hasLogoPicture) {
        this.hasLogoPicture = hasLogoPicture;
    }

    public String getLogoPicture() {
        return logoPicture;
    }

    public void setLogoPicture(String logoPicture) {
        this.logoPicture = logoPicture;
    }

    public boolean isHasMainPicture() {
        return hasMainPicture;
    }

    public void setHasMainPicture(boolean hasMainPicture) {
        this.hasMainPicture = hasMainPicture;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public boolean isHashomeFullScreenPicture() {
        return hashomeFullScreenPicture;
    }

    public void setHashomeFullScreenPicture(boolean hashomeFullScreenPicture) {
        this.hashomeFullScreenPicture = hashomeFullScreenPicture;
    }

    public String getHomeFullScreenPicture() {
        return homeFullScreenPicture;
    }

    public void setHomeFullScreenPicture(String homeFullScreenPicture) {
        this.homeFullScreenPicture = homeFullScreenPicture;
    }

    public boolean isHasAndroidUrl() {
        return hasAndroidUrl;
    }

    public void setHasAndroidUrl(boolean hasAndroidUrl) {
        this.hasAndroidUrl = hasAndroidUrl;
    }

    public boolean isHasAppleUrl() {
        return hasAppleUrl;
    }

    public void setHasAppleUrl(boolean hasAppleUrl) {
        this.hasAppleUrl = hasAppleUrl;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }

    public void setUrlAndroid(String urlAndroid) {
        this.urlAndroid = urlAndroid;
    }

    public String getUrlApple() {
        return urlApple;
    }

    public void setUrlApple(String urlApple) {
        this.urlApple = urlApple;
    }
}
