/*
 * A plain holder whose getters feed two paths in the location list: measureDistances reads
 * hasCoordinates, latitude, longitude and orderByLocation, and the row tap copies the text fields
 * and coordinates into the detail screen's extras. equals and hashCode are not overridden, so
 * measureDistances' distance map tells contacts apart by identity, and two contacts with identical
 * data stay separate entries.
 */
package garreren.infinitoostudios.digitalfoneapp.models;

/**
 * One contact of a contacts section. Latitude and longitude are 0.0 when hasCoordinates is
 * false, so the flag, not the numbers, tells whether the contact has a position. created,
 * modified, city, thumbUrl and hasPicture are stored as parsed but not read by any screen.
 */
public class Tab5ContactInnerModel {
    private String name;
    private String created;
    private String modified;
    private String telephone;
    private String email;
    private String webUrl;
    private String city;
    private String address;
    /**
     * In degrees, handed to Location.distanceBetween and forwarded as "clientGeoLatitude".
     */
    private double latitude;
    private double longitude;
    private boolean hasPicture;
    private String thumbUrl;
    private String pictureUrl;
    /**
     * Only when this is true and the device position is known does the contact get a distance;
     * otherwise it sorts after every measured contact.
     */
    private boolean hasCoordinates;
    /**
     * If this is true for a single contact, measureDistances sorts the whole list by distance, not
     * just that contact.
     */
    private boolean orderByLocation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean isHasCoordinates() {
        return hasCoordinates;
    }

    public void setHasCoordinates(boolean hasCoordinates) {
        this.hasCoordinates = hasCoordinates;
    }

    public boolean isOrderByLocation() {
        return orderByLocation;
    }

    public void setOrderByLocation(boolean orderByLocation) {
        this.orderByLocation = orderByLocation;
    }
}
