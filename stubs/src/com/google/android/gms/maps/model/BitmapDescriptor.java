package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Maps SDK's BitmapDescriptor (com.google.android.gms.maps.model): the image a
 * marker is drawn with.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image as given; the stand-in draws nothing itself. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
