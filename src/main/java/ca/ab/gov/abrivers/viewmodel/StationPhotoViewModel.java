package ca.ab.gov.abrivers.viewmodel;

import java.io.Serializable;

/**
 * The View Model for a station photo: its description and the URL of the image.
 */
public class StationPhotoViewModel implements Serializable {
    /**
     * Kept fixed so instances serialized by one build can still be read by another with compatible
     * fields.
     */
    private static final long serialVersionUID = 1L;
    private String description;
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    /**
     * The setter for description; getDescription reads it back.
     */
    public void setPhotoDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
