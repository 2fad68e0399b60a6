/*
 * Describes one image item: a name, an optional picture, an optional navigation link with its
 * type, and optional discount-bonus data (trade URL, unique code, start and end dates). Each
 * optional part has a boolean flag, but the class only stores values. The flags and the strings
 * they describe stay consistent only as far as whoever calls the setters keeps them so.
 */
package garreren.infinitoostudios.digitalfoneapp.models;

public class Tab2_or_Tab1_TypeImageModel {
    private String name;
    private String discountBonusTradeUrl;
    private String navigationLinkType;
    private String navigationLink;
    private boolean hasNavigationLink;
    private boolean hasPicture;
    private String pictureUrl;
    /**
     * When this flag is false, the discountBonus fields below are still readable. They hold
     * whatever was last set, or null.
     */
    private boolean isDiscountBonus;
    private String discountBonusUniqueCode;
    /**
     * Start and end dates are raw strings with no parsing or ordering check, so an end date before
     * the start date is stored as it is.
     */
    private String discountBonusStartDate;
    private String discountBonusEndDate;

    public boolean isDiscountBonus() {
        return isDiscountBonus;
    }

    /**
     * Writes isDiscountBonus; together with isDiscountBonus() this forms the JavaBeans property
     * discountBonus.
     */
    public void setDiscountBonus(boolean discountBonus) {
        isDiscountBonus = discountBonus;
    }

    public boolean isHasNavigationLink() {
        return hasNavigationLink;
    }

    public void setHasNavigationLink(boolean hasNavigationLink) {
        this.hasNavigationLink = hasNavigationLink;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscountBonusTradeUrl() {
        return discountBonusTradeUrl;
    }

    public void setDiscountBonusTradeUrl(String discountBonusTradeUrl) {
        this.discountBonusTradeUrl = discountBonusTradeUrl;
    }

    public String getNavigationLinkType() {
        return navigationLinkType;
    }

    public void setNavigationLinkType(String navigationLinkType) {
        this.navigationLinkType = navigationLinkType;
    }

    public String getNavigationLink() {
        return navigationLink;
    }

    public void setNavigationLink(String navigationLink) {
        this.navigationLink = navigationLink;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDiscountBonusUniqueCode() {
        return discountBonusUniqueCode;
    }

    public void setDiscountBonusUniqueCode(String discountBonusUniqueCode) {
        this.discountBonusUniqueCode = discountBonusUniqueCode;
    }

    public String getDiscountBonusStartDate() {
        return discountBonusStartDate;
    }

    public void setDiscountBonusStartDate(String discountBonusStartDate) {
        this.discountBonusStartDate = discountBonusStartDate;
    }

    public String getDiscountBonusEndDate() {
        return discountBonusEndDate;
    }

    public void setDiscountBonusEndDate(String discountBonusEndDate) {
        this.discountBonusEndDate = discountBonusEndDate;
    }
}
