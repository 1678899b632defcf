package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one forecaster comment: a title and its HTML text.
 */
public class ForecasterComment {
    /**
     * Both fields are filled only by Gson and stay null when a key is absent from the JSON.
     */
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("text")
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
