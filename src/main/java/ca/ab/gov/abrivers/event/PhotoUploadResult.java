/*
 * Reports a photo upload outcome as a success flag with either an error or a response. Each
 * constructor fills only its own field, leaving the other null, and a literal null second argument
 * selects the RetrofitError constructor because that type is more specific.
 */
package ca.ab.gov.abrivers.event;

import retrofit.RetrofitError;

public class PhotoUploadResult {
    private Exception mError;
    private Object mResponse;
    private final boolean mSuccessful;

    public PhotoUploadResult(boolean success, RetrofitError error) {
        mSuccessful = success;
        mError = error;
    }

    public PhotoUploadResult(boolean success, Object response) {
        mSuccessful = success;
        mResponse = response;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public Exception getError() {
        return mError;
    }

    public Object getResponse() {
        return mResponse;
    }
}
