package app.util;

/**
 * Computes sunrise and sunset around a given instant and whether it is day or night.
 */
public final class SunTimeCalculator {
    public static SunTimeCalculator instance;
    public long sunrise;
    public long sunset;
    public int sunState;
    /**
     * Results go to the fields; when the sun never crosses the horizon that day both times are -1.
     */
    public final void computeSunTimes(long timeMs, double latitude, double longitude) {
        // Days since the epoch offset used as the reference; one day is 86,400,000 ms.
        float days = (timeMs - 946728000000L) / 8.64E7f;
        float anomaly = 6.24006f + 0.01720197f * days;
        double anomalyRad = anomaly;
        double longitudeSolar = Math.sin(anomalyRad) * 0.03341960161924362;
        Double.isNaN(anomalyRad);
        Double sunSegHeal = anomalyRad + longitudeSolar + Math.sin(2.0f * anomaly) * 0.00034906598739326 + Math.sin(anomaly * 3.0f) * 5.236000106378924E-6 + 1.796593063 + 3.141592653589793;
        double left = -longitude;
        double doubleValue = left / 360.0;
        double right = days - 9.0E-4f;
        Double.isNaN(right);
        // Rounds to the nearest whole day, so the result is for the day nearest the given instant.
        float gaze = (float) Math.round(right - doubleValue);
        double value = gaze + 9.0E-4f;
        Double.isNaN(value);
        Double domain = value + doubleValue + Math.sin(anomalyRad) * 0.0053 + Math.sin(2.0 * sunSegHeal) * -0.0069;
        double headRadian = 0.4092797040939331;
        double radian = 0.01745329238474369 * latitude;
        double sunDecline1 = Math.asin(Math.sin(headRadian) * Math.sin(sunSegHeal));
        double sunDecline2 = Math.sin(-0.10471975803375244) - (Math.sin(radian) * Math.sin(sunDecline1));
        double si = Math.cos(radian);
        double cos = si * Math.cos(sunDecline1);

        Double declineEffect = sunDecline2 / cos;
        // At or above 1 there is no crossing; state 1 is reported with no times.
        if (declineEffect >= 1.0) {
            sunState = 1;
            sunrise = -1L;
            sunset = -1L;
        } else if (declineEffect <= -1.0) {
            sunState = 0;
            sunrise = -1L;
            sunset = -1L;
        } else {
            // Half-day length as a fraction of a full turn, added to and subtracted from the
            // midday value.
            double decValue = (float) (Math.acos(declineEffect) / 6.283185307179586);
            Double declineHorizon = decValue;
            Double.isNaN(declineHorizon);
            Double sunCulmination = domain + declineHorizon;
            double domainEffect = domain - declineHorizon;
            long sunriseMs = Math.round(domainEffect * 8.64E7);
            sunrise = 946728000000L + sunriseMs;
            long sunsetMs = Math.round(sunCulmination * 8.64E7);
            sunset = 946728000000L + sunsetMs;

            // State 0 (day) only when the instant is after sunrise and before sunset; otherwise 1.
            if (sunrise < timeMs && sunset > timeMs) {
                sunState = 0;
            } else {
                sunState = 1;
            }
        }
    }


}
