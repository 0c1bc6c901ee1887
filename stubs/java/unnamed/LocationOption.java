// Stand-in for the map SDK's location options (Baidu LocationClientOption) under the app's name: what LocationClient asks Android for.
package unnamed;

public final class LocationOption {
    /** Milliseconds between fixes; below 1000 a fix comes only on requestLocation(). */
    int scanSpan;
    /** Whether GPS is asked as well as the network provider. */
    boolean openGps;
    /** Non-empty: each fix comes with its address. */
    String addrType;

    /** Coordinates stay as Android gives them (WGS84), whatever type is asked. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setProdName(String prodName) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** The stand-in has no separate GPS notification. */
    public void setLocationNotify() {
    }

    /** The stand-in keeps no cache that could fail. */
    public void setIgnoreCacheException() {
    }
}
