package ca.ab.gov.abrivers.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.core.content.ContextCompat;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.IceObservationMapAerialPhoto;
import ca.ab.gov.abrivers.model.IceObservationMapIceFront;
import ca.ab.gov.abrivers.model.MarkerItem;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationPhoto;
import ca.ab.gov.abrivers.model.StationQualifier;
import ca.ab.gov.abrivers.utils.DrawableUtils;
import ca.ab.gov.abrivers.utils.StationAttributeUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws the map's cluster items by the kind of their tag: a station by its kind, tinted with the
 * colour of its advisory (or, for a low-flow station, its thresholds) and greyed when its data is
 * old; station photos, aerial ice photos and ice fronts by their own icons. A cluster that holds a
 * station with an advisory takes the highest such colour; other clusters keep the library's look.
 */
public class BasinMarkerRenderer extends DefaultClusterRenderer<MarkerItem> {

    /** A selected station is drawn this much larger than the others. */
    private static final float SELECTED_SCALE = 1.5f;

    private final Context context;

    private final IconGenerator clusterIconGenerator;

    /**
     * Filled for every single-item marker that is rendered; setAdvisoryManifest re-draws the icon
     * of every marker in it.
     */
    private final Map<MarkerItem, Marker> markerMap = new HashMap<>();

    private AdvisoryManifest advisoryManifest;

    public BasinMarkerRenderer(Context context, GoogleMap map, ClusterManager<MarkerItem> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
        clusterIconGenerator = new IconGenerator(context);
        // Gives the cluster count text the library's own cluster text style.
        clusterIconGenerator.setTextAppearance(com.google.maps.android.R.style.amu_ClusterIcon_TextAppearance);
    }

    /**
     * The manifest may be null until it loads. The markers already drawn take the new colours at
     * once.
     */
    public void setAdvisoryManifest(AdvisoryManifest advisoryManifest) {
        this.advisoryManifest = advisoryManifest;

        for (Map.Entry<MarkerItem, Marker> entry : markerMap.entrySet()) {
            // Each icon is rebuilt unselected, so a selected station's larger icon is replaced as
            // well.
            entry.getValue().setIcon(getItemIcon(entry.getKey()));
        }
    }

    /**
     * The markers drawn for single items since the map was last cleared.
     */
    public Map<MarkerItem, Marker> getMarkerMap() {
        return markerMap;
    }

    /**
     * Throws IllegalArgumentException when the station's icon has no size.
     */
    public BitmapDescriptor drawStationBitmap(Station station, boolean selected) {
        // The manifest may still be null here.
        final int colorId = StationAttributeUtils.getAdvisoryLevelColorForStation(station, advisoryManifest, 0);

        final int drawableId = getStationDrawableId(station.getStationQualifier());

        // A colour id of 0 means no advisory, so the icon keeps its own colour.
        Drawable drawable = colorId != 0
                ? DrawableUtils.getTintedDrawable(context.getResources(), drawableId, colorId)
                : ContextCompat.getDrawable(context, drawableId).mutate();

        // Greying is applied to the already tinted drawable.
        if (StationAttributeUtils.STATUS_OLD.equals(station.getStatus())) {
            drawable = DrawableUtils.convertToGrayscale(drawable);
        }

        // A 48 x 48 icon, for example, is drawn at 72 x 72 when the station is selected.
        return drawIcon(drawable, selected ? SELECTED_SCALE : 1f);
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);
        // The icon goes on the options, so it is set before the marker is added to the map.
        markerOptions.icon(getItemIcon(item));
    }

    /**
     * Called for new markers and for the markers kept from the last rendering alike; a kept marker
     * keeps its icon, such as the selected one.
     */
    @Override
    protected void onClusterItemRendered(MarkerItem clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        // Keyed by item, so a kept marker for the same item just replaces its own entry.
        markerMap.put(clusterItem, marker);
    }

    @Override
    protected BitmapDescriptor getDescriptorForCluster(Cluster<MarkerItem> cluster) {
        // The cluster's items are copied into a list for the colour lookup.
        final int colorId = StationAttributeUtils.getAdvisoryLevelColorForCluster(advisoryManifest, new ArrayList<>(cluster.getItems()));
        if (colorId == 0) {
            return super.getDescriptorForCluster(cluster);
        }

        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(ContextCompat.getColor(context, colorId));
        // One generator is shared by all clusters, so its background is set again before each icon
        // is made.
        clusterIconGenerator.setBackground(background);

        // The text uses the library's bucketing, so a cluster of 23 items shows "20+" rather than
        // its exact size.
        return BitmapDescriptorFactory.fromBitmap(clusterIconGenerator.makeIcon(getClusterText(getBucket(cluster))));
    }

    private BitmapDescriptor getItemIcon(MarkerItem item) {
        final Object tag = item.getTag();

        if (tag instanceof Station) {
            return drawStationBitmap((Station) tag, false);
        } else if (tag instanceof IceObservationMapIceFront) {
            return drawIcon(ContextCompat.getDrawable(context, R.drawable.ic_select_mapzoom_ice), 1f);
        } else if (tag instanceof StationPhoto || tag instanceof IceObservationMapAerialPhoto) {
            return drawIcon(ContextCompat.getDrawable(context, R.drawable.icon_camera), 1f);
        }

        // Any other tag gets no icon of its own.
        return null;
    }

    private static int getStationDrawableId(StationQualifier qualifier) {
        // The checks run in this order, so a qualifier that is both low flow and snow pillow gets
        // the low-flow icon. A qualifier that matches none of them gets the rivers icon.
        if (qualifier.isLowFlow()) {
            return R.drawable.ic_select_mapzoom_lowflow;
        } else if (qualifier.isSnowPillow()) {
            return R.drawable.ic_select_mapzoom_snowpillow;
        } else if (qualifier.isPrecipitation()) {
            return R.drawable.ic_select_mapzoom_precipitation;
        }
        return R.drawable.ic_select_mapzoom_rivers;
    }

    private static BitmapDescriptor drawIcon(Drawable drawable, float scale) {
        // Sizes are rounded to whole pixels: a 33-pixel side at scale 1.5 becomes 50 (49.5 rounded
        // up).
        final int width = Math.round(drawable.getIntrinsicWidth() * scale);
        final int height = Math.round(drawable.getIntrinsicHeight() * scale);

        // ARGB_8888 keeps the icon's transparent areas.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds are set to the scaled size, so the drawable is stretched to fill the whole
        // bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
