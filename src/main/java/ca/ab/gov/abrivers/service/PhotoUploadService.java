package ca.ab.gov.abrivers.service;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Sends a photo and its description, as a form, to the image upload address of the app config;
 * the path is that address's path without its leading slash.
 */
public interface PhotoUploadService {

    /**
     * With encode = false the slashes of a multi-segment path stay as they are instead of becoming
     * %2F. The result arrives on the callback.
     */
    @Multipart
    @POST("/{path}")
    void uploadPhoto(@Path(value = "path", encode = false) String path, @Part("photo") TypedFile photo, @Part("description") TypedString description, Callback<Response> cb);
}
