/*
 * Cluster item with a fixed position, title and snippet, which also carries an arbitrary tag and
 * its drawn Marker.
 */
package ca.ab.gov.abrivers.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem

class MarkerItem(
    private val latLng: LatLng,
    private val title: String,
    private val snippet: String = "",
    val tag: Any?
) : ClusterItem {

    constructor(latLng: LatLng, tag: Any?): this(latLng, "", "", tag)

    override fun getPosition() = latLng

    override fun getTitle() = title

    override fun getSnippet() = snippet

    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var marker: Marker
}
