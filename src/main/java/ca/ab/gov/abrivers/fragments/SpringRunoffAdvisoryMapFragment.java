/*
 * Shows the spring runoff advisory map image once SpringRunoffAdvisoryLoader posts its resource on
 * the Otto bus. onCreateView injects the bus and inflates the layout. onResume registers with the
 * bus and onPause unregisters, so events arrive only while the fragment is resumed. onEvent either
 * loads the advisory link into the image or reveals the empty view.
 */
package ca.ab.gov.abrivers.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class SpringRunoffAdvisoryMapFragment extends Fragment {
    @Inject Bus bus;

    ImageView mapImage;
    View rootView;

    /**
     * The public no-argument constructor is needed so the framework can recreate the fragment.
     */
    public SpringRunoffAdvisoryMapFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Injection has to happen here, before onResume calls bus.register, because bus stays null
        // until it runs.
        BasinsApp.getAppComponent().inject(this);

        rootView = inflater.inflate(R.layout.spring_runoff_advisory_map_fragment, container, false);
        mapImage = rootView.findViewById(R.id.image);

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        bus.unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        bus.register(this);
    }

    @Subscribe
    public void onEvent(final SpringRunoffAdvisoryLoader.ResourceLoaded event)
    {
        // If the event, its resource or its entity is missing, both the image and the empty view
        // are left as they were.
        if (event == null) return;
        if (event.getResource() == null) return;
        if (event.getResource().getEntity() == null) return;

        View mapEmptyView = rootView.findViewById(R.id.empty_view);

        // Only the exact status "off" shows the empty view. A null status or any other value falls
        // into the load branch.
        if (!"off".equals(event.getResource().getEntity().getStatus())){
            // Picasso is told to skip cache reads and not to store the result in memory, so each
            // event fetches the current map rather than an earlier copy.
            Picasso
                    .get()
                    .load(Uri.parse(event.getResource().getEntity().getLink()))
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(mapImage);
            mapEmptyView.setVisibility(View.GONE);
        }else{
            mapEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
