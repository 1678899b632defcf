package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's PatternItem (com.google.android.gms.maps.model), the element type of
 * the stroke patterns that android-maps-utils copies between options. The app sets no pattern, so
 * the stand-in defines no kinds of item.
 */
public class PatternItem {
}
