package ca.ab.gov.abrivers.model

import android.content.Context
import android.os.Handler

import ca.ab.gov.abrivers.data.Area
import ca.ab.gov.abrivers.event.AreasEvent

import com.squareup.otto.Bus

import java.util.concurrent.ExecutorService

import timber.log.Timber

/**
 * Load the basins definitions from assets and post an event.
 */
class BasinsData(
    private val context: Context,
    private val bus: Bus,
    private val mainThreadHandler: Handler,
    private val executorService: ExecutorService,
) {
    /**
     * Load the basins definition from assets and post an event.
     */
    fun load() {
        // Parsing the asset files runs on the executor so the calling thread is not blocked.
        executorService.execute {
            try {
                val parser = BasinParser(context)
                val areas: MutableList<Area> = mutableListOf()
                // Major basins are added before sub basins, so subscribers receive them in that
                // order within one list.
                areas.addAll(parser.getMajorBasinAreas("Forecasting_MajorBasins3_WM4326.json"))
                areas.addAll(parser.getSubBasinAreas("Advisory_SubBasins6_WM4326.json"))
                // Post the event from the main thread.
                mainThreadHandler.post {
                    // The bus is only posted to on the main thread, because the handler runs this
                    // block there.
                    bus.post(
                        AreasEvent(
                            areas
                        )
                    )
                }
            } catch (ex: Exception) {
                // Any failure in either file is logged and no AreasEvent is posted at all, so
                // subscribers get nothing rather than a partial list.
                Timber.e(ex)
            }
        }
    }
}
