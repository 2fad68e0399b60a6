package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * One section header of the feed: its slot number ("1".."5"), mipmap icon name, title and type
 * ("images", "urls", "vouchers" or "contacts"). All strings start null.
 */
public class SectionsModel {
    private String number;
    private String icon;
    private String name;
    private String type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
