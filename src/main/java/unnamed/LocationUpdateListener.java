/*
 * Relays location provider events to a LocationTracker by setting its fields and calling its
 * access$1100 and access$1700 methods. A new fix is passed on and clears the
 * temporarily-unavailable flag; only while requestPending is set does it also call access$1700
 * with true. A disabled or out-of-service provider passes null and calls access$1700 with false. A
 * temporary outage records when it began and calls access$1700 with false, while becoming
 * available only clears the flag.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    final LocationTracker owner;

    private LocationUpdateListener(LocationTracker tracker) {
        this.owner = tracker;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    LocationUpdateListener(LocationTracker tracker, byte b) {
        this(tracker);
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        LocationTracker.access$1100(this.owner, location);
        this.owner.temporarilyUnavailable = false;
        if (this.owner.requestPending) {
            LocationTracker.access$1700(this.owner, true);
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
        LocationTracker.access$1100(this.owner, null);
        LocationTracker.access$1700(this.owner, false);
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String provider, int status, Bundle bundle) {
        switch (status) {
            // out of service
            case 0:
                LocationTracker.access$1100(this.owner, null);
                LocationTracker.access$1700(this.owner, false);
                return;
            // temporarily unavailable
            case 1:
                this.owner.unavailableSince = System.currentTimeMillis();
                this.owner.temporarilyUnavailable = true;
                LocationTracker.access$1700(this.owner, false);
                return;
            // available
            case 2:
                this.owner.temporarilyUnavailable = false;
                return;
            default:
                return;
        }
    }
}
