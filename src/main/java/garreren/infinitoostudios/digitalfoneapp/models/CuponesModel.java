package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * Voucher status of this device: total coupons on the current card, all accumulations and all
 * redemptions. All start at 0.
 */
public class CuponesModel {
    private int total;
    private int accumulations;
    private int redemptions;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAccumulations() {
        return accumulations;
    }

    public void setAccumulations(int accumulations) {
        this.accumulations = accumulations;
    }

    public int getRedemptions() {
        return redemptions;
    }

    public void setRedemptions(int redemptions) {
        this.redemptions = redemptions;
    }
}
