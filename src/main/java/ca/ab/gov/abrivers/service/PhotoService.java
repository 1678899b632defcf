/*
 * Launches the camera or an image picker from an Activity, hands the outcome back through a
 * PhotoListener, and reads or writes the GPS position and timestamp in a JPEG's EXIF data. Taking
 * a photo takes two calls on the same instance. dispatchTakePictureIntent creates the target file
 * and records its path in mCurrentPhotoPath, and finishTakePictureIntent, called from the
 * activity's result handler, turns that path back into a File. Selecting a photo needs no stored
 * state, because the picker returns a Uri in the result Intent.
 */
package ca.ab.gov.abrivers.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import ca.ab.gov.abrivers.utils.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoService {

    /**
     * finishTakePictureIntent matches these request codes against the code passed to
     * onActivityResult to tell camera results from picker results.
     */
    public static final int REQUEST_TAKE_PHOTO = 9009;
    public static final int REQUEST_SELECT_PHOTO = 9010;

    /**
     * Path of the file the camera was told to write, with a file: prefix; it is null until a
     * capture is started on this instance.
     */
    private String mCurrentPhotoPath;

    private File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        String timeStamp = generateImageFileName();
        // File.createTempFile inserts generated characters between the IMG_ name and .jpg, so two
        // captures in the same second still get distinct files in the app's external Pictures
        // folder.
        File image = File.createTempFile(timeStamp, ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

        // The file: prefix lets finishTakePictureIntent recover the plain path with
        // Uri.parse(...).getPath().
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    public String generateImageFileName() {
        // Names are IMG_ followed by an eight-digit date, an underscore and a six-digit time, in
        // the device's default time zone.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "IMG_"+timeStamp;
    }

    public boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void dispatchTakePictureIntent(Activity activity, PhotoListener photoListener) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (!hasCameraFeature(activity)) return;

        Uri uri = null;
        File imageFile = null;
        try {
            imageFile = createImageFile(activity);
            String authority = activity.getApplicationContext().getPackageName() + ".providers.GenericFileProvider";
            // A FileProvider content URI lets the camera app write into this app's own file. The
            // authority built above has to match a provider declared for the app.
            uri = FileProvider.getUriForFile(activity, authority, imageFile);
        } catch (IOException ex) {
            // Error occurred while creating the File
            photoListener.photoError(ex);
        }
        // Continue only if the File was successfully created
        if (uri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }

    public void dispatchSelectPictureIntent(Activity activity) {
        Intent selectPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectPictureIntent.setType("image/*");

        // Only offered on devices that report a camera
        if (!hasCameraFeature(activity)) return;

        activity.startActivityForResult(selectPictureIntent, REQUEST_SELECT_PHOTO);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void finishTakePictureIntent(int requestCode, int resultCode, Intent data, PhotoListener photoListener) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("NAS", String.format("Finishing taking picture: %d %s", resultCode, data));
                // Relies on mCurrentPhotoPath from the dispatch on this same instance. photoTaken
                // is called even when the file does not exist, and the existence check only feeds
                // the log.
                File photoFile = new File(Uri.parse(mCurrentPhotoPath).getPath());
                if (photoFile.exists()) {
                    Log.d("NAS", String.format("Photo file exists. %s %d", mCurrentPhotoPath, photoFile.length()));
                }
                photoListener.photoTaken(photoFile);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("NAS", "Photo result cancelled");
                photoListener.photoCancelled();
            }
        }

        if (requestCode == REQUEST_SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                photoListener.photoSelected(uri);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("NAS", "Photo result cancelled");
                photoListener.photoCancelled();
            }
        }
    }

    /**
     * Returns null when the image has no GPS tags or cannot be read. getLatLong fills latlon with
     * latitude, then longitude, in signed decimal degrees.
     */
    public Location getExifLocation(File imageFile) {
        Location location = null;
        ExifInterface exif;
        try {
            exif = new ExifInterface(imageFile.getAbsolutePath());
            float[] latlon = new float[2];
            boolean result = exif.getLatLong(latlon);
            if (result) {
                location = new Location("EXIF");
                location.setLatitude(latlon[0]);
                location.setLongitude(latlon[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Returns the raw EXIF DateTime string, or null when the tag is absent or the file cannot be
     * read.
     */
    public String getExifTimestamp(File imageFile) {
        ExifInterface exif;
        String timestamp = null;
        try {
            exif = new ExifInterface(imageFile.getAbsolutePath());
            timestamp = exif.getAttribute(ExifInterface.TAG_DATETIME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return timestamp;
    }


    public void writeLocationToExif(File imageFile, Location location) {
        loc2Exif(imageFile.getAbsolutePath(), location);
    }

    /**
     * Writes unsigned degree-minute-second values plus N/S and E/W reference tags, so the sign is
     * carried only by the reference tag; a value of exactly 0 gets S or W. A null location writes
     * nothing, and an IOException is swallowed without any report.
     */
    public void loc2Exif(String photo_file_path, Location loc) {
        if (loc==null){
            return;
        }

        ExifInterface exif = null;

        try {
            exif = new ExifInterface(photo_file_path);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, dec2DMS(loc.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, dec2DMS(loc.getLongitude()));

            if (loc.getLatitude() > 0) {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            } else {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
            }

            if (loc.getLongitude() > 0) {
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            } else {
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
            }

            exif.saveAttributes();
        } catch (IOException e) {
        }
    }

    // Formats a coordinate as EXIF rationals: "deg/1,min/1,sec*1000/1000"
    String dec2DMS(double coord) {
        // Example: 53.5078125 and -53.5078125 both become 53.5078125. Minutes are 0.5078125 × 60 =
        // 30.46875, giving 30/1. Seconds are 0.46875 × 60000 = 28125 thousandths, so the result is
        // "53/1,30/1,28125/1000". The int casts truncate, so any part below a thousandth of a
        // second is dropped.
        if (!(coord > 0)) {
            coord = coord * -1;
        }

        String output = (int) coord + "/1,";
        double minutes = coord % 1.0 * 60.0;
        output += (int) minutes + "/1,";
        output += (int) (minutes % 1.0 * 60000.0) + "/1000";

        return output;
    }
}
