/*
 * Holds display data for one row of a stream list: name, advisory label and status text,
 * background color, water level image id, display order, basin number, alert id, fIds and river
 * points. Two flags can mark a row as an advisory label header or as the first high-flow advisory
 * in its basin, so header rows and stream rows share this one type. Setters store values exactly
 * as given. Only getFids substitutes a value when its field is null.
 */
package ca.ab.gov.abrivers.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the model to represent a single stream's water level and its associated advisory status (if applicable).
 */
public class StreamStatusViewModel {
    private String streamName;
    private String advisoryLabel;
    private String advisoryStatus;
    /**
     * A flag only; setting it does not clear the stream fields, so a header row still carries any
     * name or image id set on it.
     */
    private boolean isAdvisoryLabelHeader;
    private boolean isFirstHighFlowAdvisoryInBasin;
    /**
     * Only stored here; nothing in this class sorts by it, so any ordering comes from the code
     * that builds the list.
     */
    private int displayOrder;
    /**
     * Kept as a String rather than a number, so the getter returns exactly the text that was set.
     */
    private String basinNumber;
    private int waterLevelImageResourceId;
    private int alertId;
    /**
     * May stay null until setFids is called; read it through getFids, which hides the null.
     */
    private ArrayList<String> fIds;
    private int backgroundColor;
    /**
     * May be null until setRiverPoints is called. getRiverPoints returns it as is, with no
     * empty-list substitute like the one getFids uses.
     */
    private List<Double> riverPoints;

    public StreamStatusViewModel() {

    }

    public List<Double> getRiverPoints() { return riverPoints; }

    public void setRiverPoints(List<Double> riverPoints) { this.riverPoints = riverPoints; }

    public ArrayList<String> getFids() {
        // When fIds is null, each call returns a new empty list. Anything added to that result is
        // lost on the next call; only a list passed to setFids is shared.
        return fIds != null ? fIds : new ArrayList<String>();
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getFids.
     */
    public void setFids(ArrayList<String> fIds) {
        this.fIds = fIds;
    }

    public int getAlertId() {
        return alertId;
    }

    /**
     * This is an int, while the water management advisory keeps a long alertId.
     */
    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getBasinNumber() {
        return basinNumber;
    }

    public void setBasinNumber(String basinNumber) {
        this.basinNumber = basinNumber;
    }

    public boolean isFirstHighFlowAdvisoryInBasin() {
        return isFirstHighFlowAdvisoryInBasin;
    }

    public void setFirstHighFlowAdvisoryInBasin(boolean firstHighFlowAdvisoryInBasin) {
        isFirstHighFlowAdvisoryInBasin = firstHighFlowAdvisoryInBasin;
    }

    public boolean isAdvisoryLabelHeader() {
        return isAdvisoryLabelHeader;
    }

    public void setAdvisoryLabelHeader(boolean advisoryLabelHeader) {
        isAdvisoryLabelHeader = advisoryLabelHeader;
    }

    public String getAdvisoryStatus() {
        return advisoryStatus;
    }

    public void setAdvisoryStatus(String advisoryStatus) {
        this.advisoryStatus = advisoryStatus;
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

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getWaterLevelImageResourceId() {
        return waterLevelImageResourceId;
    }

    public void setWaterLevelImageResourceId(int waterLevelImageResourceId) {
        this.waterLevelImageResourceId = waterLevelImageResourceId;
    }
}
