package ca.ab.gov.abrivers.model;

/**
 * Used as the data for the header view for the alarms list
 *
 */
public class AlarmsListHeaderModel {

    /**
     * Holds whatever the caller passes, including null; nothing is copied or checked.
     */
    private String mPreText;
    private String mNotes;

    public AlarmsListHeaderModel(String preText, String notes) {
        mPreText = preText;
        mNotes = notes;
    }

    public String getNotes() {
        return mNotes;
    }

    public String getPreText() {
        return mPreText;
    }
}
