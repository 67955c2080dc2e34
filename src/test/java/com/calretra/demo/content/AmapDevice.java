package com.calretra.demo.content;

import android.app.Application;
import android.content.Intent;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.calretra.demo.location.CoordinateTransform;
import com.calretra.location.DeferredLocationProvider;
import com.calretra.sdk.location.LocationDependencyProvider;
import com.calretra.sdk.location.LocationHelper;
import com.calretra.sdk.location.LocationWrapper;
import com.calretra.sdk.ssp.provider.GeofenceDetectorProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/**
 * A plain stand-in of the device under AMap's location and geofence services, which can't run
 * here (they need the device's radios and AMap's servers, and Robolectric cannot instrument the
 * obfuscated AMap classes to shadow them). The app's own AMap clients are real: the location
 * client is started, the geofence client keeps the fences the app adds. This device gives what
 * AMap would: a fix in GCJ-02, handed through the app's AmapLocationProvider conversion to the
 * app's LocationHelper (as the provider's AMap listener does), and for each of the app's round
 * fences the position enters, AMap's fence broadcast (the detector's action, the fence under
 * "fence", status IN).
 */
final class AmapDevice {

    /** Custom ids of the fences the device is inside. */
    private final Set<String> inside = new HashSet<>();

    /** The device is now at this WGS84 position, as a GPS fix gives it. */
    void moveTo(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        double[] gcj = CoordinateTransform.wgs84togcj02(longitude, latitude, false);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(gcj[0]);
        fix.setLatitude(gcj[1]);
        fix.setAccuracy(10f);
        fix.setCoordType(AMapLocation.COORD_TYPE_GCJ02);
        Object provider = ((DeferredLocationProvider) LocationDependencyProvider.locationProvider()).getLocationProvider();
        Method convert = provider.getClass().getDeclaredMethod("toLocationWrapper", AMapLocation.class);
        convert.setAccessible(true);
        LocationHelper.getInstance(app).onLocationChanged((LocationWrapper) convert.invoke(provider, fix));

        Object detector = field(GeofenceDetectorProvider.getInstance().geofenceDetector(), "entity");
        if (detector == null) return;
        String action = (String) field(detector, "GEOFENCE_BROADCAST_ACTION");
        for (GeoFence fence : ((GeoFenceClient) field(detector, "geofenceClient")).getAllGeoFence()) {
            DPoint c = fence.getCenter();
            boolean in = meters(gcj[1], gcj[0], c.getLatitude(), c.getLongitude()) <= fence.getRadius();
            if (in && inside.add(fence.getCustomId())) {
                GeoFence event = new GeoFence();
                event.setCustomId(fence.getCustomId());
                event.setCenter(c);
                event.setRadius(fence.getRadius());
                event.setType(GeoFence.TYPE_ROUND);
                event.setStatus(GeoFence.STATUS_IN);
                app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("fence", event));
            } else if (!in) {
                inside.remove(fence.getCustomId());
            }
        }
    }

    /** The custom ids of the fences the app has given AMap's geofence client. */
    List<String> fenceIds() throws Exception {
        List<String> ids = new ArrayList<>();
        Object detector = field(GeofenceDetectorProvider.getInstance().geofenceDetector(), "entity");
        if (detector != null) {
            for (GeoFence fence : ((GeoFenceClient) field(detector, "geofenceClient")).getAllGeoFence()) {
                ids.add(fence.getCustomId());
            }
        }
        return ids;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
