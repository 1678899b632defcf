package ca.ab.gov.abrivers.model;

import android.graphics.Color;

import ca.ab.gov.abrivers.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Forecaster comments and the ticker settings. isHex is not read from JSON and starts false.
 */
public class ForecasterManifest {
    @SerializedName("issued-at")
    @Expose
    private Date issuedAt;
    @SerializedName("comments")
    @Expose
    private List<ForecasterComment> comments;
    @SerializedName("comments_in_ticker")
    @Expose
    private Boolean commentsInTicker;
    @SerializedName("comments_in_ticker_description")
    @Expose
    private String commentsInTickerDescription;
    @SerializedName("comments_in_ticker_colour")
    @Expose
    private String commentsInTickerColour;
    /**
     * Set to true only by getCommentsInTickerColour and never reset, so it reflects the most
     * recent hex colour seen.
     */
    private boolean isHex = false;

    public Date getIssuedAt() {
        return issuedAt;
    }

    public List<ForecasterComment> getComments() {
        return comments;
    }

    public boolean isCommentsInTicker() {
        // A missing flag is treated as false.
        return (commentsInTicker != null) ? commentsInTicker : false;
    }

    /**
     * The text of the message for the ticker.
     * Returns a null value or an empty string if no text value exists.
     */
    public String getCommentsInTickerDescription() {
        return commentsInTickerDescription;
    }

    public boolean isHex() {
        return isHex;
    }

    /** Test method to set comments in ticker colour for unit testing purposes. */
    protected void testSetCommentsInTickerColour(String hexValue) {
        this.commentsInTickerColour = hexValue;
    }

    /**
     * Retrieves the colour resource to display for the comments ticker.<br>
     * Returns light blue when the commentsInTicker information is empty.  This corresponds to
     * the color that would be displayed when commentsInTicker exists, but there is no
     * commentsInTickerColor information.
     * @return the colour resource, or a parsed colour value when a hex colour is given
     */
    public int getCommentsInTickerColour() {
        // The light blue default is returned when either the ticker flag or the colour is missing.
        int colourResourceId = R.color.lightBlue;

        // When no ticker or colour is given, return the default colour.
        if (commentsInTicker == null
                || commentsInTickerColour == null) {
            return colourResourceId;
        }

        // Lowercasing lets the named colours below match in any case, for example "Red".
        String colour = commentsInTickerColour.toLowerCase();
        String colorValue = colour;
        boolean isHex = false;

        // The prefix is stripped only for the hex check; the named-colour switch still uses the
        // full string.
        if (colour.startsWith("0x")) {
            colorValue = colour.substring(2);
        } else if (colour.startsWith("#")) {
            colorValue = colour.substring(1);
        }

        // Only 6 or 8 digit values are tried as hex; other lengths fall through to the named
        // colours.
        if (colorValue.length() == 6 || colorValue.length() == 8) {
            isHex = colorValue.matches("^[0-9a-fA-F]+$");
            // The first two digits are replaced with FF, so the colour is always opaque. For
            // example, "80112233" becomes "FF112233".
            if (colorValue.length() == 8) {
                colorValue = "FF" + colorValue.substring(2);
            }
        }
        // A hex colour returns a parsed colour int, not a resource id, so callers must check isHex
        // to tell them apart.
        if (isHex) {
            this.isHex = true;
            return Color.parseColor("#" + colorValue);
        }

        switch (colour) {
            // Named colours are translated into the advisory level colours.
            case "green":
                colourResourceId = R.color.advisory_level_green;
                break;
            case "yellow":
                colourResourceId = R.color.advisory_level_yellow;
                break;
            case "amber":
                colourResourceId = R.color.advisory_level_amber;
                break;
            case "red":
                colourResourceId = R.color.advisory_level_red;
                break;
            case "purple":
                colourResourceId = R.color.advisory_level_purple;
                break;
            // Orange is translated into Amber.
            case "orange":
                colourResourceId = R.color.advisory_level_amber;
                break;
            case "blue":
                colourResourceId = R.color.lightBlue;
                break;
            default:
                // Default to the lightBlue.
                colourResourceId = R.color.lightBlue;
                break;
        }

        return colourResourceId;
    }

    /**
     * Returns the first comment whose title matches exactly, including case. Returns null for a
     * null title, a missing list or no match.
     */
    public ForecasterComment getComment(String title) {
        if (title == null) {
            return null;
        }
        if (comments == null) {
            return null;
        }

        for (ForecasterComment comment : comments) {
            if (title.equals(comment.getTitle())) {
                return comment;
            }
        }
        return null;
    }

    public ForecasterComment getWeatherConditions() {
        return getComment("Weather Conditions");
    }

    public ForecasterComment getRiverConditions() {
        return getComment("River Conditions");
    }

    public ForecasterComment getPreliminaryFlowData() {
        return getComment("Preliminary Flow Data");
    }

    public ForecasterComment getFloodHazardIdentificationProgram() {
        return getComment("Flood Hazard Identification Program");
    }

    public ForecasterComment getWaterSupplyReport() {
        return getComment("Water Supply Report");
    }
}
