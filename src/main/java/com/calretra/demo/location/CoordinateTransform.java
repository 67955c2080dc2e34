/*
 * Converts lon/lat points between WGS84, GCJ-02 and BD-09, and each method returns a new {lng,
 * lat} array. wgs84togcj02 shifts a point by lengths from transformlat and transformlng. Those
 * lengths are computed relative to (105, 35) and turned into degrees through the ellipsoid's radii
 * of curvature. wgs84tobd09 chains wgs84togcj02 with gcj02tobd09, which works on the polar form of
 * the point with small perturbations and a fixed offset. The methods that take isSimple first call
 * ChinaCoordinatesHelper.isOutOfChina and return the input unchanged when it reports outside.
 * gcj02tobd09 converts any input.
 */
package com.calretra.demo.location;

/**
 * WGS84 / 火星坐标系 (GCJ-02) / 百度坐标系 (BD-09) 之间的坐标转换.
 */
public class CoordinateTransform {

    /**
     * The radius formulas in wgs84togcj02 use A as the semi-major axis and EE as the squared
     * eccentricity.
     */
    static final double A = 6378245.0;
    static double EE = 0.00669342162296594323;

    private static final double PI = 3.14159265358979324;
    private static final double XPi = 52.35987755982988;

    /**
     * 火星坐标系 (GCJ-02) 转 百度坐标系 (BD-09).
     */
    public static double[] gcj02tobd09(double gg_lng, double gg_lat) {

        // Polar form of the point: z is its distance from (0, 0) and theta its angle. Each is
        // nudged by a small term driven by the other coordinate.
        double z = Math.sqrt(gg_lng * gg_lng + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * XPi);
        double theta = Math.atan2(gg_lat, gg_lng) + 0.000003 * Math.cos(gg_lng * XPi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        return new double[]{
                bd_lng,
                bd_lat
        };
    }

    /**
     * 百度坐标系 (BD-09) 转 火星坐标系 (GCJ-02).
     * 中国境外的坐标原样返回.
     */
    public static double[] bd09togcj02(double bd_lng, double bd_lat, boolean isSimple) {

        if (ChinaCoordinatesHelper.isOutOfChina(bd_lng, bd_lat, isSimple)) {
            return new double[]{bd_lng, bd_lat};
        }

        // Removes the constant offset first, then subtracts the perturbations. Here they are
        // computed at the shifted BD-09 values rather than at the GCJ-02 ones.
        double x = bd_lng - 0.0065;
        double y = bd_lat - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * XPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * XPi);

        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        return new double[]{gg_lng, gg_lat};
    }


    /**
     * WGS84 转 火星坐标系 (GCJ-02).
     * 中国境外的坐标原样返回.
     */
    public static double[] wgs84togcj02(double world_lng, double world_lat, boolean isSimple) {

        if (ChinaCoordinatesHelper.isOutOfChina(world_lng, world_lat, isSimple)) {
            return new double[]{world_lng, world_lat};
        }

        // Offsets from (105, 35). For example, a point at (116.4, 39.9) gives dLng 11.4 and dLat
        // 4.9.
        double dLng = world_lng - 105.0;
        double dLat = world_lat - 35.0;

        double dLatSpace = transformlat(dLng, dLat);
        double dLngSpace = transformlng(dLng, dLat);

        double radLat = world_lat / 180.0 * PI;
        double sinLat = Math.sin(radLat);
        double denominatorSquare = 1 - EE * sinLat * sinLat;
        double denominator = Math.sqrt(denominatorSquare);

        // 卯酉圈曲率半径
        double RN = A / denominator;
        // 子午圈曲率半径
        double Rm = A * (1 - EE)
                / (denominatorSquare * denominator);

        // Degrees are length divided by R·π/180. Longitude uses RN·cos(lat), the radius of the
        // parallel, so the same length spans more degrees farther from the equator.
        dLatSpace = (dLatSpace * 180.0) / ((Rm * PI));
        dLngSpace = (dLngSpace * 180.0) / (RN * Math.cos(radLat) * PI);

        return new double[]{world_lng + dLngSpace, world_lat + dLatSpace};
    }

    /**
     * WGS84坐标系 (WGS84) 转 百度坐标系 (BD-09)
     */
    public static double[] wgs84tobd09(double world_lng, double world_lat, boolean isSimple)
    {
        // I 将 WGS84 坐标 转换为  GCJ-02 坐标系

        double[] gcj02 = wgs84togcj02(world_lng, world_lat, isSimple);

        // II 将 GCJ-02 坐标系  转化成 BD-09 坐标系

        return gcj02tobd09(gcj02[0], gcj02[1]);

    }

    /**
     * 纬度偏移量 (相对于 105, 35 的经纬度差).
     */
    public static double transformlat(double x, double yw) {
        // sqrt(abs(x)) keeps the term defined west of 105, where x is negative.
        double ret = -100.0 + 2.0 * x + 3.0 * yw + 0.2 * yw * yw + 0.1 * x * yw + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(yw * PI) + 40.0 * Math.sin((yw / 3.0) * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin((yw / 12.0) * PI) + 320 * Math.sin(yw * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformlng(double x, double yw) {
        double ret = 300.0 + x + 2.0 * yw + 0.1 * x * x + 0.1 * x * yw + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin((x / 3.0) * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin((x / 12.0) * PI) + 300.0 * Math.sin((x / 30.0) * PI)) * 2.0 / 3.0;
        return ret;
    }
}
