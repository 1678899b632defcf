/*
 * Holds display data for one basin entry: its name, two int resource ids, and an issue date and
 * time kept as separate strings. Fields are set one at a time with no validation. Strings stay
 * null and ints stay 0 until they are set.
 */
package ca.ab.gov.abrivers.viewmodel;

/**
 * This is the model to represent a single divider between Basin listings. It should contain basic information about
 * a River Basin.
 */
public class BasinStatusViewModel {
    private String basinName;
    private int regionOverlayResourceId;
    /**
     * An int stored as given; 0 until set. Nothing here checks that it names a real resource.
     */
    private int advisoryLevelColorResourceId;
    /**
     * Date and time are stored as separate, already formatted strings, and the class does no
     * parsing. Whatever text is set is returned unchanged by the matching getter.
     */
    private String dateIssuedAt;
    private String timeIssuedAt;

    public BasinStatusViewModel() {

    }

    public void setBasinName(String basinName) {
        this.basinName = basinName;
    }

    public void setRegionOverlayResourceId(int regionOverlayResourceId) {
        this.regionOverlayResourceId = regionOverlayResourceId;
    }

    public int getAdvisoryLevelColorResourceId() {
        return advisoryLevelColorResourceId;
    }

    public void setAdvisoryLevelColorResourceId(int advisoryLevelColorResourceId) {
        this.advisoryLevelColorResourceId = advisoryLevelColorResourceId;
    }

    public void setDateIssuedAt(String dateIssuedAt) {
        this.dateIssuedAt = dateIssuedAt;
    }

    public void setTimeIssuedAt(String timeIssuedAt) {
        this.timeIssuedAt = timeIssuedAt;
    }

    public String getBasinName() {
        return basinName;
    }

    public int getRegionOverlayResourceId() {
        return regionOverlayResourceId;
    }

    public String getTimeIssuedAt() {
        return timeIssuedAt;
    }

    public String getDateIssuedAt() {
        return dateIssuedAt;
    }
}
