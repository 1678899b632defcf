/*
 * Describes river basins and keeps a static registry of them, built by init from string resources
 * with a number, name, overlay drawable and one coordinate each. Other code looks basins up by
 * number through getBasin or takes the whole list through getBasins; both see an empty registry
 * until init has run, so getBasin returns null before then. Gson can also build a Basin through
 * the no-argument constructor, but only number, name, latitude and longitude are mapped, so such
 * an instance has overlay id 0. The two comparators order basins by latitude for south-to-north or
 * north-to-south listings.
 */
package ca.ab.gov.abrivers.model;

import android.content.Context;

import ca.ab.gov.abrivers.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Basin {
    /**
     * Replaced, not cleared, by each init call, so a list taken earlier from getBasins keeps its
     * old entries.
     */
    private static List<Basin> sBasins = new ArrayList<>();

    /**
     * Ascending latitude, so south comes first; for example Milk River at 49.22 sorts before Great
     * Slave at 59.89. A null compares lower than any basin, so nulls go first.
     */
    public static final Comparator<Basin> GEO_COMPARATOR_SN = new Comparator<Basin>() {
        @Override
        public int compare(Basin lhs, Basin rhs) {
            if (lhs != null && rhs != null) {
                return Float.compare(lhs.getLatitude(), rhs.getLatitude());
            } else if (lhs != null) {
                return 1;
            } else if (rhs != null) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Sorts by latitude descending, which puts north first (e.g. 58.4 before 49.1), with nulls
     * first.
     */
    public static final Comparator<Basin> GEO_COMPARATOR_NS = new Comparator<Basin>() {
        @Override
        public int compare(Basin lhs, Basin rhs) {
            if (lhs != null && rhs != null) {
                // The sign of the latitude difference decides the order; equal latitudes give 0.
                if (lhs.getLatitude() - rhs.getLatitude() > 0) {
                    return -1;
                } else if (lhs.getLatitude() - rhs.getLatitude() < 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (lhs != null) {
                return 1;
            } else if (rhs != null) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    @Expose
    @SerializedName("station_number")
    private String basinNumber;

    @Expose
    @SerializedName("basin_name")
    private String basinName;

    /**
     * Not mapped to any JSON key; only the five-argument constructor sets it, so a Gson-built
     * Basin keeps 0.
     */
    private int regionOverlayResourceId;

    @Expose
    @SerializedName("latitude")
    private float latitude;

    @Expose
    @SerializedName("longitude")
    private float longitude;

    /**
     * For GSON
     */
    public Basin() {

    }

    public Basin(String basinNumber, String basinName, int regionOverlayResourceId, float latitude, float longitude) {
        this.basinNumber = basinNumber;
        this.basinName = basinName;
        this.regionOverlayResourceId = regionOverlayResourceId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getBasinNumber() {
        return basinNumber;
    }

    public String getBasinName() {
        return basinName;
    }

    public int getRegionOverlayResourceId() {
        return regionOverlayResourceId;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    /**
     * Builds 16 basins in a fixed order and reassigns the list each time, so calling it again does
     * not duplicate entries. The context is needed to resolve the string resources.
     */
    public static void init(Context context) {
        sBasins = new ArrayList<>();
        addBasin(context, R.string.basin_milk_river_number, R.string.basin_milk_river_name, R.drawable.ab_basimap_advisories_milk, 49.221725f, -111.27464f);
        addBasin(context, R.string.basin_oldman_river_number, R.string.basin_oldman_river_name, R.drawable.ab_basimap_advisories_oldman_sub, 49.905838f, -113.432144f);
        addBasin(context, R.string.basin_south_saskatchewan_river_number, R.string.basin_south_saskatchewan_river_name, R.drawable.ab_basimap_advisories_ssaskatchewan, 49.951397f, -110.632530f);
        addBasin(context, R.string.basin_bow_river_number, R.string.basin_bow_river_name, R.drawable.ab_basimap_advisories_bow_sub, 50.871544f, -114.659140f);
        addBasin(context, R.string.basin_red_deer_river_number, R.string.basin_red_deer_river_name, R.drawable.ab_basimap_advisories_reddeer_sub, 51.770287f, -113.029160f);
        addBasin(context, R.string.basin_sounding_river_number, R.string.basin_sounding_river_name, R.drawable.advisories_abmap_overlay_soundingriver, 51.75630600f, -110.64937600f);
        addBasin(context, R.string.basin_battle_river_number, R.string.basin_battle_river_name, R.drawable.advisories_abmap_overlay_battleriver, 52.638355f, -111.731340f);
        addBasin(context, R.string.basin_north_saskatchewan_river_number, R.string.basin_north_saskatchewan_river_name, R.drawable.ab_basimap_advisories_nsaskatchewan, 52.937540f, -111.096810f);
        addBasin(context, R.string.basin_beaver_churchill_river_number, R.string.basin_beaver_churchill_river_name, R.drawable.ab_basimap_advisories_beaver, 54.617344f, -110.708700f);
        addBasin(context, R.string.basin_peace_river_number, R.string.basin_peace_river_name, R.drawable.ab_basimap_advisories_athabasca, 54.979652f, -113.744770f);
        addBasin(context, R.string.basin_swan_hills_number, R.string.basin_swan_hills_name, R.drawable.advisories_abmap_overlay_swanhill, 54.71169000f, -115.43226000f);
        addBasin(context, R.string.basin_peace_slave_river_number, R.string.basin_peace_slave_river_name, R.drawable.ab_basimap_advisories_peace, 57.352154f, -115.293594f);
        addBasin(context, R.string.basin_hay_river_number, R.string.basin_hay_river_name, R.drawable.ab_basimap_advisories_hay, 59.301365f, -118.359020f);
        addBasin(context, R.string.basin_buffalo_river_number, R.string.basin_buffalo_river_name, R.drawable.ab_basimap_advisories_buffalo, 59.754227f, -114.772220f);
        addBasin(context, R.string.basin_great_slave_number, R.string.basin_great_slave_name, R.drawable.ab_basimap_advisories_great_slave_lake, 59.891630f, -110.432980f);

        // Uses the generic unavailable drawable instead of a region overlay. At 48.43 it is the
        // southernmost entry, so it sorts first under GEO_COMPARATOR_SN and last under
        // GEO_COMPARATOR_NS.
        addBasin(context, R.string.basin_columbia_number, R.string.basin_columbia_name, R.drawable.ic_data_unavailable, 48.430000f, -113.930000f);
    }

    /**
     * Resolves number and name strings once, at init time, so they reflect the resource
     * configuration active at that moment.
     */
    private static void addBasin(Context context, int basinNumberId, int basinNameId, int regionOverlayResourceId, float latitude, float longitude) {
        sBasins.add(new Basin(context.getResources().getString(basinNumberId),
                context.getResources().getString(basinNameId),
                regionOverlayResourceId,
                latitude,
                longitude
        ));
    }

    public static List<Basin> getBasins() {
        return sBasins;
    }

    /**
     * Linear scan using equals on the stored number, so the first match wins if two basins share a
     * number. A null argument never matches and returns null, as does any lookup before init.
     */
    public static Basin getBasin(String basinNumber) {
        for (Basin b : sBasins) {
            if (b.getBasinNumber().equals(basinNumber)) {
                return b;
            }
        }
        return null;
    }
}
