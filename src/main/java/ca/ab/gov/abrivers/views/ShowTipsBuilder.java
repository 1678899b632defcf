package ca.ab.gov.abrivers.views;

import android.app.Activity;
import android.view.View;

/**
 * Builds a {@link ShowTipsView}: the view to circle, the text, a delay before it shows, and
 * whether it shows only once.
 */
public class ShowTipsBuilder {

    private final ShowTipsView showTipsView;

    /**
     * The view is made up front and each setter writes to it at once, so every build call returns
     * this same instance.
     */
    public ShowTipsBuilder(Activity activity) {
        showTipsView = new ShowTipsView(activity);
    }

    /**
     * The circle takes half the larger side of the view as its radius.
     */
    public ShowTipsBuilder setTarget(View target) {
        // Radius 0 means no radius was chosen.
        showTipsView.setTarget(target, 0);
        return this;
    }

    /**
     * A radius of 0 or less falls back to half the target's larger side; e.g. 120 by 40 gives 60.
     */
    public ShowTipsBuilder setTarget(View target, int radius) {
        showTipsView.setTarget(target, radius);
        return this;
    }

    public ShowTipsBuilder setTitle(String title) {
        showTipsView.setTitle(title);
        return this;
    }

    public ShowTipsBuilder setDescription(String description) {
        showTipsView.setDescription(description);
        return this;
    }

    /**
     * Counted from the call to show.
     */
    public ShowTipsBuilder setDelay(int delayMillis) {
        showTipsView.setDelay(delayMillis);
        return this;
    }

    /**
     * Once a tip with this id has been shown, later tips with the same id do not show.
     */
    public ShowTipsBuilder displayOneTime(int id) {
        // Setting an id also turns on show-once; nothing here turns it off again.
        showTipsView.setDisplayOneTimeId(id);
        return this;
    }

    public ShowTipsView build() {
        return showTipsView;
    }
}
