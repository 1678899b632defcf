/*
 * Scales a color's alpha channel by alphaRatio and keeps its RGB, so alpha 200 with ratio 0.5
 * becomes 100.
 */
package ca.ab.gov.abrivers.utils

import android.graphics.Color

class BasinFillColor(fillColor: Int, alphaRatio: Float) {
    val value = Color.argb(
            Math.round(Color.alpha(fillColor) * alphaRatio),
            Color.red(fillColor),
            Color.green(fillColor),
            Color.blue(fillColor))
}
