/*
 * Declares the Retrofit 1 endpoints for the app's remote JSON and PNG resources, each a path
 * relative to the adapter's base URL. Most resources come in three synchronous variants whose
 * Cache-Control request headers steer the HTTP cache: FromCache reads only stored copies,
 * FromCacheIfFresh reads stored copies no older than a set age, and FromNetwork makes the server
 * be asked. The loaders map their getFromNetwork, getFromCache and getFromCacheIfFresh hooks onto
 * these variants and parse the returned Response. The header strings are built from compile-time
 * constants because annotation values must be constants; only the app config call is asynchronous,
 * delivering an AppConfig to a Callback.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.model.AppConfig;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

/**
 * Methods returning Response block the calling thread until the response or error arrives; the raw
 * Response is returned so callers parse the body themselves.
 */
public interface BasinsService {

    /**
     * Header name prefix; each directive below appends its value to form one complete header line.
     */
    String BASINS_CACHE_CONTROL = "Cache-Control: ";
    /**
     * only-if-cached tells the cache never to contact the server; under HTTP caching rules a miss
     * yields a 504 error rather than a network request.
     */
    String CACHE_DIRECTIVE_ONLY_IF_CACHED = BASINS_CACHE_CONTROL + "only-if-cached";
    /**
     * Needs a number of seconds appended, e.g. max-age=1790.
     */
    String CACHE_DIRECTIVE_MAX_AGE = BASINS_CACHE_CONTROL + "max-age=";
    /**
     * no-cache makes the cache revalidate with the server before using any stored copy.
     */
    String CACHE_DIRECTIVE_NO_CACHE = BASINS_CACHE_CONTROL + "no-cache";

    /**
     * Seconds as a string; the int concatenation still counts as a compile-time constant, so it
     * can be used in annotations. 890 s is 14 min 50 s, just under 15 minutes.
     */
    String CACHE_DIRECTIVE_MINUTES_15 = 890 + "";
    /**
     * 1790 s is 29 min 50 s, ten seconds short of 30 minutes.
     */
    String CACHE_DIRECTIVE_MINUTES_30 = 1790 + "";

    /**
     * Age limit used by most FromCacheIfFresh variants.
     */
    String CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH = CACHE_DIRECTIVE_MINUTES_30;
    /**
     * max-age=0 treats every stored copy as too old, so the request must go to the server.
     */
    String CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED = "0";
    /**
     * The 15-minute limit is used only by the precipitation maps below.
     */
    String CACHE_DIRECTIVE_MAX_AGE_FOR_STALE = CACHE_DIRECTIVE_MINUTES_15;

    // Alarm
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/alarms.json")
    Response getAlarmManifestFromCache();

    /**
     * Both directives together: serve only a stored copy whose age is at most 1790 s; e.g. one
     * cached 20 minutes ago (1200 s) is returned, one cached 40 minutes ago (2400 s) fails as a
     * miss.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/alarms.json")
    Response getAlarmManifestFromCacheIfFresh();

    /**
     * With max-age=0 no stored copy qualifies, so this asks the server, possibly as a conditional
     * request.
     */
    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/alarms.json")
    Response getAlarmManifestFromNetwork();


    // App Config
    @Headers(CACHE_DIRECTIVE_NO_CACHE)
    @GET("/app_config.json")
    void getAppConfig(Callback<AppConfig> cb);


    // advisories
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/advisories.json")
    Response getAdvisoryManifestFromCache();

    /**
     * Advisories follow the same three-variant pattern, with the 30-minute freshness limit.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/advisories.json")
    Response getAdvisoryManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/advisories.json")
    Response getAdvisoryManifestFromNetwork();


    // data table metadata (legend)
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/datatables_metadata.json")
    Response getDataTableLegendManifestFromCache();

    /**
     * The data table legend also treats a copy up to 1790 s old as fresh.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/datatables_metadata.json")
    Response getDataTableLegendManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/datatables_metadata.json")
    Response getDataTableLegendManifestFromNetwork();


    // disclaimer
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/disclaimer.json")
    Response getDisclaimerManifestFromCache();

    /**
     * Disclaimer freshness check, same 1790 s limit as the other manifests.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/disclaimer.json")
    Response getDisclaimerManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/disclaimer.json")
    Response getDisclaimerManifestFromNetwork();


    // high flow advisory polyline
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/highflow_advisory_polyline.json")
    Response getHighFlowAdvisoryFromCache();

    /**
     * High flow advisory polyline: cached copy accepted while at most 1790 s old.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/highflow_advisory_polyline.json")
    Response getHighFlowAdvisoryFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/highflow_advisory_polyline.json")
    Response getHighFlowAdvisoryFromNetwork();


    // forecaster comments
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/forecaster_comments.json")
    Response getForecasterManifestFromCache();

    /**
     * Forecaster comments use the shared fresh limit too.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/forecaster_comments.json")
    Response getForecasterManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/forecaster_comments.json")
    Response getForecasterManifestFromNetwork();


    // ice observations
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/ice_obs_map_{type}.json")
    Response getIceObservationMapFromCache(@Path("type") String type);

    /**
     * The type argument is substituted into the file name, so each type is a separate URL and a
     * separate cache entry; e.g. a type of x requests /ice_obs_map_x.json.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/ice_obs_map_{type}.json")
    Response getIceObservationMapFromCacheIfFresh(@Path("type") String type);

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/ice_obs_map_{type}.json")
    Response getIceObservationMapFromNetwork(@Path("type") String type);

    /**
     * Ice observation reports use the same type substitution as the maps, with their own cache
     * entries.
     */
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/ice_obs_report_{type}.json")
    Response getIceObservationReportFromCache(@Path("type") String type);

    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/ice_obs_report_{type}.json")
    Response getIceObservationReportFromCacheIfFresh(@Path("type") String type);

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/ice_obs_report_{type}.json")
    Response getIceObservationReportFromNetwork(@Path("type") String type);


    // low flow stations
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/stations_watershortage.json")
    Response getLowFlowStationsFromCache();

    /**
     * Low flow stations come from stations_watershortage.json with the 30-minute limit.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/stations_watershortage.json")
    Response getLowFlowStationsFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/stations_watershortage.json")
    Response getLowFlowStationsFromNetwork();


    // photos
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/photos.json")
    Response getPhotoManifestFromCache();

    /**
     * Photo manifest freshness check at 1790 s.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/photos.json")
    Response getPhotoManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/photos.json")
    Response getPhotoManifestFromNetwork();


    // precipitation maps
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/precipmaps/{type}.png")
    Response getPrecipitationMapFromCache(@Path("type") String type);

    /**
     * Precipitation map PNGs use the 15-minute limit of 890 s: a copy 800 s old is served, one
     * 1000 s old is not.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_STALE})
    @GET("/precipmaps/{type}.png")
    Response getPrecipitationMapFromCacheIfFresh(@Path("type") String type);

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/precipmaps/{type}.png")
    Response getPrecipitationMapFromNetwork(@Path("type") String type);


    // spring runoff advisory
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/spring_runoff_advisory.json")
    Response getSpringRunoffAdvisoryFromCache();

    /**
     * Spring runoff advisory, fresh for up to 1790 s.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/spring_runoff_advisory.json")
    Response getSpringRunoffAdvisoryFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/spring_runoff_advisory.json")
    Response getSpringRunoffAdvisoryFromNetwork();


    // station chart metadata (legend)
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/highflowdata_metadata.json")
    Response getStationChartLegendManifestFromCache();

    /**
     * Station chart legend metadata comes from highflowdata_metadata.json, fresh for 1790 s.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/highflowdata_metadata.json")
    Response getStationChartLegendManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/highflowdata_metadata.json")
    Response getStationChartLegendManifestFromNetwork();


    // station chart
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/stationdata/{station_type}_{data_type}_{station_number}_{chart_type}fig.png")
    Response getStationChartFromCache(@Path("station_type") String stationType, @Path("data_type") String dataType, @Path("station_number") String stationNumber, @Path("chart_type") String chartType);

    /**
     * A literal 1780 s (29 min 40 s) is used here instead of the shared constant; the four path
     * values pick one chart image, e.g. types a and b, number 1 and chart c give
     * /stationdata/a_b_1_cfig.png.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + "1780"})
    @GET("/stationdata/{station_type}_{data_type}_{station_number}_{chart_type}fig.png")
    Response getStationChartFromCacheIfFresh(@Path("station_type") String stationType, @Path("data_type") String dataType, @Path("station_number") String stationNumber, @Path("chart_type") String chartType);

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/stationdata/{station_type}_{data_type}_{station_number}_{chart_type}fig.png")
    Response getStationChartFromNetwork(@Path("station_type") String stationType, @Path("data_type") String dataType, @Path("station_number") String stationNumber, @Path("chart_type") String chartType);


    // station data
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/stationdata/{station_type}_{data_type}_{station_number}_table.json")
    Response getStationDataFromCache(@Path("station_type") String stationType, @Path("data_type") String dataType, @Path("station_number") String stationNumber);

    /**
     * Station data tables have a shorter limit of 590 s (9 min 50 s): a copy 500 s old is served,
     * one 700 s old is a miss.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + "590"})
    @GET("/stationdata/{station_type}_{data_type}_{station_number}_table.json")
    Response getStationDataFromCacheIfFresh(@Path("station_type") String stationType, @Path("data_type") String dataType, @Path("station_number") String stationNumber);

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/stationdata/{station_type}_{data_type}_{station_number}_table.json")
    Response getStationDataFromNetwork(@Path("station_type") String stationType, @Path("data_type") String dataType, @Path("station_number") String stationNumber);


    // stations
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/station_manifest.json")
    Response getStationManifestFromCache();

    /**
     * The station manifest uses the 30-minute limit.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/station_manifest.json")
    Response getStationManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/station_manifest.json")
    Response getStationManifestFromNetwork();


    // station photos
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/station_photos.json")
    Response getStationPhotosFromCache();
    /**
     * Station photos, fresh for up to 1790 s.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/station_photos.json")
    Response getStationPhotosFromCacheIfFresh();
    /**
     * Station photos from the server via max-age=0.
     */
    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/station_photos.json")
    Response getStationPhotosFromNetwork();


    // water management reports metadata
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/wmoreports_metadata.json")
    Response getWaterManagementMetadataManifestFromCache();

    /**
     * Water management report metadata, fresh for 1790 s.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/wmoreports_metadata.json")
    Response getWaterManagementMetadataManifestFromCacheIfFresh();

    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/wmoreports_metadata.json")
    Response getWaterManagementMetadataManifestFromNetwork();


    // water management reports
    @Headers(CACHE_DIRECTIVE_ONLY_IF_CACHED)
    @GET("/stations_wmoreports.json")
    Response getWaterManagementReportsFromCache();

    /**
     * Water management reports list, fresh for 1790 s.
     */
    @Headers({CACHE_DIRECTIVE_ONLY_IF_CACHED, CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_FRESH})
    @GET("/stations_wmoreports.json")
    Response getWaterManagementReportsFromCacheIfFresh();

    /**
     * Makes the reports list be requested from the server.
     */
    @Headers(CACHE_DIRECTIVE_MAX_AGE + CACHE_DIRECTIVE_MAX_AGE_FOR_EXPIRED)
    @GET("/stations_wmoreports.json")
    Response getWaterManagementReportsFromNetwork();
}
