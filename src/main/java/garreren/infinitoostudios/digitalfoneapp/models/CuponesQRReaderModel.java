package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * Voucher status answered after a scanned code was sent. Same fields as CuponesModel; the reader
 * only reads the total.
 */
public class CuponesQRReaderModel {
    private int total;
    private int accumulations;
    private int redemptions;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAccumulations(int accumulations) {
        this.accumulations = accumulations;
    }

    public void setRedemptions(int redemptions) {
        this.redemptions = redemptions;
    }
}
