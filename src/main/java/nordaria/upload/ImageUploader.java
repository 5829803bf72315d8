/*
 * Uploads a map of local images to object storage one at a time and records each image's public
 * URL and pixel size in the map. uploadImages first requests the storage config, and the config
 * that arrives in that callback's onFailure branch starts the chain. uploadNext picks an image
 * whose url is still empty, compresses a copy when there is no cropped file, then hands it to
 * uploadImage. The onFailure branch of uploadImage fills in url, width and height and loops back
 * to uploadNext. The chain ends when findPendingImage finds no empty url, and the caller then gets
 * the whole map through its own onFailure; any onSuccess along the way is passed to the caller's
 * onSuccess instead.
 */
package nordaria.upload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.image.BitmapUtil;

import alrenia.fanmugua.www.dto.ConfigDto;
import alrenia.fanmugua.www.dto.ImageDto;
import alrenia.fanmugua.www.util.ImagePathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lib.util.rapid.FileUtil;
import lib.util.rapid.FileUtils;
import lib.util.rapid.Logger;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUploader {

    public static void uploadImages(final Context context,
                                    final Map<String, ImageDto> map,
                                    final HttpCallback callback){
        // The loading dialog shown here is dismissed in the onSuccess branches and when
        // compression fails. The request is tagged with the context's toString.
        LoadingDialogHelper.showLoading(context, false, "");
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_oss_new");
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object o) {
                        // The config arrives through onFailure and is cast to ConfigDto; any other
                        // object throws ClassCastException here.
                        ConfigDto conf = (ConfigDto) o;
                        uploadNext(context, map, callback, conf);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        LoadingDialogHelper.dismissDialog();
                        if (callback != null) callback.onSuccess(bean);
                    }
                });
        ApiRequests.getInstance().fetchConfig(request);
    }

    private static void uploadNext(final Context context, final Map<String, ImageDto> map, final HttpCallback callback, final ConfigDto conf) {
        // The entry is read again through the image's own key, so getKey() must match the key the
        // image is stored under. A map with no pending image, including an empty one, goes
        // straight to the caller's onFailure.
        ImageDto nextVal = findPendingImage(map);
        if (nextVal == null) {
            if (callback != null) callback.onFailure(map);
        } else {
            final ImageDto image = map.get(nextVal.getKey());
            Logger.logHttp("localPath: " + image.localPath + " ,cropPath: " + image.cropPath);
            // Without a crop, the original is copied to a random .jpg name in the copy directory
            // and the copy is compressed, so the source file is left as it is. ignoreBy(100)
            // leaves files of 100 KB or less uncompressed, and the filter skips empty paths and
            // .gif files.
            if (TextUtils.isEmpty(image.cropPath)) {
                String cacheDir = FileUtils.getCopyPathDir();
                final String copyFileName = UUID.randomUUID().toString() + ".jpg";
                final String copyFilePath = cacheDir + "/" + copyFileName;
                File invalidImageFile = ImagePathUtil.getFile(context, image.localPath);
                FileUtil.copyFile(invalidImageFile, copyFilePath);
                Luban.with(context).load(new File(copyFilePath))
                        .ignoreBy(100)
                        .setTargetDir(FileUtils.getCompressImageDir())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        image.compressPath = file.getPath();
                        if(!image.compressPath.startsWith("content://")){
                            if(image.compressPath.startsWith("content:/")){
                                image.compressPath = image.compressPath.replace("content:/", "content://");
                            }
                        }
                        // Removing and then putting the same key writes the updated image back
                        // into the map that later steps read.
                        map.remove(image.getKey());
                        map.put(image.getKey(), image);

                        uploadImage(image.getKey(), context, map, callback, conf);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression error only the dialog is closed; the chain stops and
                        // the caller gets no callback.
                        LoadingDialogHelper.dismissDialog();
                    }
                }).launch();
            } else {
                uploadImage(image.getKey(), context, map, callback, conf);
            }
        }
    }

    private static void uploadImage(final String path, final Context context,
                                    final Map<String, ImageDto> map,
                                    final HttpCallback callback, ConfigDto conf){
        final String key = path;
        final ImageDto image = map.get(key);
        final String compressPath = image.compressPath;
        final String cropPath = image.cropPath;
        // A cropped file is used before the compressed copy. When cropPath is empty, uploadNext
        // has already set compressPath before this runs.
        String uploadPath = !TextUtils.isEmpty(cropPath) ? cropPath : compressPath;
        final String uploadPathFile = uploadPath;
        // Each upload gets a new UUID object key under a fixed folder, so uploading the same image
        // twice stores two objects.
        final String objectKey = "Images/Android/ShortNovel/" + UUID.randomUUID().toString();
        // A new uploader client is built and initialised for each image, using the key id, key
        // secret and security token from the config.
        final OssUploader oss = new OssUploader(context, conf.AccessKeyId, conf.AccessKeySecret, conf.Security, "https://oss-cn-shanghai.aliyuncs.com","cgnovel");
        oss.init();
        oss.upload(context, objectKey, uploadPath, new HttpCallback() {
            @Override
            public void onFailure(Object o) {
                // The stored url is the client's presigned public object URL with its bucket host
                // replaced by another host. Width and height come from the bitmap options read
                // from the uploaded file.
                String preurl = oss.getOssClient().presignPublicObjectURL("cgnovel", objectKey);
                String url = preurl.replace("cgnovel.oss-cn-shanghai.aliyuncs.com", "img.fanmugua.net");
                BitmapFactory.Options options = BitmapUtil.getImageOptions(uploadPathFile);
                image.url = url;
                image.h = options.outHeight;
                image.w = options.outWidth;

                map.remove(key);
                map.put(key, image);

                // If no image still has an empty url, the whole map goes to the caller. Otherwise
                // uploadNext searches again and continues with the next image, so images upload
                // one after another, never in parallel.
                ImageDto nextVal = findPendingImage(map);
                if (nextVal==null) {
                    if (callback != null) callback.onFailure(map);
                } else {
                    uploadNext(context, map, callback, conf);
                }
            }

            @Override
            public void onSuccess(ResponseBean body) {
                LoadingDialogHelper.dismissDialog();
                if (callback != null) callback.onSuccess(body);
            }
        });
    }

    /**
     * Returns the first image whose url is null or empty, in the map's iteration order; null means
     * every image has a url.
     */
    private static ImageDto findPendingImage(Map<String, ImageDto> map) {
        for (Map.Entry<String, ImageDto> entry : map.entrySet()) {
            String key = entry.getKey();
            ImageDto image =entry.getValue();
            if (TextUtils.isEmpty(image.url)) {
                return image;
            }
        }
        return null;
    }
}
