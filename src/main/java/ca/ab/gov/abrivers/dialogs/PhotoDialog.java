/*
 * Shows one photo from a URL with a title and description, loading it when the dialog is attached
 * to its window. setImageUrl must be called before the dialog is shown. A spinner runs until the
 * load succeeds or fails, and a tap on the image or outside the dialog closes it.
 */
package ca.ab.gov.abrivers.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.views.SpinnerView;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class PhotoDialog extends Dialog
{
    private TouchImageView     mImageView;
    private SpinnerView        mSpinnerView;
    private TextView           mTitleTextView;
    private TextView           mDescriptionTextView;
    private String             mImageUrl;

    public PhotoDialog(Context context)
    {
        super(context, R.style.BasinsDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_dialog);
        mImageView = findViewById(R.id.image);
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        mSpinnerView = findViewById(R.id.spinner);
        mTitleTextView = findViewById(R.id.title);
        mDescriptionTextView = findViewById(R.id.description);
        // Together with the image's click listener, a tap either on the photo or outside the
        // dialog closes it.
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String title)
    {
        mTitleTextView.setText(title);
    }

    public void setDescription(String description)
    {
        mDescriptionTextView.setText(description);
    }

    public void setImageUrl(String imageUrl)
    {
        mImageUrl = imageUrl;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        mSpinnerView.start();
        // The cache policies make every showing fetch the image over the network and keep it out
        // of the memory cache.
        Picasso.get().load(Uri.parse(mImageUrl))
               .networkPolicy(NetworkPolicy.NO_CACHE)
               .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
               .into(mImageView, new Callback()
               {
                   @Override
                   public void onSuccess()
                   {
                       mSpinnerView.stop();
                       // Resets zoom so a newly loaded image is shown whole.
                       mImageView.setZoom(1.0f);
                   }

                   @Override
                   public void onError(Exception e)
                   {
                       mSpinnerView.stop();
                       // On failure the spinner stops and a toast explains; the image view keeps
                       // whatever it showed before.
                       Toast.makeText(getContext(), getContext().getString(R.string.image_load_error_message), Toast.LENGTH_LONG).show();
                   }
               });
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
