/*
 * Geometry helpers for GeoJSON layers shown on a Google map, handling only Polygon and
 * MultiPolygon features. Layer objects are checked against the screen through each polygon's
 * outer-ring bounding box, tested for containing a point, measured for bounds and searched for a
 * vertex near a target. getPointInsideLayer combines the bounds, containment and nearest-vertex
 * helpers. The JsonObject methods read raw GeoJSON, whose positions are [longitude, latitude], to
 * build a bounding box or count positions.
 */
package ca.ab.gov.abrivers.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon;
import com.google.maps.android.data.geojson.GeoJsonPolygon;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

    private final static String Tag = "MapUtils";

    /**
     * Keeps, in input order, the layers that have at least one polygon whose outer-ring bounding
     * box overlaps screenBounds. Each layer is added at most once, because both the break and the
     * labelled continue leave the feature loop as soon as the layer is added.
     */
    public static List<GeoJsonLayer> filterLayers(List<GeoJsonLayer> layers, LatLngBounds screenBounds){

        List<GeoJsonLayer> showLayers = new ArrayList<>();

        layerLoop:
        for (GeoJsonLayer layer: layers) {
            for (GeoJsonFeature feature: layer.getFeatures()) {
                Geometry geometry = feature.getGeometry();

                if(geometry instanceof GeoJsonPolygon){
                    if(polygonInBounds((GeoJsonPolygon) geometry, screenBounds)){
                        showLayers.add(layer);
                        break;
                    }
                }
                else if(geometry instanceof GeoJsonMultiPolygon){
                    GeoJsonMultiPolygon multiPolygon = (GeoJsonMultiPolygon)geometry;

                    for (GeoJsonPolygon polygon: multiPolygon.getPolygons()) {
                        if(polygonInBounds(polygon, screenBounds)){
                            showLayers.add(layer);
                            continue layerLoop;
                        }
                    }
                }
            }
        }

        return showLayers;
    }

    /**
     * Only the outer ring, index 0, is tested; a polygon with no rings counts as outside.
     */
    private static boolean polygonInBounds(GeoJsonPolygon polygon, LatLngBounds bounds) {
            List<? extends List<LatLng>> coordinates = polygon.getCoordinates();
            if (coordinates.size() > 0) {
                return boundsIntersect(getPolygonBounds(coordinates.get(0)), bounds);
            }

        return false;
    }

    /**
     * Returns true when, on each axis, at least one of box1's two corner values is <= box2's
     * north-east value and at least one is >= box2's south-west value. For example, box1
     * longitudes -115..-114 against box2 longitudes -116..-113 pass both longitude tests.
     */
    private static boolean boundsIntersect(LatLngBounds box1, LatLngBounds box2){

        if(box1.northeast.longitude <= box2.northeast.longitude
                || box1.southwest.longitude <= box2.northeast.longitude){
            if(box1.northeast.latitude <= box2.northeast.latitude
                    || box1.southwest.latitude <= box2.northeast.latitude){
                if(box1.northeast.longitude >= box2.southwest.longitude
                        || box1.southwest.longitude >= box2.southwest.longitude){
                    if(box1.northeast.latitude >= box2.southwest.latitude
                            || box1.southwest.latitude >= box2.southwest.latitude){
                        return true;
                    }
                }
            }
        }

        // Perhaps calculate if box2 completely inside box1?
        return false;
    }

    /**
     * Seeds a single-point box at the first coordinate and grows it to cover every point, so the
     * list must hold at least one point.
     */
    public static LatLngBounds getPolygonBounds(List<LatLng> coordinates){
        LatLngBounds bounds = new LatLngBounds(coordinates.get(0), coordinates.get(0));
        for (LatLng point: coordinates) {
            bounds = bounds.including(point);
        }

        return bounds;
    }

    /**
     * Unions the outer-ring bounds of every Polygon and of every part of each MultiPolygon;
     * returns null if the layer has no such feature.
     */
    public static LatLngBounds getGeoJsonLayerBounds(GeoJsonLayer layer){
        LatLngBounds layerBounds = null;
        // TODO: Possibly get a better way to get all coordinates from the GeoJson
        for (GeoJsonFeature feature: layer.getFeatures()) {
            Geometry geometry = feature.getGeometry();

            if(geometry instanceof GeoJsonMultiPolygon){
                GeoJsonMultiPolygon multiPolygon = (GeoJsonMultiPolygon) geometry;
                for(GeoJsonPolygon polygon: multiPolygon.getPolygons()){
                    layerBounds = includeGeoJsonPolygonBounds(polygon, layerBounds);
                }
            }
            else if(geometry instanceof GeoJsonPolygon){
                GeoJsonPolygon polygon = (GeoJsonPolygon) geometry;
                layerBounds = includeGeoJsonPolygonBounds(polygon, layerBounds);
            }
        }
        return layerBounds;
    }

    private static LatLngBounds includeGeoJsonPolygonBounds(GeoJsonPolygon geometry, LatLngBounds bounds) {
        // Null bounds cannot be extended, so the first polygon seeds the box with its first
        // outer-ring point; later calls extend the box passed in.
        if(bounds == null) {
            LatLng point = geometry.getCoordinates().get(0).get(0);
            bounds = new LatLngBounds(point, point);
        }
        for (LatLng point: geometry.getCoordinates().get(0)) {
            bounds = bounds.including(point);
        }

        return bounds;
    }

    /**
     * Returns true as soon as any Polygon, or any part of a MultiPolygon, contains the point;
     * other geometry types are ignored.
     */
    public static boolean isInside(LatLng point, GeoJsonLayer layer) {

        // TODO: This only uses a area polygon but I think there are other types
        for(GeoJsonFeature feature: layer.getFeatures()){
            Geometry geometry = feature.getGeometry();
            if(geometry instanceof GeoJsonMultiPolygon){
                GeoJsonMultiPolygon multiPolygon = (GeoJsonMultiPolygon) geometry;
                for(GeoJsonPolygon polygon: multiPolygon.getPolygons()){
                    if(isInside(point, polygon))
                        return true;
                }
            }
            else if(geometry instanceof GeoJsonPolygon && isInside(point, (GeoJsonPolygon)geometry))
                return true;
        }

        return false;
    }

    /**
     * Ring 0 is the outer boundary and later rings are holes; a point counts only if it is inside
     * the outer ring and in no hole.
     */
    private static boolean isInside(LatLng point, GeoJsonPolygon polygon){
        boolean isInsideOuterRing = false;
        boolean isInsideHole = false;

        for(int i = 0; i < polygon.getCoordinates().size(); i++){
            if(i == 0){
                // The true argument makes PolyUtil treat ring edges as geodesic segments rather
                // than straight lines on the map projection.
                isInsideOuterRing = PolyUtil.containsLocation(point, polygon.getCoordinates().get(i), true);
            }
            else{
                boolean inHole = PolyUtil.containsLocation(point, polygon.getCoordinates().get(i), true);
                // Once any hole contains the point, the flag stays true for the remaining rings.
                if(isInsideHole == false && inHole)
                    isInsideHole = inHole;
            }
        }

        return (isInsideOuterRing && !isInsideHole) ? true: false;
    }

    /**
     * Copies by serializing to JSON and parsing back with Gson; any exception is printed and null
     * is returned.
     */
    private static <T> T deepCopy(T original, Class<T> type) {
        T copy = null;
        try {
            Gson gson = new Gson();
            String jsonObject = gson.toJson(original, type);
            copy = gson.fromJson(jsonObject, type);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Includes every position of every ring, holes too, of each Polygon and MultiPolygon feature,
     * and skips other types. The builder's build throws IllegalStateException if no position was
     * included.
     */
    public static LatLngBounds calculateBounds(JsonObject geoJson) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        // Iterate through the features and get the bounding box
        JsonArray features = geoJson.get("features").getAsJsonArray();
        for (JsonElement featureElement : features) {
            JsonObject feature = featureElement.getAsJsonObject();
            JsonObject geometry = feature.get("geometry").getAsJsonObject();
            String type = geometry.get("type").getAsString();
            JsonArray coordinates = geometry.get("coordinates").getAsJsonArray();

            switch (type) {
                case "Polygon":
                    for (int i = 0; i < coordinates.size(); i++) {
                        JsonArray ring = coordinates.get(i).getAsJsonArray();
                        for (int j = 0; j < ring.size(); j++) {
                            // GeoJSON orders a position as [longitude, latitude], the reverse of
                            // LatLng, so the two values are swapped when the point is built.
                            JsonArray pos = ring.get(j).getAsJsonArray();
                            double lon = pos.get(0).getAsDouble(); // Longitude
                            double lat = pos.get(1).getAsDouble(); // Latitude

                            builder.include(new LatLng(lat, lon)); // Now (Lat, Lon)
                        }
                    }
                    break;
                case "MultiPolygon":
                    // A MultiPolygon adds one nesting level: polygons, then rings, then positions.
                    for (int i = 0; i < coordinates.size(); i++) {
                        JsonArray polygon = coordinates.get(i).getAsJsonArray();
                        for (int j = 0; j < polygon.size(); j++) {
                            JsonArray ring = polygon.get(j).getAsJsonArray();
                            for (int k = 0; k < ring.size(); k++) {
                                JsonArray pos = ring.get(k).getAsJsonArray();
                                double lon = pos.get(0).getAsDouble(); // Longitude
                                double lat = pos.get(1).getAsDouble(); // Latitude

                                builder.include(new LatLng(lat, lon)); // Now (Lat, Lon)
                            }
                        }
                    }
                    break;
                default:
                    // continue moves to the next feature; nothing follows the switch, so it acts
                    // like break here.
                    continue;
            }
        }
        return builder.build();
    }

    /**
     * Replaces entry i of ring, a JSON array of rings, with the given coordinates written in order
     * as [longitude, latitude] pairs.
     */
    private static void updatePolygon(int i, JsonArray ring, List<LatLng> coordinates) {
        JsonArray outerRing = new JsonArray();
        for (LatLng coordinate: coordinates) {
            JsonArray pos = new JsonArray();
            pos.add(coordinate.longitude);
            pos.add(coordinate.latitude);
            outerRing.add(pos);
        }

        ring.set(i, outerRing);
    }

    /**
     * Sums ring lengths for Polygon and MultiPolygon features, holes included, and counts each
     * ring's repeated closing position. A square ring stored as five positions adds 5; other
     * geometry types add nothing.
     */
    public static int countCoordinates(JsonObject geoJson) {
        int result = 0;
        // Iterate through the features and count their coordinates
        JsonArray features = geoJson.get("features").getAsJsonArray();
        for (JsonElement featureElement : features) {
            JsonObject feature = featureElement.getAsJsonObject();
            JsonObject geometry = feature.get("geometry").getAsJsonObject();
            String type = geometry.get("type").getAsString();
            JsonArray coordinates = geometry.get("coordinates").getAsJsonArray();

            switch (type) {
                case "Polygon":
                    for (int i = 0; i < coordinates.size(); i++) {
                        JsonArray ring = coordinates.get(i).getAsJsonArray();
                        result += ring.size();
                    }
                    break;
                case "MultiPolygon":
                    for (int i = 0; i < coordinates.size(); i++) {
                        JsonArray polygon = coordinates.get(i).getAsJsonArray();
                        for (int j = 0; j < polygon.size(); j++) {
                            JsonArray ring = polygon.get(j).getAsJsonArray();
                            result += ring.size();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Running best match shared across polygons: distance starts at Double.MAX_VALUE so the first
     * vertex seen always replaces it, and point stays null until then.
     */
    private static class ClosestPoint{
        public double distance = Double.MAX_VALUE;
        public LatLng point;
    }

    /**
     * Passes one ClosestPoint through the outer ring of every Polygon and MultiPolygon part, so
     * the result is the nearest vertex in the whole layer; it is null if the layer has no polygon
     * vertices.
     */
    public static LatLng getLayerPointClosestTo(LatLng target, GeoJsonLayer layer) {

        ClosestPoint closest = new ClosestPoint();

        // TODO: This only uses a area polygon but I think there are other types
        for(GeoJsonFeature feature: layer.getFeatures()){
            Geometry geometry = feature.getGeometry();
            if(geometry instanceof GeoJsonMultiPolygon){
                GeoJsonMultiPolygon multiPolygon = (GeoJsonMultiPolygon) geometry;
                for(GeoJsonPolygon polygon: multiPolygon.getPolygons()){
                    closest = getPolygonPointClosestTo(target, polygon, closest);
                }
            }
            else if(geometry instanceof GeoJsonPolygon) {
                GeoJsonPolygon polygon = (GeoJsonPolygon) geometry;
                closest = getPolygonPointClosestTo(target, polygon, closest);
            }
        }
        return closest.point;
    }

    private static ClosestPoint getPolygonPointClosestTo(LatLng target, GeoJsonPolygon polygon, ClosestPoint closest){
        // Iterate over all the polygon points and find the shortest distance
        for (LatLng point : polygon.getCoordinates().get(0)) {
            // This is Manhattan distance in degrees: target (50, -114) and vertex (51, -112) give
            // 1 + 2 = 3. Because the test is strict, a tie keeps the vertex found first.
            double distance = Math.abs(point.longitude - target.longitude) + Math.abs(point.latitude - target.latitude);     // Approximate distance
            if (distance < closest.distance) {
                closest.distance = distance;
                closest.point = point;
            }
        }
        return closest;
    }

    /**
     * Tries the centre of the layer's bounding box first; if that lies outside, returns a point
     * pushed from the centre past the nearest outer-ring vertex.
     */
    public static LatLng getPointInsideLayer(GeoJsonLayer layer){
        LatLngBounds boundingBox = MapUtils.getGeoJsonLayerBounds(layer);
        LatLng layerCenter = boundingBox.getCenter();
        if(MapUtils.isInside(layerCenter, layer))
            return layerCenter;

        LatLng closestPoint = getLayerPointClosestTo(layerCenter, layer);

        // Scaling the centre-to-vertex offset by 1.1 lands 10% beyond the vertex: centre (50,
        // -114) and vertex (51, -113) give (51.1, -112.9).
        double latDistance = (closestPoint.latitude - layerCenter.latitude) * 1.1;
        double lngDistance = (closestPoint.longitude - layerCenter.longitude) * 1.1;

        return new LatLng(layerCenter.latitude  + (latDistance), layerCenter.longitude + (lngDistance));
    }

    /**
     * Returns a Polygon feature's geometry as is, only the first part of a MultiPolygon, and null
     * for other types.
     */
    public static GeoJsonPolygon getGeoJsonFeaturePolygon(GeoJsonFeature feature){
        Geometry geoJsonfeatureGeom = feature.getGeometry();

        if(geoJsonfeatureGeom instanceof GeoJsonPolygon){
            return (GeoJsonPolygon) geoJsonfeatureGeom;
        }
        else if(geoJsonfeatureGeom instanceof GeoJsonMultiPolygon){
            return ((GeoJsonMultiPolygon) geoJsonfeatureGeom).getPolygons().get(0);

        }
        return null;
    }
}
