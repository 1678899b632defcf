/*
 * Draws a full-screen tip over an activity: the window is dimmed, a transparent circle is cut
 * around the target view, and a column with the title, the description and a got-it button is
 * aligned to the half of the screen away from that circle. The builder's setters store the target,
 * radius, delay and display-once id. show() posts a task that places the circle and the text and
 * then attaches the view to the decor view, and dismiss() detaches it and notifies the callback.
 * The circle's position is worked out only when the tip is shown.
 */
package ca.ab.gov.abrivers.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;

/**
 * A tip laid over the whole activity: the screen dimmed except for a clear circle around the
 * target view, a title, a description and a "got it" button that takes the tip away and calls
 * the callback. The overlay takes all touches while it shows.
 */
public class ShowTipsView extends RelativeLayout {

    private static final int DIM_COLOR = 0xCC000000;

    /**
     * With CLEAR mode, drawing the circle with this paint wipes the dim colour inside the circle
     * to full transparency.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final TextView titleView;
    private final TextView descriptionView;

    private View target;
    private int radius;
    private int delayMillis;
    private int displayOneTimeId;
    private boolean displayOneTime;
    private ShowTipsViewInterface callback;

    private float circleX;
    private float circleY;
    private float circleRadius;

    public ShowTipsView(Context context) {
        super(context);

        // A ViewGroup skips onDraw by default; without this the dim layer and the circle would not
        // be drawn.
        setWillNotDraw(false);
        // Being clickable makes the overlay consume touches, so views under the dim layer do not
        // react while the tip shows.
        setClickable(true);
        // The software layer gives the view its own buffer, so the CLEAR paint clears only this
        // view's pixels and the activity beneath shows through the circle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24dp in pixels; for example, a density of 2.0 gives 48px of padding on every side.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);

        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(16);
        descriptionView.setGravity(Gravity.CENTER);
        content.addView(descriptionView);

        Button gotItButton = new Button(context);
        gotItButton.setText(R.string.show_tips_got_it);
        gotItButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(gotItButton);

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void setTarget(View target, int radius) {
        this.target = target;
        this.radius = radius;
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void setDescription(String description) {
        descriptionView.setText(description);
    }

    void setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    void setDisplayOneTimeId(int id) {
        displayOneTime = true;
        displayOneTimeId = id;
    }

    public void setCallback(ShowTipsViewInterface callback) {
        this.callback = callback;
    }

    /**
     * Adds the tip to the activity's window after the delay. A display-once tip that has shown
     * before does nothing.
     */
    public void show(final Activity activity) {
        final StoreUtils storeUtils = new StoreUtils(activity);
        // The display-once check runs before anything is posted, so a tip already recorded as
        // shown does not touch the window.
        if (displayOneTime && storeUtils.hasShown(displayOneTimeId)) {
            return;
        }

        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The circle is placed first because placeContent chooses top or bottom from
                // circleY.
                placeCircle();
                placeContent(decorView.getHeight());
                decorView.addView(ShowTipsView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The id is recorded when the tip is attached, not when the button is pressed, so
                // a tip that is shown but never dismissed still counts as shown.
                if (displayOneTime) {
                    storeUtils.storeShownId(displayOneTimeId);
                }
            }
        }, delayMillis);
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (callback != null) {
            callback.gotItClicked();
        }
    }

    /**
     * The circle is centred on the target as it sits in the window.
     */
    private void placeCircle() {
        if (target == null) {
            circleRadius = 0;
            return;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        circleX = location[0] + target.getWidth() / 2f;
        circleY = location[1] + target.getHeight() / 2f;
        // Example: a 120x48 target with radius 0 gets a circle of radius max(120, 48) / 2 = 60
        // centred on its middle; a positive radius set through the builder is used as it is.
        circleRadius = radius > 0 ? radius : Math.max(target.getWidth(), target.getHeight()) / 2f;
    }

    /**
     * The text goes in the half of the screen away from the circle.
     */
    private void placeContent(int screenHeight) {
        View content = getChildAt(0);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Example: with a screen height of 1920 and circleY 400, which is under 960, the text is
        // aligned to the bottom; a circle in the lower half sends it to the top.
        params.addRule(circleY < screenHeight / 2f ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        content.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        if (circleRadius > 0) {
            canvas.drawCircle(circleX, circleY, circleRadius, clearPaint);
        }
        super.onDraw(canvas);
    }
}
