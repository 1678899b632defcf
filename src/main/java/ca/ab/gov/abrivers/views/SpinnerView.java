/*
 * A FrameLayout that shows a spinning image with an optional caption while work runs, then either
 * hides or swaps the spinner for a final message. start() begins the spin and cancels any
 * dismissal left over from an earlier message. stop() either hides the view or shows the message,
 * which can be dismissed by a tap, by a timer posted on the shared Handler, or both. The tap
 * handler and the timer each cancel the other, so only one of them ends a message.
 */
package ca.ab.gov.abrivers.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;

public class SpinnerView extends FrameLayout {
    private ImageView mImageView;
    private Animation mAnim;
    private TextView mTextView;
    /**
     * Posts the timed dismissal; it is created without a Looper argument, so it runs on the thread
     * that built the view.
     */
    private Handler mHandler;
    private View.OnClickListener onClickListener;
    private Runnable delayRunnable;

    public SpinnerView(Context context) {
        super(context);
        init();
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.spinner_view, this);

        mImageView = findViewById(R.id.spinner_image);
        mTextView = findViewById(R.id.spinner_text);
        mAnim = AnimationUtils.loadAnimation(getContext(), R.anim.spin_anim);
        mHandler = new Handler();

        // Stays hidden until start or a stop call with text.
        setVisibility(View.GONE);

        // A tap also cancels the pending timed dismissal so it cannot fire later.
        onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                stop();
                mHandler.removeCallbacks(delayRunnable);
            }
        };

        // Detaches the tap listener so a later tap on the hidden view does nothing.
        delayRunnable = new Runnable() {

            @Override
            public void run() {
                setOnClickListener(null);
                stop();
            }
        };

    }

    public void start() {
        start(null);
    }


    public void start(final String text) {
        //don't want another click listener to be active
        setOnClickListener(null);
        // nor an earlier message's pending dismissal
        mHandler.removeCallbacks(delayRunnable);

        mImageView.setVisibility(VISIBLE);

        if (text != null) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the caption's space in the layout, unlike GONE.
            mTextView.setVisibility(INVISIBLE);
        }

        setVisibility(VISIBLE);
        mImageView.startAnimation(mAnim);
    }

    public void stop() {
        stop(null, 0, false);
    }

    public void stop(final String text, final boolean clickToDismiss) {
        stop(text, 0, clickToDismiss);
    }

    /**
     * A null text ignores delayMs and clickToDismiss and hides everything. For example,
     * stop("Done", 3000, true) shows "Done" until a tap or three seconds pass, whichever comes
     * first.
     */
    public void stop(final String text, final long delayMs, final boolean clickToDismiss) {
        if (text == null) {
            mImageView.clearAnimation();
            setVisibility(View.GONE);
        } else {

            if (clickToDismiss) {
                setOnClickListener(onClickListener);
            }

            setVisibility(VISIBLE);
            mImageView.clearAnimation();
            mImageView.setVisibility(View.GONE);
            mTextView.setVisibility(VISIBLE);
            mTextView.setText(text);

            // With zero or a negative delay, the message stays until a tap (if enabled) or another
            // start or stop call.
            if (delayMs > 0) {
                mHandler.postDelayed(delayRunnable, delayMs);
            }
        }
    }
}
