package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * One row of the location-aware contact list: the contact's name and picture with its distance in
 * metres from the device. The distance stays 0 when it could not be measured, which the adapter
 * shows as blank.
 */
public class DistanceModel {
    private String name;
    private String pictureUrl;
    private double distance;
    private boolean orderByLocation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isOrderByLocation() {
        return orderByLocation;
    }

    public void setOrderByLocation(boolean orderByLocation) {
        this.orderByLocation = orderByLocation;
    }
}
