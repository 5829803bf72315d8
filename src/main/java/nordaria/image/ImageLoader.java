package nordaria.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import nordaria.util.AppContext;

import alrenia.fanmugua.www.R;

import lib.util.rapid.Logger;

/**
 * The app's image loading, on Glide. Every load goes through the application's request manager,
 * so a load outlives the screen that started it and pause/resume (while a list flings) reaches
 * all of them.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private static final RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.icon_fc_default)
            .error(R.mipmap.image_failure);

    private static final RequestOptions avatarOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .circleCrop()
            .placeholder(R.mipmap.ic_unlogin)
            .error(R.mipmap.ic_unlogin);

    public static ImageLoader getInstance() {
        return instance;
    }

    private static RequestManager glide(Context context) {
        // The application context ties no load to an Activity, so leaving a screen does not cancel
        // it.
        return Glide.with(context.getApplicationContext());
    }

    /**
     * A url, or a local path as the publishing screens pass it.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // Placeholder and error pictures come from imageOptions, and every size is cached on disk.
        glide(context).load(url).apply(imageOptions).into(imageView);
    }

    public static void loadAvatar(Context context, ImageView imageView, String url) {
        glide(context).load(url).apply(avatarOptions).into(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        glide(context).asGif().load(url).apply(imageOptions).into(imageView);
    }

    /**
     * A reader strip image, decoded at the view's width and its full height. The holder tags the
     * view with the url before it calls this; a view recycled for another url in the meantime
     * keeps its new picture.
     */
    public static void loadNovelImage(Context context, final ImageView imageView, final String url, int position) {
        Logger.logImage("loadNovelImage " + position + ": " + url);
        // A match_parent or wrap_content width is negative, so the original width is used then.
        int width = imageView.getLayoutParams().width > 0 ? imageView.getLayoutParams().width : Target.SIZE_ORIGINAL;
        // A CustomTarget shows no placeholder by itself, so the default picture is set here first.
        imageView.setImageResource(R.mipmap.icon_fc_default);
        glide(context).asBitmap().load(url).apply(imageOptions).into(new CustomTarget<Bitmap>(width, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Only the tag set for this url lets the bitmap through; a recycled view's new
                // picture stays.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // errorDrawable is image_failure, from imageOptions.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void displayImage(ImageView imageView, String url) {
        loadImage(imageView.getContext(), imageView, url);
    }

    /**
     * A cover, fetched at the view's size and cropped to fill it.
     */
    public void displayThumbnail(ImageView imageView, String url) {
        glide(imageView.getContext()).load(getThumbnailUrl(url, imageView)).apply(imageOptions).centerCrop().into(imageView);
    }

    /**
     * Asks the image host (Aliyun OSS) for the picture resized to the view's width; the url stays
     * as it is while the view has no width yet, for a url that already carries OSS processing and
     * for local paths.
     */
    public String getThumbnailUrl(String url, ImageView imageView) {
        // Before layout the view's width is 0, so the LayoutParams width is used. A negative
        // match_parent width leaves the url unchanged.
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getLayoutParams() == null ? 0 : imageView.getLayoutParams().width;
        if (width <= 0 || TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("x-oss-process")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + width;
    }

    public void pause() {
        // This is the application's request manager, the one every load above uses.
        Glide.with(AppContext.getContext()).pauseRequests();
    }

    public void resume() {
        Glide.with(AppContext.getContext()).resumeRequests();
    }
}
