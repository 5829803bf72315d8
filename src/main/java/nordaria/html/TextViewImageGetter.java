/*
 * Supplies drawables for images in HTML shown in a TextView, picking a loader by the source
 * prefix. Assets, local files and drawable resources are decoded at once; http and https images
 * come back as an empty placeholder that Glide fills later, after which the TextView's text is set
 * again so it lays out with the loaded image.
 */
package nordaria.html;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html.ImageGetter;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import nordaria.util.ResourceImages;

public class TextViewImageGetter implements ImageGetter {

    private TextView mTextView;
    private Resources mResources;
    private String packageName;

    public TextViewImageGetter(TextView textView) {
        mTextView = textView;
        mResources = textView.getResources();
        packageName = mTextView.getContext().getPackageName();
    }

    @Override
    public Drawable getDrawable(String source) {
        BitmapDrawable imageDrawable = null;
        Bitmap bitmap = null;

        // Null or empty sources return null, as do sources with an unknown prefix, since bitmap
        // then stays null.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (source.startsWith("assets://")) {
            String fileName = source.substring("assets://".length());
            bitmap = ResourceImages.loadAsset(mResources, fileName);
        } else if (source.startsWith("file://")) {
            bitmap = BitmapFactory.decodeFile(source.substring("file://".length()));
        } else if (source.startsWith("drawable://")) {
            String resName = source.substring("drawable://".length());
            bitmap = ResourceImages.loadDrawable(mResources, resName, packageName);
        } else if (source.startsWith("http://")
                || source.startsWith("https://")) {
            // Returns at once; the bitmap arrives later through the Glide callback.
            return loadRemoteImage(source);
        }

        if (bitmap != null) {
            imageDrawable = new BitmapDrawable(mResources, bitmap);
            // Bounds match the bitmap's pixel size; a drawable with its default empty bounds would
            // draw nothing.
            imageDrawable.setBounds(0, 0,
                    bitmap.getWidth(),
                    bitmap.getHeight());
        }
        return imageDrawable;
    }

    private Drawable loadRemoteImage(String url) {
        // Starts with no levels and empty bounds, so it takes no space in the text until the image
        // loads.
        final LevelListDrawable levelList = new LevelListDrawable();

        // Glide.with(mTextView) ties the request to the view's lifecycle.
        Glide.with(mTextView)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(mResources, bitmap);
                        // Level 1 is added and then selected so that the loaded bitmap becomes the
                        // visible drawable. The text is set again so the TextView lays it out with the
                        // new bounds.
                        levelList.addLevel(1, 1, drawable);
                        levelList.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        levelList.setLevel(1);
                        mTextView.setText(mTextView.getText());
                    }
                });

        // The TextView keeps this same object, so changing it in the callback updates what is
        // shown.
        return levelList;
    }
}
