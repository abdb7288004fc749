/*
 * Computes sunrise and sunset for one instant and position and records whether that instant is in
 * state 0 or 1. The instant becomes fractional days from a fixed reference, a transit time is
 * derived from the sun's anomaly and the longitude, and the hour angle gives the offsets to
 * sunrise and sunset. Results go into the mutable fields, so each call overwrites the last.
 */
package app.util;

public final class SunTimeCalculator {
    public static SunTimeCalculator instance;
    /**
     * Milliseconds on the same scale as timeMs, or -1 when no sunrise or sunset exists for the
     * call.
     */
    public long sunrise;
    public long sunset;
    public int sunState;
    public final void computeSunTimes(long timeMs, double latitude, double longitude) {
        // Dividing by 8.64E7, the milliseconds in one day, gives fractional days since the
        // reference instant.
        float days = (timeMs - 946728000000L) / 8.64E7f;
        float anomaly = 6.24006f + 0.01720197f * days;
        double anomalyRad = anomaly;
        double equationOfCenter = Math.sin(anomalyRad) * 0.03341960161924362;
        Double eclipticLongitude = anomalyRad + equationOfCenter + Math.sin(2.0f * anomaly) * 0.00034906598739326 + Math.sin(anomaly * 3.0f) * 5.236000106378924E-6 + 1.796593063 + Math.PI;
        double westLongitude = -longitude;
        double longitudeFraction = westLongitude / 360.0;
        double adjustedDays = days - 9.0E-4f;
        float cycle = (float) Math.round(adjustedDays - longitudeFraction);
        double approximateNoon = cycle + 9.0E-4f;
        Double transit = approximateNoon + longitudeFraction + Math.sin(anomalyRad) * 0.0053 + Math.sin(2.0 * eclipticLongitude) * -0.0069;
        double obliquity = 0.4092797040939331;
        double latitudeRadians = 0.01745329238474369 * latitude;
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(eclipticLongitude));
        double hourAngleNumerator = Math.sin(-0.10471975803375244) - (Math.sin(latitudeRadians) * Math.sin(declination));
        double cosLatitude = Math.cos(latitudeRadians);
        double hourAngleDenominator = cosLatitude * Math.cos(declination);

        Double cosHourAngle = hourAngleNumerator / hourAngleDenominator;
        // acos is defined only from -1 to 1, so outside that range no crossing time exists: 1 or
        // more gives state 1, -1 or less gives state 0, both with times of -1.
        if (cosHourAngle >= 1.0) {
            sunState = 1;
            sunrise = -1L;
            sunset = -1L;
        } else if (cosHourAngle <= -1.0) {
            sunState = 0;
            sunrise = -1L;
            sunset = -1L;
        } else {
            // Half-day length as a fraction of a full turn, added to and subtracted from the
            // transit.
            double hourAngleFraction = (float) (Math.acos(cosHourAngle) / (2 * Math.PI));
            Double hourAngle = hourAngleFraction;
            Double sunsetDays = transit + hourAngle;
            double sunriseDays = transit - hourAngle;
            // Days are converted back to milliseconds and shifted by the same reference used at
            // the start.
            long sunriseMs = Math.round(sunriseDays * 8.64E7);
            sunrise = 946728000000L + sunriseMs;
            long sunsetMs = Math.round(sunsetDays * 8.64E7);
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
