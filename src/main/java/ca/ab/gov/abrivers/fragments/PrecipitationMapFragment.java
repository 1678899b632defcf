/*
 * Displays one precipitation map bitmap, chosen by the key in its arguments: daily, weekly,
 * monthly or event. While resumed, it listens on the bus and asks the injected loader to sync that
 * key. The loader answers with one of four event types, and each handler acts only when its event
 * type matches this fragment's key. A fetch event triggers another sync, and any other event hands
 * over the bitmap resource to show. Injection happens in onCreateView, so the bus and loader exist
 * by onResume.
 */
package ca.ab.gov.abrivers.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.service.PrecipitationMapLoader;
import ca.ab.gov.abrivers.service.Resource;
import ca.ab.gov.abrivers.utils.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PrecipitationMapFragment extends Fragment {
    public static final String UNDEF = "undef".intern();
    public static final String PRECIPITATION_MAP_KEY = "PRECIPITATION_MAP_KEY";
    public static final String DAILY = "daily".intern();
    public static final String WEEKLY = "weekly".intern();
    public static final String MONTHLY = "monthly".intern();
    public static final String EVENT = "event".intern();

    @Inject PrecipitationMapLoader precipitationMapLoader;
    @Inject Bus bus;
    ImageView mapImage;
    String key;
    private Resource<Bitmap> bitmap;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BasinsApp.getAppComponent().inject(this);

        rootView = inflater.inflate(R.layout.precipitation_map_fragment, container, false);
        mapImage = (ImageView) rootView.findViewById(R.id.image);

        // Arguments are required; without them, or without this key, this line throws. Interning
        // makes the key the same string instance as the matching constant.
        key = getArguments().getString(PRECIPITATION_MAP_KEY).intern();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so events are not delivered while
        // paused and the fragment is not registered twice.
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
        precipitationMapLoader.sync(key);
    }

    public void setBitmap(Resource<Bitmap> bitmap) {

        // The old bitmap is recycled only when a different resource replaces it; recycling when
        // the same resource arrives again would free the bitmap that is about to be shown.
        if (this.bitmap != null && this.bitmap.getEntity() != null && this.bitmap != bitmap) {
            Log.d("BITMAP", "recycle()");
            this.bitmap.getEntity().recycle();
        }
        this.bitmap = bitmap;
        // A resource whose entity is null clears the image.
        mapImage.setImageBitmap(bitmap.getEntity());
    }

    @Subscribe
    public void onEvent(PrecipitationMapLoader.DailyResourceLoaded loaded) {
        if (key.equals(DAILY)) {
            // A fetch event is answered with another sync for the same key instead of being
            // displayed; the same pattern repeats in the three handlers below.
            if (loaded.isFetch()) {
                precipitationMapLoader.sync(key);
            } else {
                setBitmap(loaded.getResource());
            }
        }
    }

    @Subscribe
    public void onEvent(PrecipitationMapLoader.WeeklyResourceLoaded loaded) {
        if (key.equals(WEEKLY)) {
            if (loaded.isFetch()) {
                precipitationMapLoader.sync(key);
            } else {
                setBitmap(loaded.getResource());
            }
        }
    }

    @Subscribe
    public void onEvent(PrecipitationMapLoader.MonthlyResourceLoaded loaded) {
        if (key.equals(MONTHLY)) {
            if (loaded.isFetch()) {
                precipitationMapLoader.sync(key);
            } else {
                setBitmap(loaded.getResource());
            }
        }
    }

    @Subscribe
    public void onEvent(PrecipitationMapLoader.EventResourceLoaded loaded) {
        if (key.equals(EVENT)) {
            if (loaded.isFetch()) {
                precipitationMapLoader.sync(key);
            } else {
                setBitmap(loaded.getResource());
            }
        }
    }
}
