package ca.ab.gov.abrivers.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import ca.ab.gov.abrivers.utils.ListUtils;
import ca.ab.gov.abrivers.utils.MapUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.data.geojson.GeoJsonLayer;

import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Details about an advisory for a WMA.
 */
public class WmaAdvisory {
    public static final String ADVISORY_STATUS_NEW = "New";
    public static final String WATER_MANAGEMENT_ACTION_ANGLING = "angling";
    public static final String WATER_MANAGEMENT_ACTION_LICENSE = "licence";
    public static final String WATER_MANAGEMENT_ACTION_TDL = "TDL";

    @SerializedName("WMA_ID")
    @Expose
    private String wmaId;
    @SerializedName("WMA_name")
    @Expose
    private String wmaName;
    /**
     * A primitive field, so it reads as 0 when the key is absent.
     */
    @SerializedName("alert-id")
    @Expose
    private long alertId;
    @SerializedName("advisory_level")
    @Expose
    private String advisoryLevel;
    @SerializedName("alert-type")
    @Expose
    private String advisoryType;
    @SerializedName("advisory_description")
    @Expose
    private String advisoryDescription;
    @SerializedName("advisory-status")
    @Expose
    private String advisoryStatus;
    @SerializedName("advisory_start")
    @Expose
    private Date advisoryStart;
    @SerializedName("advisory_end")
    @Expose
    private Date advisoryEnd;
    @SerializedName("management_actions")
    @Expose
    private List<String> managementActions;
    @SerializedName("advisory_last_update")
    @Expose
    private Date advisoryLastUpdate;
    @SerializedName("advisory_details")
    @Expose
    private String advisoryDetails;

    public String getWmaId() {
        return wmaId;
    }

    public String getWmaName() {
        return wmaName;
    }

    public String getWmaPlainTextName() {
        // Html.fromHtml throws on a null argument, so this requires wmaName to be non-null.
        return escapeHtml(wmaName);
    }

    public long getAlertId() {
        return alertId;
    }

    public String getAdvisoryLevel() {
        return advisoryLevel;
    }

    public String getAdvisoryType() {
        return advisoryType;
    }

    public String getAdvisoryDescription() {
        return advisoryDescription;
    }

    public String getAdvisoryDescriptionPlainText() {
        // Has no null guard, unlike the advisory details getters, so advisoryDescription must be
        // non-null.
        return escapeHtml(advisoryDescription);
    }

    public String getAdvisoryStatus() {
        return advisoryStatus;
    }

    public Date getAdvisoryStart() {
        return advisoryStart;
    }

    public Date getAdvisoryEnd() {
        return advisoryEnd;
    }

    public List<String> getManagementActions() {
        // Never returns null, even when the JSON has no management_actions key.
        return ListUtils.getListOrEmpty(managementActions);
    }

    public Date getAdvisoryLastUpdate() {
        return advisoryLastUpdate;
    }

    public String getAdvisoryDetails() {
        return advisoryDetails;
    }

    public String getAdvisoryDetailsPlainText() {
        // A missing details value becomes an empty string instead of throwing.
        return escapeHtml((advisoryDetails == null) ? "" : advisoryDetails);
    }

    public Spanned getAdvisoryDetailsFormatted() {
        return replaceHtml((advisoryDetails == null) ? "" : advisoryDetails);
    }

    /**
     * Transforms Html to plain text
     * @param html Html string
     * @return String in plain text
     */
    private String escapeHtml(String html) {
        // Removes tags and decodes entities; for example, "a &amp; <b>b</b>" becomes "a & b".
        return Html.fromHtml(html).toString();
    }

    /**
     * Transforms Html to formatted text
     * @param html Html string
     * @return The formatted text
     */
    private Spanned replaceHtml(String html) {
        return Html.fromHtml(html);
    }

    /**
     * Attempt to get the geo json layer for this area.  It will attempt to find a raw resource with a name matching the wma id
     * @param context The context
     * @param map Our map
     * @param markerManager The marker manager from a GoogleMapsCollectionsManager.
     *          Optional. If null a new marker manager is created on the map object.  Markers
     *          in the layer will then have default UI options, e.g. the same image, and will
     *          behave in the same way once added to the map.  To implement custom marker
     *          styling, use a common PointStyle object for each feature that should have the
     *          same style. Similarly for polygonManager.
     * @param polygonManager The polygon manager from a GoogleMapsCollectionsManager.
     *          Optional. See description for markerManager.
     * @return The generated layer, or null if there is no matching resource or it could not be read
     */
    public GeoJsonLayer getGeoJsonLayer(Context context, GoogleMap map, MarkerManager markerManager, PolygonManager polygonManager) {
        // Builds the resource name from the id by lowercasing it and turning hyphens into
        // underscores, so "AB-12" looks up raw/wma_ab_12. A null id throws here.
        int rawResourceId = context.getResources().getIdentifier("wma_" + getWmaId().toLowerCase(Locale.ROOT).replace('-', '_'), "raw", context.getPackageName());
        // getIdentifier returns 0 when no resource with that name exists.
        if (rawResourceId != 0) {
            try {
                // Each call parses the file again and returns a new layer; the layer is not added
                // to the map here.
                return new GeoJsonLayer(map, rawResourceId, context, markerManager, polygonManager, null, null);
            } catch (IOException e) {
                // Read and parse failures are logged and turned into a null result, so callers
                // only need to check for null.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public LatLng getLocation(Context context, GoogleMap map, MarkerManager markerManager, PolygonManager polygonManager) {
        GeoJsonLayer wmaLayer = getGeoJsonLayer(context, map, markerManager, polygonManager);
        // Null when the area has no boundary resource or it could not be read.
        if (wmaLayer == null) {
            return null;
        }
        return MapUtils.getPointInsideLayer(wmaLayer);
    }

    /**
     * Comparator to sort advisories by wma name alphabetically.
     */
    public static final Comparator<WmaAdvisory> NAME_COMPARATOR = new Comparator<WmaAdvisory>() {
        public int compare(WmaAdvisory wmaAdvisoryA, WmaAdvisory wmaAdvisoryB) {
            // Case-sensitive natural String order, so uppercase names sort before lowercase ones.
            // A null name throws.
            return wmaAdvisoryA.getWmaName().compareTo(wmaAdvisoryB.getWmaName());
        }
    };
}
