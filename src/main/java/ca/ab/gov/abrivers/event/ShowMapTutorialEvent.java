package ca.ab.gov.abrivers.event;

/**
 * Event requesting the map tutorial to be shown.
 */
public class ShowMapTutorialEvent {
    private boolean forceShow;

    /**
     * True asks for the tutorial to be shown even if it would otherwise be skipped.
     */
    public ShowMapTutorialEvent(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public boolean shouldForceShow() {
        return forceShow;
    }
}
