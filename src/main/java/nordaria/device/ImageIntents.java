package nordaria.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

import lib.util.rapid.FileUtils;
import lib.util.rapid.Logger;
import nordaria.util.AppContext;

/**
 * Intents of the camera, the gallery and the system crop for choosing an avatar.
 */
public class ImageIntents {

    /** The crop's result arrives under this request code. */
    public static final int REQUEST_CROP = 1005;

    /**
     * The camera writes its photo to outPath, through the app's FileProvider.
     */
    public static Intent takePhotoIntent(String outPath) {
        File file = new File(outPath);
        // The folder must exist before the camera can write the photo into it.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriHelper.getUriForFile(AppContext.getContext(), file));
        // The grant lets the camera app write through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent pickPhotoIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Starts a square crop of uri; the result comes back under REQUEST_CROP, written to
     * FileUtils.getCropTempPath(String.valueOf(cropCode)). The crop's side is the image's short
     * side divided by sampleSize.
     */
    public static void cropImage(Activity activity, Uri uri, int sampleSize, int cropCode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Example: 1000x800 with sampleSize 2 gives a side of 400. A sampleSize of zero or below
        // counts as 1.
        int side = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, sampleSize));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", side);
        intent.putExtra("outputY", side);
        // The cropped picture is written to EXTRA_OUTPUT rather than returned in the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getCropTempUri(String.valueOf(cropCode)));
        // The crop app needs to read the source uri and to write the output uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
