package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped alarm definition; every field is a raw string, so the threshold value is not parsed
 * or checked here.
 */
public class StationAlarm {

    @Expose
    @SerializedName("alarm_name")
    String mAlarmName;

    @Expose
    @SerializedName("threshold_text")
    String mThreshholdText;

    @Expose
    @SerializedName("push_tag")
    String mPushTag;

    @Expose
    @SerializedName("ts_path")
    String mTsPath;

    /**
     * Kept as a string exactly as served; callers must parse it themselves and handle null or
     * non-numeric text.
     */
    @Expose
    @SerializedName("threshold_value")
    String mThreshholdValue;

    @Expose
    @SerializedName("threshold_condition")
    String mThreshholdCondition;

    public StationAlarm() {
    }


    public String getAlarmName() {
        return mAlarmName;
    }

    public void setAlarmName(String mAlarmName) {
        this.mAlarmName = mAlarmName;
    }

    public String getThreshholdText() {
        return mThreshholdText;
    }

    public void setThreshholdText(String mThreshholdText) {
        this.mThreshholdText = mThreshholdText;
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

    public String getThreshholdValue() {
        return mThreshholdValue;
    }

    public void setThreshholdValue(String mThreshholdValue) {
        this.mThreshholdValue = mThreshholdValue;
    }

    public String getThreshholdCondition() {
        return mThreshholdCondition;
    }

    public void setThreshholdCondition(String mThreshholdCondition) {
        this.mThreshholdCondition = mThreshholdCondition;
    }

    /**
     * Omits the threshold condition, so two alarms differing only in condition print identically.
     */
    @Override
    public String toString() {
        return "StationAlarm{" +
                "mAlarmName='" + mAlarmName + '\'' +
                ", mThreshholdText='" + mThreshholdText + '\'' +
                ", mPushTag='" + mPushTag + '\'' +
                ", mTsPath='" + mTsPath + '\'' +
                ", mThreshholdValue='" + mThreshholdValue + '\'' +
                '}';
    }
}
