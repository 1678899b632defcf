/*
 * Loads four precipitation map images, keyed daily, weekly, monthly and event, through the
 * ResourceLoader base and decodes each response into a Bitmap. fetch() and sync() start the four
 * keys in that order. Each loading, loaded or error callback is routed by key to an event class of
 * its own, so a subscriber can follow one map without filtering; a key outside the four posts
 * nothing. For each key, the last success and error whose isFetch() is false are kept for the
 * producers.
 */
package ca.ab.gov.abrivers.service;

import android.graphics.Bitmap;

import ca.ab.gov.abrivers.BasinsApp;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class PrecipitationMapLoader extends ResourceLoader<Bitmap> {

    public static final String TAG = "PrecipitationMapLoader";
    public static final String TYPE = "Precipitation Map";

    /**
     * Latest retained events per key, one loaded field and one error field each; each stays null
     * until a non-fetch result for that key arrives.
     */
    private DailyResourceLoaded dailyResourceLoaded;
    private DailyResourceLoadError dailyResourceLoadError;
    private WeeklyResourceLoaded weeklyResourceLoaded;
    private WeeklyResourceLoadError weeklyResourceLoadError;
    private MonthlyResourceLoaded monthlyResourceLoaded;
    private MonthlyResourceLoadError monthlyResourceLoadError;
    private EventResourceLoaded eventResourceLoaded;
    private EventResourceLoadError eventResourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    /**
     * Starts a fetch for every map; the per-key events report the progress of each one separately.
     */
    public void fetch() {
        fetch("daily");
        fetch("weekly");
        fetch("monthly");
        fetch("event");
    }

    /**
     * Same four keys and order as fetch(), sent through the base loader's sync path.
     */
    public void sync() {
        sync("daily");
        sync("weekly");
        sync("monthly");
        sync("event");
    }

    /**
     * Loading events are only posted, never stored, so no producer can replay them.
     */
    @Override
    void resourceLoading(Resource<Bitmap> resourceBitmap) {
        if (resourceBitmap.getKey().equals("daily")) {
            post(new DailyResourceLoading().withResource(resourceBitmap));
        } else if (resourceBitmap.getKey().equals("weekly")) {
            post(new WeeklyResourceLoading().withResource(resourceBitmap));
        } else if (resourceBitmap.getKey().equals("monthly")) {
            post(new MonthlyResourceLoading().withResource(resourceBitmap));
        } else if (resourceBitmap.getKey().equals("event")) {
            post(new EventResourceLoading().withResource(resourceBitmap));
        }
    }

    @Override
    void resourceLoaded(Resource<Bitmap> resource) {
        if (resource.getKey().equals("daily")) {
            DailyResourceLoaded resourceEvent = post(new DailyResourceLoaded().withResource(resource));
            // Only non-fetch results replace what the producers return. A success also clears that
            // key's error, while an error (below) leaves the earlier success in place, so both
            // producers for one key can return events at the same time.
            if (!resource.isFetch()) {
                dailyResourceLoaded = resourceEvent;
                dailyResourceLoadError = null;
            }
        } else if (resource.getKey().equals("weekly")) {
            WeeklyResourceLoaded resourceEvent = post(new WeeklyResourceLoaded().withResource(resource));
            if (!resource.isFetch()) {
                weeklyResourceLoaded = resourceEvent;
                weeklyResourceLoadError = null;
            }
        } else if (resource.getKey().equals("monthly")) {
            MonthlyResourceLoaded resourceEvent = post(new MonthlyResourceLoaded().withResource(resource));
            if (!resource.isFetch()) {
                monthlyResourceLoaded = resourceEvent;
                monthlyResourceLoadError = null;
            }
        } else if (resource.getKey().equals("event")) {
            EventResourceLoaded resourceEvent = post(new EventResourceLoaded().withResource(resource));
            if (!resource.isFetch()) {
                eventResourceLoaded = resourceEvent;
                eventResourceLoadError = null;
            }
        }
    }

    @Override
    void resourceLoadError(Resource<Bitmap> resource) {
        // Example: a non-fetch weekly failure posts WeeklyResourceLoadError and stores it, while
        // weeklyResourceLoaded and all the other keys' fields stay as they were.
        if (resource.getKey().equals("daily")) {
            DailyResourceLoadError resourceEvent = post(new DailyResourceLoadError().withResource(resource));
            if (!resource.isFetch()) {
                dailyResourceLoadError = resourceEvent;
            }
        } else if (resource.getKey().equals("weekly")) {
            WeeklyResourceLoadError resourceEvent = post(new WeeklyResourceLoadError().withResource(resource));
            if (!resource.isFetch()) {
                weeklyResourceLoadError = resourceEvent;
            }
        } else if (resource.getKey().equals("monthly")) {
            MonthlyResourceLoadError resourceEvent = post(new MonthlyResourceLoadError().withResource(resource));
            if (!resource.isFetch()) {
                monthlyResourceLoadError = resourceEvent;
            }
        } else if (resource.getKey().equals("event")) {
            EventResourceLoadError resourceEvent = post(new EventResourceLoadError().withResource(resource));
            if (!resource.isFetch()) {
                eventResourceLoadError = resourceEvent;
            }
        }
    }

    /**
     * Otto calls each producer when a subscriber for its event type registers. It returns null
     * while nothing is retained for that key.
     */
    @Produce
    public DailyResourceLoaded produceDailyResourceLoaded() {
        return dailyResourceLoaded;
    }

    @Produce
    public DailyResourceLoadError produceDailyResourceLoadError() {
        return dailyResourceLoadError;
    }

    @Produce
    public WeeklyResourceLoaded produceWeeklyResourceLoaded() {
        return weeklyResourceLoaded;
    }

    @Produce
    public WeeklyResourceLoadError produceWeeklyResourceLoadError() {
        return weeklyResourceLoadError;
    }

    @Produce
    public MonthlyResourceLoaded produceMonthlyResourceLoaded() {
        return monthlyResourceLoaded;
    }

    @Produce
    public MonthlyResourceLoadError produceMonthlyResourceLoadError() {
        return monthlyResourceLoadError;
    }

    @Produce
    public EventResourceLoaded produceEventResourceLoaded() {
        return eventResourceLoaded;
    }

    @Produce
    public EventResourceLoadError produceEventResourceLoadError() {
        return eventResourceLoadError;
    }

    /**
     * There is one class per key and stage because Otto routes by event class. Adding a key means
     * adding three classes, two fields, two producers and a branch in each callback.
     */
    public static class DailyResourceLoading extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class WeeklyResourceLoading extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class MonthlyResourceLoading extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class EventResourceLoading extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class DailyResourceLoaded extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class DailyResourceLoadError extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class WeeklyResourceLoaded extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class WeeklyResourceLoadError extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class MonthlyResourceLoaded extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class MonthlyResourceLoadError extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class EventResourceLoaded extends ResourceLoader.ResourceEvent<Bitmap> {};
    public static class EventResourceLoadError extends ResourceLoader.ResourceEvent<Bitmap> {};

    /**
     * The key is passed on to the service to pick which of the four maps to request from the
     * network, the cache, or the cache only while fresh.
     */
    @Override
    public Response getFromNetwork(String key) {
        return basinsService.getPrecipitationMapFromNetwork(key);
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getPrecipitationMapFromCache(key);
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getPrecipitationMapFromCacheIfFresh(key);
    }

    @Override
    public Bitmap fromStream(String key, Response response) {
        // The sample size is computed from the fixed pair 3000 and 3867 against the screen's width
        // and height. It is therefore the same for every key and does not depend on the response.
        int sampleSize = calculateInSampleSize(3000, 3867, BasinsApp.getScreenWidth(), BasinsApp.getScreenHeight());
        return fromBitmapStream(key, response, sampleSize);
    }

    int getSampleSize() {
        return 1;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
