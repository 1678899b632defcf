/*
 * A list of Photo entries with the time they were issued and who issued them, read by Gson from
 * the issued-at, issued-by and photos keys. The list is returned as stored and is null if its key
 * is absent.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class PhotoManifest {
    @Expose
    @SerializedName("issued-at")
    private Date issuedAt;
    @Expose
    @SerializedName("issued-by")
    private String issuedBy;
    @Expose
    @SerializedName("photos")
    private List<Photo> photos;

    public Date getIssuedAt() {
        return issuedAt;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
