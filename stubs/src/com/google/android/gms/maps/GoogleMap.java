package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Maps SDK's GoogleMap (com.google.android.gms.maps). The real map draws through
 * Google Play services, which no host here has; this one draws nothing. It keeps what is added to
 * it (markers, polygons, lines), its camera and settings, and calls the listeners back as the real
 * map does, on the main looper: a camera move reports its start, the move, and idle; an animation
 * reports its end after its duration, or its cancel when another camera change comes first.
 *
 * Not in the Maps SDK: {@link #getMarkers()}, {@link #getPolygons()} and {@link #getPolylines()}
 * show what the map holds, and {@link #click(LatLng)}, {@link #clickMarker(Marker)} and
 * {@link #clickMyLocationButton()} make the taps a user would.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;
    private static final int DEFAULT_ANIMATION_MILLIS = 300;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Deprecated in the Maps SDK in favour of the three listeners above; still called. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private Runnable animationEnd;
    private CancelableCallback animationCallback;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean loaded;

    private OnMapLoadedCallback onMapLoadedCallback;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnPolygonClickListener onPolygonClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnGroundOverlayClickListener onGroundOverlayClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private InfoWindowAdapter infoWindowAdapter;

    /** Made by SupportMapFragment for the view it shows the map in. */
    GoogleMap(View view) {
        this.view = view;
    }

    /** Called by SupportMapFragment once its view has been laid out: the map has loaded. */
    void onLoaded() {
        loaded = true;
        deliverMapLoaded();
    }

    /** Called once, when the map has loaded, or soon if it already has. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded) {
            deliverMapLoaded();
        }
    }

    private void deliverMapLoaded() {
        final OnMapLoadedCallback callback = onMapLoadedCallback;
        if (callback != null) {
            onMapLoadedCallback = null;
            handler.post(callback::onMapLoaded);
        }
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMaxZoomLevel() {
        // Fixed here; in the Maps SDK the maximum may depend on the map type and the place in
        // view.
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight(), density());
    }

    /** Moves at once; the listeners hear of it on the main looper. */
    public void moveCamera(CameraUpdate update) {
        final CameraPosition target = resolve(update);
        cancelAnimation();
        cameraPosition = target;
        handler.post(() -> {
            notifyMoveStarted();
            notifyMoved();
            notifyIdle();
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MILLIS, null);
    }

    /**
     * The camera reaches the target when the duration has passed; then the move and idle
     * listeners and the callback's onFinish are called. A camera change before that cancels it:
     * the camera stays where it was and the callback's onCancel is called.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // A durationMs of zero or less is not checked here and ends at once; the Maps SDK throws
        // IllegalArgumentException for it.
        final CameraPosition target = resolve(update);
        cancelAnimation();
        handler.post(this::notifyMoveStarted);
        animationEnd = new Runnable() {
            @Override
            public void run() {
                animationEnd = null;
                animationCallback = null;
                cameraPosition = target;
                // The camera jumps to the target only now, and the move listeners hear once; on
                // the real map they are called repeatedly while it travels.
                notifyMoved();
                notifyIdle();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        animationCallback = callback;
        handler.postDelayed(animationEnd, durationMs);
    }

    private void cancelAnimation() {
        if (animationEnd == null) {
            return;
        }
        handler.removeCallbacks(animationEnd);
        CancelableCallback callback = animationCallback;
        animationEnd = null;
        animationCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    private CameraPosition resolve(CameraUpdate update) {
        CameraPosition position = update.change.apply(cameraPosition, view.getWidth(), view.getHeight(), density());
        return new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private void notifyMoveStarted() {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
    }

    private void notifyMoved() {
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    private void notifyIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    // What the map shows

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Not in the Maps SDK: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Not in the Maps SDK: the polygons on the map, in the order they were added. */
    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<>(polygons));
    }

    /** Not in the Maps SDK: the lines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    // Settings

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** As on the real map, this needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // Listeners

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        // Kept only: click() hands taps to polygons and the map, never to lines or ground
        // overlays.
        onPolylineClickListener = listener;
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        onGroundOverlayClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * The info window, drag and adapter hooks below are only kept; nothing in this stub calls
     * them.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // Taps, not in the Maps SDK

    /**
     * A tap on the map at a point. The top visible, clickable polygon under it takes the tap;
     * otherwise the map click listener does.
     */
    public void click(LatLng point) {
        Polygon hit = null;
        for (Polygon polygon : polygons) {
            if (polygon.isVisible() && polygon.isClickable() && contains(polygon, point)
                    && (hit == null || polygon.getZIndex() >= hit.getZIndex())) {
                hit = polygon;
            }
        }
        if (hit != null) {
            if (onPolygonClickListener != null) {
                onPolygonClickListener.onPolygonClick(hit);
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /**
     * A tap on a visible marker. Unless the marker click listener takes it (returns true), the
     * camera moves to the marker and its info window opens, as on the real map.
     */
    public void clickMarker(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            return;
        }
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /** A tap on the my-location button, which the real map shows while my location is on. */
    public void clickMyLocationButton() {
        if (myLocationEnabled && uiSettings.isMyLocationButtonEnabled() && onMyLocationButtonClickListener != null) {
            // The returned value is not used; on the real map false lets the camera move to the
            // user's location.
            onMyLocationButtonClickListener.onMyLocationButtonClick();
        }
    }

    private static boolean contains(Polygon polygon, LatLng point) {
        if (!inside(polygon.getPoints(), point)) {
            return false;
        }
        for (List<LatLng> hole : polygon.getHoles()) {
            if (inside(hole, point)) {
                return false;
            }
        }
        return true;
    }

    /** Even-odd rule on the plain latitude/longitude plane. */
    private static boolean inside(List<LatLng> ring, LatLng point) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i);
            LatLng b = ring.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
