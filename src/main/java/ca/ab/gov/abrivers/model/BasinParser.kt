/*
 * Reads a geojson asset into a string and lets Gson build a BasinResponse typed by the matching
 * feature properties class. It then converts that response to Areas tagged with the basin kind.
 */
package ca.ab.gov.abrivers.model

import android.content.Context

import ca.ab.gov.abrivers.data.Area
import ca.ab.gov.abrivers.data.AreaType
import ca.ab.gov.abrivers.model.basin.BasinResponse

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Parses major basins and sub basins geojson files.
 */
class BasinParser(
    private val context: Context
) {

    fun getMajorBasinAreas(fileName: String): List<Area> {
        // The use block closes the asset stream even if reading throws, and the bytes are decoded
        // as UTF-8.
        val geoJson = String(context.assets.open(fileName).use { it.readBytes() })
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson knows
        // which properties class to build inside the response.
        val type: Type = object : TypeToken<BasinResponse<MajorBasinFeatureProperties>>() {}.type
        val response: BasinResponse<MajorBasinFeatureProperties> = Gson().fromJson(geoJson, type)
        return response.toAreas(AreaType.MajorBasin)
    }

    fun getSubBasinAreas(fileName: String): List<Area> {
        val geoJson = String(context.assets.open(fileName).use { it.readBytes() })
        val type: Type = object : TypeToken<BasinResponse<SubBasinFeatureProperties>>() {}.type
        val response: BasinResponse<SubBasinFeatureProperties> = Gson().fromJson(geoJson, type)
        return response.toAreas(AreaType.SubBasin)
    }
}
