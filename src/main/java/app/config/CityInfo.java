/*
 * Mutable holder for a located place: country, province, city, area and coordinates, each set
 * through its own setter and printed by toString. Latitude and longitude stay 0.0 until set.
 */
package app.config;

public class CityInfo {

    private String province;
    private String city;
    private String area;
    private String countryName;
    private double longitude;
    private double latitude;
    private boolean enabled = true;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Country name has a setter but no getter; toString is its only read in this class.
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CityInfo{mCountryName='");
        sb.append(this.countryName);
        sb.append("', mProvince='");
        sb.append(this.province);
        sb.append("', mCity='");
        sb.append(this.city);
        sb.append("', mArea='");
        sb.append(this.area);
        sb.append("', latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append('}');
        return sb.toString();
    }
}
