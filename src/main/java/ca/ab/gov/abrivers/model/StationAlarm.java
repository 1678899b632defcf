/*
 * Plain Gson-mapped model for one alarm on a station: six string fields filled from JSON keys such
 * as alarm_name and threshold_value, with getters, setters and a debug toString. Nothing here
 * parses or checks the values, so numeric thresholds and conditions stay as raw text.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationAlarm {

    @Expose
    @SerializedName("alarm_name")
    String mAlarmName;

    @Expose
    @SerializedName("threshold_text")
    String mThresholdText;

    @Expose
    @SerializedName("push_tag")
    String mPushTag;

    @Expose
    @SerializedName("ts_path")
    String mTsPath;

    @Expose
    @SerializedName("threshold_value")
    String mThresholdValue;

    @Expose
    @SerializedName("threshold_condition")
    String mThresholdCondition;

    /**
     * No-argument constructor gives Gson an instance to fill; every field stays null until set
     * from JSON or through a setter.
     */
    public StationAlarm() {
    }


    public String getAlarmName() {
        return mAlarmName;
    }

    public void setAlarmName(String mAlarmName) {
        this.mAlarmName = mAlarmName;
    }

    public String getThresholdText() {
        return mThresholdText;
    }

    public void setThresholdText(String mThresholdText) {
        this.mThresholdText = mThresholdText;
    }

    public String getPushTag() {
        return mPushTag;
    }

    public void setPushTag(String mPushTag) {
        this.mPushTag = mPushTag;
    }

    public String getTsPath() {
        return mTsPath;
    }

    public void setTsPath(String mTsPath) {
        this.mTsPath = mTsPath;
    }

    public String getThresholdValue() {
        return mThresholdValue;
    }

    public void setThresholdValue(String mThresholdValue) {
        this.mThresholdValue = mThresholdValue;
    }

    public String getThresholdCondition() {
        return mThresholdCondition;
    }

    public void setThresholdCondition(String mThresholdCondition) {
        this.mThresholdCondition = mThresholdCondition;
    }

    /**
     * Prints five of the six fields, leaving out the threshold condition; unset fields print as
     * null.
     */
    @Override
    public String toString() {
        return "StationAlarm{" +
                "mAlarmName='" + mAlarmName + '\'' +
                ", mThresholdText='" + mThresholdText + '\'' +
                ", mPushTag='" + mPushTag + '\'' +
                ", mTsPath='" + mTsPath + '\'' +
                ", mThresholdValue='" + mThresholdValue + '\'' +
                '}';
    }
}
