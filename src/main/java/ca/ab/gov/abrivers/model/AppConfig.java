/*
 * Gson target for the app configuration JSON; only the image upload URL is readable, while the
 * config version is stored but has no getter.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @Expose
    @SerializedName("app-config-json-version")
    private String configVersion;

    @Expose
    @SerializedName("image-upload-url")
    private String imageUploadUrl;

    public AppConfig() {
    }

    public String getImageUploadUrl() {
        return imageUploadUrl;
    }
}
