/*
 * Image loader for the banner widget. It creates center-cropped ImageViews capped to a configured
 * width and height. It loads each banner URL with Glide after ImageLoader rewrites the URL to a
 * thumbnail for the target view. Requests cache on disk with DiskCacheStrategy.ALL, show a
 * placeholder while loading and show an error image on failure.
 */
package alrenia.fanmugua.www.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoaderInterface;

import nordaria.image.ImageLoader;
import nordaria.util.AppContext;

import alrenia.fanmugua.www.R;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.Logger;

public class BannerImageloder implements ImageLoaderInterface<ImageView> {

    int width;
    int heiht;

    /**
     * Default height is 150dp converted to pixels, and default width is the full screen width.
     */
    public BannerImageloder() {
        heiht = DisplayUtil.dip2px(AppContext.getContext(), 150);
        width = DisplayUtil.getScreenWidth(AppContext.getContext());
    }

    /**
     * Width stays 0 here, so createImageView sets no maximum width.
     */
    public BannerImageloder(int heiht) {
        this.heiht = heiht;
    }

    public BannerImageloder(int width, int heiht) {
        this.width = width;
        this.heiht = heiht;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.mipmap.icon_fc_default)
                .error(R.mipmap.image_failure);
        // The cast expects banner paths to be Strings. Any other type throws ClassCastException.
        String url = (String) path;
        url = ImageLoader.getInstance().getThumbnailUrl(url, imageView);
        Logger.logImage(url);
        // Using the application context ties the request to the app's lifetime rather than to the
        // activity.
        Glide.with(context.getApplicationContext()).load(url).apply(options).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Zero or a negative value means no cap is applied.
        if (heiht > 0) {
            imageView.setMaxHeight(heiht);
        }
        if (width > 0){
            imageView.setMaxWidth(width);
        }
        return imageView;
    }
}
