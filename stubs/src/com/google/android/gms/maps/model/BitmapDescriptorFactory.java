package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Maps SDK's BitmapDescriptorFactory (com.google.android.gms.maps.model). Only
 * descriptors made from a bitmap.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Needs no map initialization here, unlike the Maps SDK, which throws first.
        return new BitmapDescriptor(image);
    }
}
