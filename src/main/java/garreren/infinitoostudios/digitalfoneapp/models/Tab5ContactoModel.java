package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * One contact group of a contacts section: its name and hasGroup flag. The flag is stored but
 * only the name is read by the group list.
 */
public class Tab5ContactoModel {
    private String groupName;
    private boolean hasGroup;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }
}
