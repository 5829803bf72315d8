package nordaria.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.util.rapid.Logger;

public class BitmapUtil {
    /** WeChat refuses share thumbnails above 32 KB. */
    private static final int WECHAT_THUMB_LIMIT = 32 * 1024;
    private static final int WECHAT_THUMB_SIZE = 150;
    /** Pictures are decoded for cropping at no more than this on their long side. */
    private static final int MAX_DECODE_SIZE = 1280;

    /**
     * Scales the picture to fit 150x150 and lowers the JPEG quality until it is under 32 KB.
     * Bytes that are no picture come back as they are.
     */
    public static byte[] compressForWechat(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return bytes;
        }
        // Scale never goes above 1, so small pictures are not enlarged. Example: 600x300 gives
        // 0.25, then 150x75.
        float scale = Math.min(1f, (float) WECHAT_THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Each side is kept at least 1 px.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            // Reset on each pass, so only the last attempt's bytes remain.
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > WECHAT_THUMB_LIMIT && quality > 0);
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end and closes it; what was read before a failure is kept.
     */
    public static byte[] toByteArray(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream is = in) {
            byte[] buf = new byte[8192];
            int n;
            // read gives -1 at the end of the stream, which ends the loop.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // The stream is still closed, and the bytes read so far are returned.
            Logger.logException(e);
        }
        return out.toByteArray();
    }

    /**
     * The picture's size (outWidth, outHeight, outMimeType) without decoding its pixels.
     */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only the fields of options are filled; no bitmap is returned.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * The power-of-two inSampleSize that brings the long side to at most 1280 px.
     */
    public static int getSampleSize(String path) {
        BitmapFactory.Options options = getImageOptions(path);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Integer division. Example: a long side of 5000 goes 1, 2, 4; 5000/4 = 1250 is within
        // 1280, so 4.
        while (longSide / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
