/*
 * Base class for loaders that get one kind of resource by key and report progress on an Otto bus.
 * A fetch goes to the network, and a sync tries a fresh cache copy, then the network, then any
 * cached copy. exec posts a loading event and runs getResource on the injected executor. It then
 * hands the outcome to resourceLoaded or resourceLoadError, which subclasses turn into bus events.
 * Subclasses supply the raw Response for each source, decode bodies in fromStream and name the
 * resource type; shared helpers decode JSON or bitmaps and read the Last-Modified header.
 */
package ca.ab.gov.abrivers.service;

import android.content.Context;
import android.graphics.BitmapFactory;

import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.utils.Log;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import timber.log.Timber;

public abstract class ResourceLoader<T> {

    public static final String TAG = ResourceLoader.class.getSimpleName();
    /**
     * Shared by every loader instance. SimpleDateFormat keeps mutable parse state, so its one use
     * below parses while holding this object's lock.
     */
    public static final SimpleDateFormat lastModifiedDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    /**
     * These fields stay null until the subclass's injectDependencies fills them, and they are
     * package-private so the generated injector can assign them.
     */
    @Inject
    Bus bus;
    @Inject
    Context context;
    @Inject
    Gson gson;
    @Inject
    Executor executor;
    @Inject
    BasinsService basinsService;
    @Inject
    BusyService mBusyService;
    // Synchronized, since the loader threads remove the keys that the main thread adds.
    private Set<String> loadingKeys = Collections.synchronizedSet(new HashSet<String>());

    public ResourceLoader() {
        injectDependencies();
        bus.register(this);
    }

    /**
     * Runs inside this superclass constructor, before any subclass field initializers, so an
     * implementation must not rely on subclass fields being set.
     */
    protected abstract void injectDependencies();

    /**
     * Asynchronous network-only load. On success the Resource carries the Last-Modified date but
     * no decoded entity.
     */
    public void fetch(final String key) {
        exec(key, Resource.LOAD_FETCH);
    }

    /**
     * Asynchronous load that decodes the entity, trying a fresh cache copy, then the network, then
     * any cached copy.
     */
    public void sync(final String key) {
        exec(key, Resource.LOAD_SYNC);
    }

    /**
     * Posts the loading event and records the key on the calling thread before handing work to the
     * executor, so listeners see the loading state before any result. The key is removed when the
     * load ends, so isLoading is true only while it runs.
     */
    public void exec(final String key, final char loadType) {
        resourceLoading(new Resource<>(getType(), key, loadType));
        loadingKeys.add(key);
        executor.execute(() -> {
            try {
                // Increment and decrement are paired through finally, so the busy count is
                // balanced even when getResource throws. An exception is posted as a load error.
                mBusyService.increment(loadType);
                Timber.d("Attempting to load resource: " + key + " with mode " + loadType);
                Resource<T> resource = getResource(key, loadType);
                if (resource.getMessage() == null) {
                    Timber.d("Loaded resource: " + key + " with mode " + loadType);
                    resourceLoaded(resource);
                } else {
                    Timber.d("Error loading resource: " + key + " with mode " + loadType + ". Message is " + resource.getMessage());
                    resourceLoadError(resource);
                }

            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null". The message
                // is therefore never null, and the Resource still counts as an error.
                resourceLoadError(new Resource<>(getType(), key, loadType, Resource.SOURCE_UNDEF, null, String.valueOf(e.getMessage())));
            } finally {
                loadingKeys.remove(key);
                mBusyService.decrement(loadType);
            }
        });
    }

    /**
     * exec calls resourceLoading on the calling thread, and it calls the other two hooks on an
     * executor thread.
     */
    abstract void resourceLoading(Resource<T> resource);

    abstract void resourceLoaded(Resource<T> resource);

    abstract void resourceLoadError(Resource<T> resource);

    /**
     * These synchronous counterparts run on the calling thread and post no events. They also skip
     * busy counting and the loading-key set.
     */
    public Resource<T> fetchResource(final String key) {
        return getResource(key, Resource.LOAD_FETCH);
    }

    public Resource<T> syncResource(final String key) {
        return getResource(key, Resource.LOAD_SYNC);
    }

    /**
     * Turns one raw response into a Resource, and retrievedDate is set to now even on error. On an
     * error response the entity and date stay null and the response's message and source carry
     * over. On success, fetch only reads the Last-Modified header, while sync also decodes the
     * body with fromStream. Any exception in that step becomes the message and leaves the entity
     * null, so a non-null getMessage() is what marks failure for exec.
     */
    public Resource<T> getResource(final String key, char loadType) {
        ResourceResponse response = getResponse(key, loadType);
        T entity = null;
        String message = response.getMessage();
        Date lastModifiedDate = null;
        Date retrievedDate = new Date();

        if (!response.isError()) {
            try {
                if (loadType == Resource.LOAD_FETCH) {
                    lastModifiedDate = getLastModifiedDateFromHeaders(response.getResponse());
                } else if (loadType == Resource.LOAD_SYNC) {
                    entity = fromStream(key, response.getResponse());
                    lastModifiedDate = getLastModifiedDateFromHeaders(response.getResponse());
                } else {
                    throw new RuntimeException("unrecognized loadType (" + loadType + ")");
                }
            } catch (Exception e) {
                message = e.getMessage();
                Timber.e("Error loading resource " + key + ". " + e);
            }
        }

        return new Resource<>(getType(), key, loadType, response.getSource(), entity, message, lastModifiedDate, retrievedDate);
    }

    /**
     * Fetch always goes to the network. For sync, each later step runs only if the one before it
     * produced an error, so when all three fail the stale-cache attempt's error is returned.
     * Example: with no fresh copy and a network error, the result is the cached response with
     * source SOURCE_CACHE.
     */
    private ResourceResponse getResponse(String key, char loadType) {
        ResourceResponse response;
        if (loadType == Resource.LOAD_FETCH) {
            response = getResponseFromNetwork(key);
        } else if (loadType == Resource.LOAD_SYNC) {
            response = getResponseFromCacheIfFresh(key);
            if (response.isError()) response = getResponseFromNetwork(key);
            if (response.isError()) response = getResponseFromCache(key);
        } else {
            throw new RuntimeException("unrecognized loadType (" + loadType + ")");
        }

        return response;
    }

    /**
     * A network-kind error is checked first because it may carry no response. Other kinds read the
     * status from e.getResponse(), when they carry one.
     */
    private ResourceResponse getResponseFromNetwork(String key) {
        Log.d(TAG, "getResponseFromNetwork(" + key + ")");
        try {
            Response response = getFromNetwork(key);
            return new ResourceResponse(Resource.SOURCE_NET, response);
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK) {
                // A network-kind error's response is passed on as it is and may be null.
                return new ResourceResponse(Resource.SOURCE_NET, e.getResponse(), ("network error"));
            } else if (e.getResponse() == null) {
                return new ResourceResponse(Resource.SOURCE_NET, null, ("unexpected error"));
            } else if (e.getResponse().getStatus() == 404) {
                return new ResourceResponse(Resource.SOURCE_NET, e.getResponse(), ("not found"));
            } else {
                return new ResourceResponse(Resource.SOURCE_NET, e.getResponse(), ("(" + e.getResponse().getStatus() + ")"));
            }
        }
    }

    /**
     * Maps a cache read to a ResourceResponse. Here a 504 status, not a 404, is what gets reported
     * as "not found".
     */
    private ResourceResponse getResponseFromCache(String key) {
        Log.d(TAG, "getResponseFromCache(" + key + ")");
        try {
            Response response = getFromCache(key);
            return new ResourceResponse(Resource.SOURCE_CACHE, response);
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK) {
                return new ResourceResponse(Resource.SOURCE_CACHE, e.getResponse(), ("network error"));
            } else if (e.getResponse() == null) {
                return new ResourceResponse(Resource.SOURCE_CACHE, null, ("unexpected error"));
            } else if (e.getResponse().getStatus() == 504) {
                return new ResourceResponse(Resource.SOURCE_CACHE, e.getResponse(), ("not found"));
            } else {
                return new ResourceResponse(Resource.SOURCE_CACHE, e.getResponse(), ("(" + e.getResponse().getStatus() + ")"));
            }
        }
    }

    /**
     * Uses the same error mapping as getResponseFromCache. The two differ only in which subclass
     * method supplies the response.
     */
    private ResourceResponse getResponseFromCacheIfFresh(String key) {
        Log.d(TAG, "getResponseFromCacheIfFresh(" + key + ")");
        try {
            Response response = getFromCacheIfFresh(key);
            return new ResourceResponse(Resource.SOURCE_CACHE, response);
        } catch (RetrofitError e) {
            if (e.getKind() == RetrofitError.Kind.NETWORK) {
                return new ResourceResponse(Resource.SOURCE_CACHE, e.getResponse(), ("network error"));
            } else if (e.getResponse() == null) {
                return new ResourceResponse(Resource.SOURCE_CACHE, null, ("unexpected error"));
            } else if (e.getResponse().getStatus() == 504) {
                return new ResourceResponse(Resource.SOURCE_CACHE, e.getResponse(), ("not found"));
            } else {
                return new ResourceResponse(Resource.SOURCE_CACHE, e.getResponse(), ("(" + e.getResponse().getStatus() + ")"));
            }
        }
    }

    /**
     * Label copied into every Resource this loader builds. ResourceEvent's isStationManifest-style
     * checks compare against these labels.
     */
    abstract String getType();

    /**
     * True from the exec call until that task's finally block runs. The set holds each key once,
     * so if a key is requested twice at the same time, the first load to end clears it.
     */
    public boolean isLoading(String key) {
        return loadingKeys.contains(key);
    }

    @SuppressWarnings("unchecked")
    <E> E post(Object event) {
        bus.post(event);

        return (E) event;
    }

    /**
     * Subclass hooks for the three raw sources. A RetrofitError is mapped to a message by the
     * getResponseFrom methods, and any other exception escapes getResource to exec's catch.
     */
    abstract Response getFromNetwork(String key);

    abstract Response getFromCache(String key);

    abstract Response getFromCacheIfFresh(String key);

    /**
     * Called only for sync loads on a successful response. Any exception thrown here becomes the
     * Resource's message.
     */
    abstract T fromStream(String key, Response response);

    /**
     * Any failure, including reading the body, is logged and rethrown wrapped in a
     * RuntimeException, which getResource turns into a message.
     */
    T fromJsonStream(String key, Response response, Class<T> type) {
        try {
            return fromJsonStream(key, response.getBody().in(), type);
        } catch (Throwable t) {
            Timber.e(t);
            throw new RuntimeException(t);
        }
    }

    T fromJsonStream(String key, InputStream in, Class<T> type) {
        // try-with-resources closes the reader, and with it the body stream, even when Gson
        // throws.
        try (InputStreamReader inputStreamReader = new InputStreamReader(in)) {
            return gson.fromJson(inputStreamReader, type);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes with the given downsampling factor and casts to T, so T must be a bitmap type.
     * decodeStream returns null for data it cannot decode, which produces a Resource with neither
     * an entity nor a message. Failures keep only a short message, not the cause.
     */
    T fromBitmapStream(String key, Response response, int inSampleSize) {
        try {
            Log.d("IN SAMPLE", key + "-" + inSampleSize);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = inSampleSize;
            return (T) BitmapFactory.decodeStream(response.getBody().in(), null, options);
        } catch (IOException e) {
            throw new RuntimeException("IO error");
        } catch (Exception e) {
            throw new RuntimeException("error");
        }
    }

    /**
     * Parses the HTTP date format, for example "Sun, 06 Nov 1994 08:49:37 GMT". A missing or
     * unparsable header yields null. The shared SimpleDateFormat is not thread-safe and this runs
     * on executor threads, so each parse holds its lock.
     */
    private static Date getLastModifiedDateFromHeaders(Response response) {
        String value = getValueFromHeaders(response, "Last-Modified");
        if (value == null) return null;
        try {
            synchronized (lastModifiedDateFormat) {
                return lastModifiedDateFormat.parse(value);
            }
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    private static String getValueFromHeaders(Response response, String header) {
        // The first matching header wins, and the name comparison is case-sensitive.
        for (Header h : response.getHeaders()) {
            if (header.equals(h.getName())) {
                return h.getValue();
            }
        }

        return null;
    }

    /**
     * Performs the same computation as the int overload, taking the size from options.outWidth and
     * options.outHeight. Those fields must already hold the image bounds, or the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Example: a 2000x1000 image with a 300x300 request gives halves of 1000 and 500. The step 1→2
     * runs because 500 > 300 and 1000 > 300. At 2, 500/2 = 250 is not above 300, so the result is
     * 2. An image that already fits both bounds gives 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * One raw attempt at a source. A non-null message marks an error, and the response may still
     * be present or may be null.
     */
    public static class ResourceResponse {
        private char source = Resource.SOURCE_UNDEF;

        private Response response = null;

        private String message = null;

        public ResourceResponse(char source, Response response) {
            this.source = source;
            this.response = response;
        }

        public ResourceResponse(char source, Response response, String message) {
            this.source = source;
            this.response = response;
            this.message = message;
        }

        public boolean isError() {
            return message != null;
        }

        public char getSource() {
            return source;
        }

        public void setSource(char source) {
            this.source = source;
        }

        public Response getResponse() {
            return response;
        }

        public void setResponse(Response response) {
            this.response = response;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Event data copied from a Resource. withResource fills every field, and the other
     * with-methods override single fields and return this for chaining, typed as the raw
     * ResourceEvent.
     */
    public static abstract class ResourceEvent<T> {
        private Resource<T> resource;
        private String resourceType;
        private char source;
        private String message;
        private String key;
        private char loadType;

        public ResourceEvent withResource(Resource<T> resource) {
            this.resourceType = resource.getEntityType();
            this.resource = resource;
            this.source = resource.getSource();
            this.loadType = resource.getLoadType();
            this.key = resource.getKey();
            this.message = resource.getMessage();
            return this;
        }

        public ResourceEvent withResourceType(String resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public ResourceEvent withMessage(String message) {
            this.message = message;
            return this;
        }

        public ResourceEvent withSource(char source) {
            this.source = source;
            return this;
        }

        public ResourceEvent withKey(String key) {
            this.key = key;
            return this;
        }

        public ResourceEvent withLoadType(char loadType) {
            this.loadType = loadType;
            return this;
        }

        public Resource<T> getResource() {
            return resource;
        }

        public String getMessage() {
            return message;
        }

        public char getSource() {
            return source;
        }

        public String getKey() {
            return key;
        }

        public char getLoadType() {
            return loadType;
        }

        public String getResourceType() {
            return resourceType;
        }

        /**
         * Throws a NullPointerException if the event was built without withResource.
         */
        public boolean isLoaded() {
            return resource.hasResource();
        }

        public boolean isNet() {
            return source == Resource.SOURCE_NET;
        }

        public boolean isCache() {
            return source == Resource.SOURCE_CACHE;
        }

        public boolean isFetch() {
            return getLoadType() == Resource.LOAD_FETCH;
        }

        public boolean isSync() {
            return getLoadType() == Resource.LOAD_SYNC;
        }

        /**
         * Each check compares the resource type label against a fixed string, so the match must be
         * exact, including case and spaces.
         */
        public boolean isStationManifest() {
            return "Station Manifest".equals(getResourceType());
        }

        public boolean isPhotoManifest() {
            return "Photo Manifest".equals(getResourceType());
        }

        public boolean isAdvisoryManifest() {
            return "Advisory Manifest".equals(getResourceType());
        }

        public boolean isForecasterManifest() {
            return "Forecaster Manifest".equals(getResourceType());
        }

        public boolean isStationData() {
            return "Station Data".equals(getResourceType());
        }

        public boolean isStationChart() {
            return "Station Chart".equals(getResourceType());
        }

        public boolean isPrecipitationMap() {
            return "Precipitation Map".equals(getResourceType());
        }

        /**
         * Matching is by key prefix, so isFor("A1") is also true for a key "A12".
         */
        public boolean isFor(Station station) {
            return station != null && isFor(station.getKey());
        }

        public boolean isFor(String key) {
            return getKey() != null && getKey().startsWith(key);
        }

        /**
         * The period checks are case-sensitive substring tests on the key.
         */
        public boolean isDaily() {
            return getKey() != null && getKey().contains("daily");
        }

        public boolean isWeekly() {
            return getKey() != null && getKey().contains("weekly");
        }

        public boolean isMonthly() {
            return getKey() != null && getKey().contains("monthly");
        }

        public boolean isYearly() {
            return getKey() != null && getKey().contains("yearly");
        }

        public boolean isEvent() {
            return getKey() != null && getKey().contains("event");
        }
    }
}
