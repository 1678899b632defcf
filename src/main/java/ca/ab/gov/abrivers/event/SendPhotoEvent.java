/*
 * Pairs a photo file name with its description, both set once in the constructor and read through
 * getters.
 */
package ca.ab.gov.abrivers.event;

public class SendPhotoEvent {
    private final String mFileName;
    private final String mDescription;

    public SendPhotoEvent(String fileName, String description) {
        mFileName = fileName;
        mDescription = description;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getDescription() {
        return mDescription;
    }
}
