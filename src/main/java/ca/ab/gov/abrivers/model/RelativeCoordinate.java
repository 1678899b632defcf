/*
 * Mutable pair of boxed floats. The no-argument constructor leaves both null, while the other
 * boxes the given values.
 */
package ca.ab.gov.abrivers.model;

public class RelativeCoordinate {
    public Float lat;
    public Float lon;

    public RelativeCoordinate() {
    }

    public RelativeCoordinate(float lat, float lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
