package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One disclaimer entry as read by Gson; only fields marked with Expose are bound.
 */
public class DisclaimerItem {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("sequence")
    private String sequence = null;

    /**
     * @return the disclaimer description.
     * Warning: May contain HTML tags
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the disclaimer description without paragraph tags.
     */
    public String getDescriptionPlainText() {
        String responseText = null;

        if (this.getDescription() == null) {
            return responseText;
        }
        // Only the exact lowercase paragraph tags are stripped; any other HTML stays in the text.
        responseText = this.getDescription().replace("<p>", "");
        return responseText.replace("</p>", "");
    }

    /**
     * @return the sequence of the disclaimer.
     */
    public String getSequence() {
        return sequence;
    }


}
