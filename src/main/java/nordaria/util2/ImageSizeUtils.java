/*
 * Computes decode sizes for images: a target size from a view or a preferred size, integer sample
 * sizes for downscaled decoding, and a float scale for the final resize. Sample sizes are then
 * raised until both decoded sides fit a square maximum texture size read once from OpenGL when the
 * class loads.
 */
package nordaria.util2;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {

    private static ImageSize maxTextureSize;

    static {
        int[] sizes = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, sizes, 0);
        int maxBitmapSize = Math.max(sizes[0], 2048);
        maxTextureSize = new ImageSize(maxBitmapSize, maxBitmapSize);
    }

    /**
     * Each dimension falls back to the preferred size on its own, e.g. a view 0 wide and 300 high
     * with a preferred 480x800 gives 480x300.
     */
    public static ImageSize computeImageSize(ImageAware provider, ImageSize preferredImageSize) {
        int width = provider.getWidth();
        if (width <= 0) width = preferredImageSize.getWidth();

        int height = provider.getHeight();
        if (height <= 0) height = preferredImageSize.getHeight();

        return new ImageSize(width, height);
    }

    public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
            boolean powerOf2Scale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        int scale = 1;
        switch (viewScaleType) {
        // With power-of-2 scaling, scale doubles while either half side divided by it exceeds the
        // target: 4000x3000 into 500x500 has halves 2000x1500, scale goes 1, 2, 4 and stops
        // because 500 is not above 500. Without it the result is max(8, 6) = 8.
        case FIT_INSIDE:
            if (powerOf2Scale) {
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                    scale *= 2;
                }
            } else {
                scale = Math.max(width / targetWidth, height / targetHeight);
            }
            break;
        // Doubling continues only while both halves exceed the target, so the decoded image still
        // covers it; the same 4000x3000 into 500x500 gives 4, and without power of 2 min(8, 6) =
        // 6.
        case CROP:
            if (powerOf2Scale) {
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                    scale *= 2;
                }
            } else {
                scale = Math.min(width / targetWidth, height / targetHeight);
            }
            break;
        }

        // Integer division yields 0 when the source is smaller than the target; the clamp keeps
        // scale at least 1 before the texture-limit check.
        if (scale < 1) scale = 1;
        scale = fitSampleSize(width, height, scale, powerOf2Scale);

        return scale;
    }

    /**
     * Raises the sample size until both decoded sides fit the texture limit, doubling or adding
     * one: width 8000, limit 2048, start 2 without power of 2 goes to 3 (2666) and then 4 (2000).
     */
    private static int fitSampleSize(int width, int height, int sampleSize, boolean powerOf2Scale) {
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();
        while ((width / sampleSize) > maxWidth || (height / sampleSize) > maxHeight) {
            if (powerOf2Scale) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    /**
     * Smallest sample size that brings each side within the texture limit, by rounding each ratio
     * up: 5000x1000 with limit 2048 gives max(3, 1) = 3.
     */
    public static int computeMaxSampleSize(ImageSize srcSize) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();

        int widthScale = (int) Math.ceil((float) width / maxWidth);
        int heightScale = (int) Math.ceil((float) height / maxHeight);

        return Math.max(widthScale, heightScale);
    }

    /**
     * Keeps the target side whose ratio decides the fit and derives the other from the source
     * aspect ratio: 1000x500 into 200x200 with FIT_INSIDE has ratios 5 and 2.5, so height becomes
     * 500 / 5 = 100 and scale is 200 / 1000 = 0.2.
     */
    public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
            boolean stretch) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        float scale;
        float widthScale = (float) width / targetWidth;
        float heightScale = (float) height / targetHeight;

        if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale
                || viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
            targetHeight = (int) (height / widthScale);
        } else {
            targetWidth = (int) (width / heightScale);
        }

        // Without stretch the image is only shrunk, so a target side at least as large as the
        // source gives 1; with stretch any change in both sides is applied, which can also
        // enlarge.
        if ((!stretch && targetWidth < width && targetHeight < height)
                || (stretch && targetWidth != width && targetHeight != height)) {
            scale = (float) targetWidth / width;
        } else {
            scale = 1;
        }

        return scale;
    }
}
