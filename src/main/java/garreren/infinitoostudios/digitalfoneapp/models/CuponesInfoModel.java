package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * The HTML "info" text of a vouchers section. Starts null.
 */
public class CuponesInfoModel {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
