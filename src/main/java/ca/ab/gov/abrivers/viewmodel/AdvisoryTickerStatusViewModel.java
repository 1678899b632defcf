/*
 * Holds the values for one ticker entry: an advisory level, a description, an icon resource id,
 * and an advisory count with a visibility flag and a text color. Every field is a plain getter and
 * setter pair with no checks. AdvisoryTickerView.transition reads all of them to fill one slide of
 * the ticker.
 */
package ca.ab.gov.abrivers.viewmodel;

import ca.ab.gov.abrivers.model.AdvisoryLevel;

/**
 * The View Model for the Ticker highlighting advisory information.
 */
public class AdvisoryTickerStatusViewModel {
    /**
     * Starts at NO_ADVISORY, so an entry whose level is never set takes the ticker's no-advisory
     * branch. That branch shows fixed text and hides the icon instead of using description.
     */
    private AdvisoryLevel advisoryLevel = AdvisoryLevel.NO_ADVISORY;
    private String description;
    private int iconResourceId;
    private int numberOfAdvisoriesInEffect;
    /**
     * When false, the ticker sets the count view to GONE, so the numberOfAdvisoriesInEffect value
     * is not shown at all.
     */
    private boolean isNumberOfAdvisoriesInEffectVisible;
    /**
     * Holds a resolved color value, not a resource id, because the ticker passes it straight to
     * setTextColor.
     */
    private int numberOfAdvisoriesInEffectColor;

    public AdvisoryTickerStatusViewModel () {
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public boolean isNumberOfAdvisoriesInEffectVisible() {
        return isNumberOfAdvisoriesInEffectVisible;
    }

    public void setNumberOfAdvisoriesInEffectVisible(boolean numberOfAdvisoriesInEffectVisible) {
        isNumberOfAdvisoriesInEffectVisible = numberOfAdvisoriesInEffectVisible;
    }

    public int getNumberOfAdvisoriesInEffect() {
        return numberOfAdvisoriesInEffect;
    }

    public void setNumberOfAdvisoriesInEffect(int numberOfAdvisoriesInEffect) {
        this.numberOfAdvisoriesInEffect = numberOfAdvisoriesInEffect;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AdvisoryLevel getAdvisoryLevel() {
        return advisoryLevel;
    }

    public void setAdvisoryLevel(AdvisoryLevel advisoryLevel) {
        this.advisoryLevel = advisoryLevel;
    }

    public void setNumberOfAdvisoriesInEffectColor(int color) {
        this.numberOfAdvisoriesInEffectColor = color;
    }

    public int getNumberOfAdvisoriesInEffectColor() {
        return numberOfAdvisoriesInEffectColor;
    }
}
