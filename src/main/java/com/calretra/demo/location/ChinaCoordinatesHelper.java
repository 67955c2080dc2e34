package com.calretra.demo.location;

/**
 * check whether the given coordinates (lon/lat) on the earth are inside
 * of China Continental or out.
 * this is a practical check, NOT a precise check.
 */
public class ChinaCoordinatesHelper
{
    /**
     * Count of leading vertices in points that trace Hong Kong / Macau; pnpoly uses it to pick
     * which slice of the array to test.
     */
    private static int HK_LENGTH = 12;

    // polygon vertices as {lon, lat}; the first HK_LENGTH points trace the Hong Kong / Macau area
    private static double[][] points = {{114.433722, 22.06431},
            {114.009458, 22.182105},
            {113.599275, 22.121763},
            {113.583463, 22.176002},
            {113.530900, 22.175318},
            {113.529542, 22.210608},
            {113.613377, 22.227435},
            {113.938514, 22.483714},
            {114.043449, 22.500274},
            {114.138506, 22.550640},
            {114.222984, 22.550960},
            {114.366803, 22.524255},
            {115.254019, 20.235733},	{121.456316, 26.504442},	{123.417261, 30.355685},
            {124.289197, 39.761103},	{126.880509, 41.774504},	{127.887261, 41.370015},
            {128.214602, 41.965359},	{129.698745, 42.452788},	{130.766139, 42.668534},
            {131.282487, 45.037051},	{133.142361, 44.842986},	{134.882453, 48.370596},
            {132.235531, 47.785403},	{130.980075, 47.80486},		{130.659026, 48.968383},
            {127.860252, 50.043973},	{125.28431, 53.667091},		{120.619316, 53.100485},
            {119.403751, 50.105903},	{117.070862, 49.690388},	{115.586019, 47.995542},
            {118.599613, 47.927785},	{118.260771, 46.707335},	{113.534759, 44.735134},
            {112.093739, 45.001999},	{111.431259, 43.489381},	{105.206324, 41.80951},
            {96.485703, 42.778692},		{94.167961, 44.991668},		{91.13043, 45.192938},
            {90.694601, 47.754437},		{87.356293, 49.232005},		{85.375791, 48.263928},
            {85.876055, 47.109272},		{82.935423, 47.285727},		{81.929808, 45.506317},
            {79.919457, 45.108122},		{79.841455, 42.178752},		{73.334917, 40.076332},
            {73.241805, 39.062331},		{79.031902, 34.206413},		{78.738395, 31.578004},
            {80.715812, 30.453822},		{81.821692, 30.585965},		{85.501663, 28.208463},
            {92.096061, 27.754241},		{94.699781, 29.357171},		{96.079442, 29.429559},
            {98.910308, 27.14066},		{97.404057, 24.494701},		{99.400021, 23.168966},
            {100.697449, 21.475914},	{102.97687, 22.616482},		{105.476997, 23.244292},
            {108.565621, 20.907735},	{107.730505, 18.193406},	{110.669856, 17.75455}};

    /**
     * Column indices into each {lon, lat} vertex.
     */
    private static int LAT = 1;
    private static int LON = 0;

    /**
     * 判断点 (x = 经度, y = 纬度) 是否在多边形内 (射线法).
     */
    private static boolean pnpoly(double x, double y, boolean isGoogle)
    {
        // With isGoogle the loop covers every vertex. Otherwise it skips the first HK_LENGTH.
        int maxLen = HK_LENGTH;
        int start = 0;
        if (!isGoogle) {
            start = maxLen;
        }
        int par = 0;
        maxLen = points.length;
        // j trails i by one vertex, so each pass tests the edge (j, i); starting j at the last
        // index closes the ring.
        int j = maxLen - 1;
        for (int i = start; i < maxLen; i++) {
            int f1 = points[i][LON] > x ? 1 : 0;
            int f2 = points[j][LON] > x ? 1 : 0;

            // This is the edge's latitude at longitude x minus y. Equal endpoint longitudes divide
            // by zero and give Infinity or NaN rather than an exception, and that result is
            // ignored because f1 == f2 then.
            int f3 = 0.0 < (( points[j][LAT] - points[i][LAT])
                    *( x - points[i][LON])
                    / ( points[j][LON] -  points[i][LON])
                    +  points[i][LAT] - y
            ) ? 1 : 0;
            if(( (f1 == 1 ) != ( f2 == 1)) && f3 == 1) {
                // Each edge crossed by the ray from the point flips the parity; an odd count means
                // the point is inside.
                par = 1 - par;
            }

            j = i;
        }

        return par == 1;
    }

    private static boolean isInGoogle(double lon, double lat) {
        if (lon <= 17.75455) return false;
        return pnpoly(lon, lat, true);
    }

    private static boolean isInBaidu(double lon, double lat) {
        if (lat <= 17.75455) return false;
        return pnpoly(lon, lat, false);
    }

    /**
     * check whether the given location on the earth is
     * outside of China Continental;
     *
     * @param simple use a bounding rectangle to check, otherwise use the
     *               polygon check.
     * @return true if the given location is outside of China
     */
    public static boolean isOutOfChina(double lon, double lat, boolean simple) {
        // simple uses the bounding rectangle; otherwise the polygon test through isInBaidu.
        if (simple) return isOutOfChinaSimple(lon, lat);
        return !isInBaidu(lon, lat);
    }

    /**
     * 一个老调的作法, 使用矩形框来判定是否在中国境内,精度不高.
     */
    private static boolean isOutOfChinaSimple(double lon, double lat) {
        // Example: (116.4, 39.9) lies within all four bounds, so it counts as inside.
        return lon < 74.000000 ||
                lon > 137.8347000 ||
                lat < 0.8293000 ||
                lat > 55.8271000;
    }

    private static boolean is_near_hkmo(double lon, double lat) {
        double lonMin = 22.000;
        double lonMax = 22.700;
        double latMin = 113.50;
        double latMax = 114.50;
        if (lonMin <= lon && lon <= lonMax &&
                latMin <= lat && lat <= latMax) {
            return true;
        }
        return false;
    }
}
