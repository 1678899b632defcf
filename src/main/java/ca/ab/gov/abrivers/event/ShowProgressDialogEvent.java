package ca.ab.gov.abrivers.event;

/**
 * Event that instructs the main application to show or hide the progress dialog
 */
public class ShowProgressDialogEvent {
    private final boolean mOn;
    private final String mTitle;
    /**
     * Not final; false unless the three-argument constructor is used.
     */
    private boolean mImmediate;

    /**
     * Leaves immediate as false.
     */
    public ShowProgressDialogEvent(String title, boolean on) {
        mOn = on;
        mTitle = title;
    }

    public ShowProgressDialogEvent(String title, boolean on, boolean immediate) {
        this(title, on);
        mImmediate = immediate;
    }

    public boolean isOn() {
        return mOn;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isImmediate() {
        return mImmediate;
    }
}
