package nordaria.image;

/**
 * Hands out the image loader that lists pause while they fling.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager instance = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    /**
     * Always the same ImageLoader singleton; this class holds no state.
     */
    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}
