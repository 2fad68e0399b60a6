/*
 * Mutable holder for one entry's group and navigation data: each boolean flag sits beside the
 * value it describes, and callers fill it through the setters and read it back through the
 * getters. No method checks input, so a flag may be true while its paired string is null, and
 * fields keep their defaults (false, null) until set.
 */
package garreren.infinitoostudios.digitalfoneapp.models;

public class HasGroupModel {
    private boolean hasGroup;
    private String name;
    private boolean isGroup;
    private boolean hasNavigationLink;
    private String navigationLinkType;
    private String navigationLink;

    public boolean isHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Writes isGroup; under JavaBeans naming, isGroup() and this setter form a property called
     * group, separate from hasGroup.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isHasNavigationLink() {
        return hasNavigationLink;
    }

    public void setHasNavigationLink(boolean hasNavigationLink) {
        this.hasNavigationLink = hasNavigationLink;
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
}
