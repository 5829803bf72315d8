/*
 * Connects PictureSelector's image loading to the app's Glide setup. Grid and folder covers go to
 * ImageLoader.displayThumbnail, which asks the host for a copy sized to the view's width and
 * centre-crops it. Plain loads go to ImageLoader.loadImage, with its placeholder and error images.
 * The preview load fetches the bitmap itself, because it has to see the picture's size before it
 * can pick which view shows it.
 */
package nordaria.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading, through the app's ImageLoader (Glide): the grid and folder
 * covers as cropped thumbnails, the preview whole, a long image in the picker's zoomable view.
 */
public class ImageLoaderEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadImage(context, imageView, url);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // The picker's loading indicator goes up before the request starts, and both outcomes
        // below take it down again, so it never stays up after a load has finished.
        if (callback != null) {
            callback.onShowLoading();
        }
        // This bitmap load uses the application context and none of ImageLoader's options, so it
        // shows no placeholder or error image of its own.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // A long-image view, when there is one, takes a picture only if
                // MediaUtils.isLongImg judges it long from its width and height. Otherwise the
                // plain view takes it. Exactly one of the two views is left visible.
                boolean longImage = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                if (longImageView != null) {
                    longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                }
                if (longImage) {
                    // longImage can only be true when longImageView is non-null, so this call
                    // cannot hit null.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure only the indicator is hidden; both views keep whatever they showed
                // before.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayThumbnail(imageView, url);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayThumbnail(imageView, url);
    }
}
