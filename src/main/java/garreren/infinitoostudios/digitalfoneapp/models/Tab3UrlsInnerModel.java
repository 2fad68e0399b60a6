/*
 * Holds one inner URL entry: a group marker and group type, a name, a single navigation link and
 * its type plus a list of links, three detail lines, and a picture URL, with picture and link
 * presence flagged by booleans. Unlike the other models, the group marker is a String rather than
 * a boolean, so callers compare its text instead of testing a flag. Setters store exactly what
 * they receive.
 */
package garreren.infinitoostudios.digitalfoneapp.models;

import java.util.ArrayList;

public class Tab3UrlsInnerModel {
    /**
     * This is a String, not a boolean, and getIsGroup returns it unchanged, so it may be null,
     * empty or any text.
     */
    private String isGroup;
    private String groupType;
    private String name;
    private String navigationLinkType;
    private String navigationLink;
    /**
     * Both navigationLink and this list can be set at the same time; nothing here picks one over
     * the other.
     */
    private ArrayList<String> navigationLinkList;
    private String lineDetails1;
    private String lineDetails2;
    private String lineDetails3;
    private String pictureUrl;
    private boolean hasPicture;
    private boolean hasNavigationLink;

    public ArrayList<String> getNavigationLinkList() {
        return navigationLinkList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and getNavigationLinkList returns that
     * same object, so later changes to the list show through the model. Passing null makes the
     * getter return null.
     */
    public void setNavigationLinkList(ArrayList<String> navigationLinkList) {
        this.navigationLinkList = navigationLinkList;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getLineDetails1() {
        return lineDetails1;
    }

    public void setLineDetails1(String lineDetails1) {
        this.lineDetails1 = lineDetails1;
    }

    public String getLineDetails2() {
        return lineDetails2;
    }

    public void setLineDetails2(String lineDetails2) {
        this.lineDetails2 = lineDetails2;
    }

    public String getLineDetails3() {
        return lineDetails3;
    }

    public void setLineDetails3(String lineDetails3) {
        this.lineDetails3 = lineDetails3;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public boolean isHasNavigationLink() {
        return hasNavigationLink;
    }

    public void setHasNavigationLink(boolean hasNavigationLink) {
        this.hasNavigationLink = hasNavigationLink;
    }
}
