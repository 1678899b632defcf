/*
 * Holds display data for one water management advisory row: name, label, status text, background
 * color and a long alert id. A flag marks the row as an advisory-level header. With no explicit
 * constructor, fields start as null, 0 or false until set.
 */
package ca.ab.gov.abrivers.viewmodel;

/**
 * The View Model representing a single water advisory.
 */
public class WaterManagementAdvisoryStatusViewModel {
    /**
     * A flag only; it does not clear other fields, so a header instance keeps any name, label or
     * status set on it.
     */
    private boolean isAdvisoryLevelHeader;
    private String advisoryName;
    private String advisoryLabel;
    private String advisoryStatus;
    /**
     * An int stored with no check; 0 until set.
     */
    private int backgroundColor;
    private long alertId;

    public boolean isAdvisoryLevelHeader() {
        return isAdvisoryLevelHeader;
    }

    public void setAdvisoryLevelHeader(boolean advisoryLevelHeader) {
        isAdvisoryLevelHeader = advisoryLevelHeader;
    }

    public String getAdvisoryLabel() {
        return advisoryLabel;
    }

    public void setAdvisoryLabel(String advisoryLabel) {
        this.advisoryLabel = advisoryLabel;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getAdvisoryStatus() {
        return advisoryStatus;
    }

    public void setAdvisoryStatus(String advisoryStatus) {
        this.advisoryStatus = advisoryStatus;
    }

    public String getAdvisoryName() {
        return advisoryName;
    }

    public void setAdvisoryName(String advisoryName) {
        this.advisoryName = advisoryName;
    }

    public void setAlertId(long alertId) { this.alertId = alertId; }

    public long getAlertId() { return alertId; }
}
