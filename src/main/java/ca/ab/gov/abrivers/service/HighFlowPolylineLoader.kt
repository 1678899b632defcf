/*
 * Loads the high-flow advisory polyline resource through the ResourceLoader base and reports
 * progress as loading, loaded and error events on the event bus. fetch and sync hand the fixed KEY
 * to the base class, which calls back through the overrides below to read the network, the cache
 * or the fresh cache and to parse the JSON body. Results from non-fetch loads are kept so the
 * @Produce methods can replay the latest outcome to subscribers that register later.
 */
package ca.ab.gov.abrivers.service

import ca.ab.gov.abrivers.BasinsApp
import ca.ab.gov.abrivers.model.HighFlowPolylineResponse
import com.google.gson.Gson
import com.squareup.otto.Produce
import java.util.Date
import retrofit.client.Response

class HighFlowPolylineLoader : ResourceLoader<HighFlowPolylineResponse>() {

    class ResourceLoading : ResourceEvent<HighFlowPolylineResponse>()
    class ResourceLoaded : ResourceEvent<HighFlowPolylineResponse>()
    class ResourceLoadError : ResourceEvent<HighFlowPolylineResponse>()

    /**
     * Holds the latest event from a non-fetch load, or null until one succeeds.
     */
    private var resourceLoaded: ResourceLoaded? = null
    private var resourceLoadError: ResourceLoadError? = null

    override fun injectDependencies() {
        BasinsApp.getAppComponent().inject(this)
    }

    fun fetch() {
        fetch(KEY)
    }

    fun sync() {
        sync(KEY)
    }

    private fun getTestResource(key: String, loadMode: Char): Resource<HighFlowPolylineResponse> {
        val asset = context.assets.open("fakes/highflow_advisory_polyline.json")
        val json = String(asset.readBytes())
        val testResponse = Gson().fromJson(json, HighFlowPolylineResponse::class.java)
        return Resource(getType(), key, loadMode, ' ', testResponse, null, Date(), Date())
    }

    override fun resourceLoading(resource: Resource<HighFlowPolylineResponse>) {
        post<ResourceLoading>(ResourceLoading().withResource(resource))
    }

    override fun resourceLoaded(resource: Resource<HighFlowPolylineResponse>) {
        // The value post returns is cast back to ResourceLoaded so the same event can be replayed
        // later.
        val loaded = post(ResourceLoaded().withResource(resource)) as ResourceLoaded
        if (!resource.isFetch) {
            resourceLoaded = loaded
            // Clears any earlier error so a subscriber registering after a success is not also
            // handed a stale error.
            resourceLoadError = null
        }
    }

    override fun resourceLoadError(resource: Resource<HighFlowPolylineResponse>) {
        // Errors from fetch loads are neither posted nor kept, so only sync-style failures reach
        // subscribers.
        if (!resource.isFetch) {
            resourceLoadError = post(ResourceLoadError().withResource(resource)) as ResourceLoadError
        }
    }

    /**
     * Otto calls producers when a subscriber registers; a null return delivers nothing.
     */
    @Produce
    fun resourceLoaded(): ResourceLoaded? {
        return resourceLoaded
    }

    @Produce
    fun resourceLoadError(): ResourceLoadError? {
        return resourceLoadError
    }

    /**
     * Each of these cache and network getters ignores key because this loader serves one fixed
     * resource.
     */
    override fun getFromNetwork(key: String): Response {
       return basinsService.highFlowAdvisoryFromNetwork
    }

    override fun getFromCache(key: String): Response {
        return basinsService.highFlowAdvisoryFromCache
    }

    override fun getFromCacheIfFresh(key: String): Response {
        return basinsService.highFlowAdvisoryFromCacheIfFresh
    }

    override fun fromStream(key: String, response: Response): HighFlowPolylineResponse {
        return fromJsonStream(key, response, HighFlowPolylineResponse::class.java)
    }

    override fun getType(): String {
        return KEY
    }

    companion object {
        val TAG: String = HighFlowPolylineLoader::class.java.simpleName
        /**
         * Used both as the fetch and sync key and as the resource type.
         */
        private const val KEY = "HighFlowPolyline"
    }
}
