/*
 * Shows a photo from a local file path and lets the user add a description before posting both
 * onto the event bus. newInstance puts the path in the arguments bundle, and onCreate reads it
 * back after the bus has been injected. onViewCreated loads the image with caching turned off and
 * connects two triggers, the send button and the keyboard's send action, to the same send method.
 * Sending only posts a SendPhotoEvent with the stored path and the current text, and this fragment
 * never waits for or reacts to a result.
 */
package ca.ab.gov.abrivers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.event.SendPhotoEvent;

import com.squareup.otto.Bus;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

public class PhotoPublishFragment extends Fragment {

    private static final String ARG_FILENAME = "file_name";

    @Inject Bus bus;
    /**
     * Path of the local photo file, set only from the arguments in onCreate; onViewCreated and
     * send both depend on it, so create this fragment through newInstance.
     */
    private String mFileName;
    EditText mDescription;
    private ImageView mImageView;

    public PhotoPublishFragment() {
        // Required empty public constructor
    }

    /**
     * The path goes in the arguments bundle rather than a constructor parameter because the
     * framework recreates fragments through the empty constructor and restores only their
     * arguments.
     */
    public static PhotoPublishFragment newInstance(String filename) {
        PhotoPublishFragment fragment = new PhotoPublishFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FILENAME, filename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasinsApp.getAppComponent().inject(this);
        if (getArguments() != null) {
            mFileName = getArguments().getString(ARG_FILENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photo_publish, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mImageView = (ImageView) view.findViewById(R.id.photo);

        Picasso picasso = Picasso.get();

        // Both the network and memory caches are bypassed, so a file rewritten under the same path
        // is read fresh each time. fit plus centerInside scales the image to the view bounds
        // without cropping, and the placeholder shows until decoding ends.
        picasso.load(new File(mFileName))
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.ic_data_unavailable)
                .fit()
                .centerInside()
                .into(mImageView);

        mDescription = (EditText) view.findViewById(R.id.description);
        mDescription.setText("");

        Button send = (Button) view.findViewById(R.id.send_photo_button);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });

        mDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's send action is handled: the keyboard is hidden first, then
                // the same send path as the button runs, and returning true ends further handling;
                // any other action returns false so its default behaviour still happens.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mDescription.getWindowToken(), 0);
                    send();
                    return true; // consume.
                }
                return false; // pass on to other listeners.
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadImageNoResize(Picasso picasso) {
        picasso.load(new File(mFileName))
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.ic_data_unavailable)
                .into(mImageView);
    }

    /**
     * The description is read at the moment of sending, so the event carries whatever the field
     * holds then; an empty field gives an empty string.
     */
    private void send() {
        bus.post(new SendPhotoEvent(mFileName, mDescription.getText().toString()));
    }
}
