/*
 * Maps the top-level alarms document, which carries two parallel sets of content: title,
 * preliminary text, note text and alarm list under the plain keys, and the same four under the
 * "lowflow" keys. The caller picks one set by choosing which getter family to call, for example
 * getTitle with getAlarms or getTitleLowFlow with getAlarmsLowFlow. Creation time and version sit
 * beside both sets as plain strings. Any key missing from the JSON leaves its field null, and no
 * getter substitutes a default.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * To parse an alarms json file from
 * <pre>{@code
 *   {
 *       "alarms_title": "<p>string content</p>",
 *       "alarms_preliminary_text": "<p>string content</p>",
 *       "alarms_note_text": "<p>string content</p>",
 *       "alarms_created_at": "string content",
 *       "alarms": [
 *           {
 *               "alarm_type": "string content",
 *               "alarm_severity": "string content",
 *               "station_number": "string content",
 *               "station_name": "string content",
 *               "station_alarms": [ ... ]
 *           }
 *       ]
 *   }
 * }</pre>
 */
public class AlarmManifest {
    @Expose
    @SerializedName("alarms_title")
    String mTitle;

    /**
     * Low-flow counterpart of mTitle, read from its own key, so one set can be present while the
     * other is null.
     */
    @Expose
    @SerializedName("alarms_lowflow_title")
    String mTitleLowFlow;

    @Expose
    @SerializedName("alarms_preliminary_text")
    String mPreliminaryText;

    @Expose
    @SerializedName("alarms_lowflow_preliminary_text")
    String mPreliminaryTextLowFlow;

    @Expose
    @SerializedName("alarms_note_text")
    String mNoteText;

    @Expose
    @SerializedName("alarms_lowflow_note_text")
    String mNoteTextLowFlow;

    @Expose
    @SerializedName("alarms_created_at")
    String mCreatedAt;

    /**
     * Kept as a string, so any version comparison has to parse it first.
     */
    @Expose
    @SerializedName("alarms_version")
    String mVersion;

    /**
     * Returned as-is by getAlarms, so a document without an "alarms" key yields null, not an empty
     * list.
     */
    @Expose
    @SerializedName("alarms")
    List<Alarm> mAlarms;

    /**
     * Same Alarm shape as mAlarms but filled from the separate "alarms_lowflow" array.
     */
    @Expose
    @SerializedName("alarms_lowflow")
    List<Alarm> mAlarmsLowFlow;

    public String getTitle() {
        return mTitle;
    }

    public String getTitleLowFlow() {
        return mTitleLowFlow;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setTitleLowFlow(String mTitleLowFlow) {
        this.mTitleLowFlow = mTitleLowFlow;
    }

    public String getPreliminaryText() {
        return mPreliminaryText;
    }

    public String getPreliminaryTextLowFlow() {
        return mPreliminaryTextLowFlow;
    }

    public void setPreliminaryText(String mPreliminaryText) {
        this.mPreliminaryText = mPreliminaryText;
    }

    public void setPreliminaryTextLowFlow(String mPreliminaryTextLowFlow) {
        this.mPreliminaryTextLowFlow = mPreliminaryTextLowFlow;
    }

    public String getNoteText() {
        return mNoteText;
    }

    public String getNoteTextLowFlow() {
        return mNoteTextLowFlow;
    }

    public void setNoteText(String mNoteText) {
        this.mNoteText = mNoteText;
    }

    public void setNoteTextLowFlow(String mNoteTextLowFlow) {
        this.mNoteTextLowFlow = mNoteTextLowFlow;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public List<Alarm> getAlarms() {
        return mAlarms;
    }

    public List<Alarm> getAlarmsLowFlow() { return mAlarmsLowFlow; }

    public void setAlarms(List<Alarm> mAlarms) {
        this.mAlarms = mAlarms;
    }

    public void setAlarmsLowFlow(List<Alarm> mAlarmsLowFlow) {
        this.mAlarmsLowFlow = mAlarmsLowFlow;
    }

    /**
     * Lists only the plain-key fields; none of the low-flow title, texts or alarm list are
     * included.
     */
    @Override
    public String toString() {
        return "AlarmManifest{" +
                "mTitle='" + mTitle + '\'' +
                ", mPreliminaryText='" + mPreliminaryText + '\'' +
                ", mNoteText='" + mNoteText + '\'' +
                ", mCreatedAt='" + mCreatedAt + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mAlarms=" + mAlarms +
                '}';
    }

}
