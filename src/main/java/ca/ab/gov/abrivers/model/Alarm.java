/*
 * Holds one alarm entry that Gson fills from JSON. Each field is bound to a snake_case key through
 * @SerializedName, and @Expose keeps it in use when Gson is built to skip unannotated fields. The
 * station_alarms key nests a list of StationAlarm entries. A key missing from the JSON leaves its
 * field null, and the setters let code build or adjust an entry by hand.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Alarm {
    @Expose
    @SerializedName("alarm_type")
    String mAlarmType;
    @Expose
    @SerializedName("alarm_severity")
    String mAlarmSeverity;
    @Expose
    @SerializedName("station_number")
    String mStationNumber;
    @Expose
    @SerializedName("station_name")
    String mStationName;
    /**
     * Null rather than an empty list when station_alarms is absent, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("station_alarms")
    List<StationAlarm> mStationAlarms;
    /**
     * Start and end of the period of operation are kept as the raw JSON strings; nothing here
     * parses them.
     */
    @Expose
    @SerializedName("period_of_operation_start")
    String mPeriodOfOperationStart;
    @Expose
    @SerializedName("period_of_operation_end")
    String mPeriodOfOperationEnd;

    public String getAlarmType() {
        return mAlarmType;
    }

    public void setAlarmType(String mAlarmType) {
        this.mAlarmType = mAlarmType;
    }

    public String getAlarmSeverity() {
        return mAlarmSeverity;
    }

    public void setAlarmSeverity(String mAlarmSeverity) {
        this.mAlarmSeverity = mAlarmSeverity;
    }

    public String getStationNumber() {
        return mStationNumber;
    }

    public void setStationNumber(String mStationNumber) {
        this.mStationNumber = mStationNumber;
    }

    public String getStationName() {
        return mStationName;
    }

    public void setStationName(String mStationName) {
        this.mStationName = mStationName;
    }

    public List<StationAlarm> getStationAlarms() {
        return mStationAlarms;
    }

    public void setStationAlarms(List<StationAlarm> mStationAlarms) {
        this.mStationAlarms = mStationAlarms;
    }

    public String getPeriodOfOperationStart() {
        return mPeriodOfOperationStart;
    }

    public void setPeriodOfOperationStart(String mPeriodOfOperationStart) {
        this.mPeriodOfOperationStart = mPeriodOfOperationStart;
    }

    public String getPeriodOfOperationEnd() {
        return mPeriodOfOperationEnd;
    }

    public void setPeriodOfOperationEnd(String mPeriodOfOperationEnd) {
        this.mPeriodOfOperationEnd = mPeriodOfOperationEnd;
    }

    /**
     * Covers the first five fields only, so the two period of operation strings never appear in
     * log output.
     */
    @Override
    public String toString() {
        return "Alarm{" +
                "mAlarmType='" + mAlarmType + '\'' +
                ", mAlarmSeverity='" + mAlarmSeverity + '\'' +
                ", mStationNumber='" + mStationNumber + '\'' +
                ", mStationName='" + mStationName + '\'' +
                ", mStationAlarms=" + mStationAlarms +
                '}';
    }
}
