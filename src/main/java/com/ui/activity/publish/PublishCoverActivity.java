/*
 * Lets the user pick a cover layout for an article (one square image, one wide image, or three
 * images), choose and crop the images, and then upload and submit the article. The ArticleDto from
 * the launching Intent is the shared state: the tab handlers, the picker result, the text watcher
 * and the publish step all read and write it directly. The selected tab is the source of truth for
 * the current layout, and each tab click also sets the matching flag on the article. Publishing
 * runs in order: checkCoverValid, then uploadImagesAndPublish collects images that have no url,
 * then publishArticle builds the request from those same ImageDto objects. Saving a draft, giving
 * up and the publish callback all post PublishSuccessEvent, and onMessageEvent turns that event
 * into finish().
 */
package com.ui.activity.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.ui.activity.basis.BaseEventActivity;
import com.ui.dialog.OperationDialog;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.TitleDialog;
import nordaria.bt.HttpRequestHelper;
import nordaria.image.ImageLoader;
import nordaria.image.ImageLoaderEngine;
import nordaria.permission.PermissionDispatcher;
import nordaria.permission.PermissionRequest;
import nordaria.upload.ImageUploader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ImageDto;
import alrenia.fanmugua.www.dto.author.ArticleDto;
import alrenia.fanmugua.www.dto.author.LocalMediaS;
import alrenia.fanmugua.www.dto.author.TagDto;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.PublishSuccessEvent;
import alrenia.fanmugua.www.enums.ListOperEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.FileUtils;
import lib.util.rapid.JsonUtil;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view registered with setOnClickListener(this) is handled in onClick, which overrides the
 * base class's handler.
 */
public class PublishCoverActivity extends BaseEventActivity {

    TextView singleImageTab;
    TextView threeImageTab;
    TextView bigImageTab;
    ImageView bigImageView;
    ImageView singleImageView;
    ImageView threeImageView1;
    ImageView threeImageView2;
    ImageView threeImageView3;
    /**
     * The three slots in array order, indexed in step with article.threeCoverArray by showCover,
     * onMediaSelected and loadLocalImages.
     */
    ImageView threeImageViews[];
    EditText contentEdit;

    private TitlebarNormal titleBar;
    private ArticleDto article;
    /**
     * The last picker result, or the article's saved images converted by loadLocalImages;
     * openGallery passes it back to the picker as the preselection, trimmed to the layout's
     * maximum.
     */
    List<LocalMedia> selectedMedia;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: loadArticle must fill article before initView's text watcher
        // and showCover use it, and showCover needs the views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_cover);

        loadArticle();
        initView();
        showCover();
    }

    /**
     * The article travels as a Serializable extra under "articleDto", which loadArticle reads back
     * under the same key.
     */
    public static void start(Context context, ArticleDto articleDto) {
        Intent intent = new Intent(context, PublishCoverActivity.class);
        intent.putExtra("articleDto", articleDto);
        context.startActivity(intent);
    }

    private void loadArticle() {
        // Stays null if the activity was started without the extra; only loadLocalImages checks
        // for that, and every other method uses article directly.
        article = (ArticleDto) getIntent().getSerializableExtra("articleDto");
    }

    private void initView() {
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setTitle("");
        titleBar.setRightText("");
        titleBar.setRightTextColor(R.color.orange_main);
        // The right-hand title action opens the operation dialog whose only entry saves a draft;
        // the left action closes the screen without asking.
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showOperationDialog();
            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {

            }
        });

        contentEdit = findViewById(R.id.edt_content);
        singleImageTab = findViewById(R.id.tv_single_image);
        threeImageTab = findViewById(R.id.tv_three_image);
        bigImageTab = findViewById(R.id.tv_big_image);
        bigImageView = findViewById(R.id.iv_big_image);
        singleImageView = findViewById(R.id.iv_single_image);
        threeImageView1 = findViewById(R.id.iv_three_1);
        threeImageView2 = findViewById(R.id.iv_three_2);
        threeImageView3 = findViewById(R.id.iv_three_3);
        threeImageViews = new ImageView[]{threeImageView1, threeImageView2, threeImageView3};

        findViewById(R.id.iv_select_cover).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_quit).setOnClickListener(this);
        singleImageTab.setOnClickListener(this);
        threeImageTab.setOnClickListener(this);
        bigImageTab.setOnClickListener(this);
        // Every edit is written straight into article.novelReprint, so saveAsDraft and
        // publishArticle see the latest text without reading the EditText.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                article.novelReprint = s.toString();
            }
        });
        bigImageView.setOnClickListener(this);
        singleImageView.setOnClickListener(this);
        threeImageView1.setOnClickListener(this);
        threeImageView2.setOnClickListener(this);
        threeImageView3.setOnClickListener(this);
    }

    /**
     * Restores a saved cover. A non-empty uploaded url is preferred over the local path.
     * performClick goes through onClick, which selects the tab, shows that tab's views and calls
     * loadLocalImages.
     */
    private void showCover() {
        // Only one cover image field is read per branch, so the branch chosen by the article's
        // flag needs its ImageDto to be non-null.
        if (article.isBigSingleCover()) {
            if (!TextUtils.isEmpty(article.singleBigCoverPath.url)) {
                ImageLoader.loadImage(mContext, bigImageView, article.singleBigCoverPath.url);
            } else {
                ImageLoader.loadImage(mContext, bigImageView, article.singleBigCoverPath.localPath);
            }
            bigImageTab.performClick();
        } else if (article.isSingleCover()) {
            if (!TextUtils.isEmpty(article.singleCoverPath.url)) {
                ImageLoader.loadImage(mContext, singleImageView, article.singleCoverPath.url);
            } else {
                ImageLoader.loadImage(mContext, singleImageView, article.singleCoverPath.localPath);
            }
            singleImageTab.performClick();
        } else if (article.isThreeCover()) {
            // The tab is clicked before the images load, and onClick only switches to three covers
            // when pathArray has at least three images.
            threeImageTab.performClick();
            int i = 0;
            // threeCoverArray must hold no more than three entries, because i indexes the
            // three-slot threeImageViews array.
            for (ImageDto imageDto : article.threeCoverArray) {
                if (!TextUtils.isEmpty(imageDto.url)) {
                    ImageLoader.loadImage(mContext, threeImageViews[i], imageDto.url);
                } else {
                    ImageLoader.loadImage(mContext, threeImageViews[i], imageDto.localPath);
                }
                i++;
            }
        } else {
            // An article with no cover type set falls back to the single-image tab.
            singleImageTab.performClick();
        }
        // setText fires the TextWatcher, which writes the same value back into
        // article.novelReprint.
        contentEdit.setText(article.novelReprint);
    }

    /**
     * Confirming posts PublishSuccessEvent, which onMessageEvent turns into finish(). Cancelling
     * leaves the screen and the article untouched.
     */
    private void showGiveUpDialog() {
        TitleDialog titleDialog = new TitleDialog(mContext);
        titleDialog.setTitleText("确认放弃本次发布吗？");
        titleDialog.setContentText("如果想存为草稿 可点击右上角的“存为草稿”");
        titleDialog.setListener(new TitleDialog.TitleDialogListener() {
            @Override
            public void onConfirm() {
                EventBus.getDefault().post(new PublishSuccessEvent());
            }

            @Override
            public void onCancel() {
            }
        });
        titleDialog.show();
    }

    private void showOperationDialog() {
        List<ListOperEnum> operations = new ArrayList<>();
        operations.add(ListOperEnum.SAVE_DRAFT);
        // The dialog hands back the chosen ListOperEnum as an Object, which the listener casts
        // back.
        OperationDialog operationDialog = new OperationDialog(mContext, operations);
        operationDialog.setOperationListener(new OperationDialog.OperationListener() {
            @Override
            public void onItemSelected(Object item) {
                ListOperEnum operEnum = (ListOperEnum) item;
                switch (operEnum) {
                    case SAVE_DRAFT:
                        saveAsDraft();
                        break;
                }
            }
        });
        operationDialog.show();
    }

    /**
     * Stores the current article in DataStore as the draft, then closes this screen, and any other
     * PublishSuccessEvent subscriber, through the event.
     */
    private void saveAsDraft() {
        DataStore.getInstance().setArticle(article);
        EventBus.getDefault().post(new PublishSuccessEvent());
    }


    /**
     * Clears the selection on all three tabs and hides all five previews. Each tab handler then
     * selects one tab and shows only its views, so at most one tab reads as selected afterwards.
     */
    private void resetCoverTabs() {
        singleImageTab.setSelected(false);
        threeImageTab.setSelected(false);
        bigImageTab.setSelected(false);
        bigImageView.setVisibility(View.INVISIBLE);
        singleImageView.setVisibility(View.INVISIBLE);
        threeImageView1.setVisibility(View.INVISIBLE);
        threeImageView2.setVisibility(View.INVISIBLE);
        threeImageView3.setVisibility(View.INVISIBLE);
    }

    /**
     * The layout comes from tab selection, not from the article's flags. A single or wide cover
     * passes if its ImageDto exists and has either a local path or an uploaded url.
     */
    private boolean checkCoverValid() {
        if (isBigSingleCover()) {
            // && binds tighter than ||, so this reads: no ImageDto, or both the local path and the
            // url are empty.
            if (article.singleBigCoverPath == null || TextUtils.isEmpty(article.singleBigCoverPath.localPath) && TextUtils.isEmpty(article.singleBigCoverPath.url)) {
                ToastUtils.showShortToast("");
                return false;
            }
        } else if (isSingleCover()) {
            if (article.singleCoverPath == null || TextUtils.isEmpty(article.singleCoverPath.localPath) && TextUtils.isEmpty(article.singleCoverPath.url)) {
                ToastUtils.showShortToast("");
                return false;
            }
        } else {
            // Whether three covers are complete is left to article.isSelectedThreeCover.
            if (!article.isSelectedThreeCover()) {
                ToastUtils.showShortToast("请选择三张封面哦");
                return false;
            }
        }
        return true;
    }

    /**
     * Queues every image that has no uploaded url yet: first the cover images for the current
     * layout, then the content images in pathArray. Entries are keyed by getKey, so images with
     * the same key share one map entry.
     */
    private void uploadImagesAndPublish() {
        //1.upload images
        {
            Map<String, ImageDto> coverMap = new HashMap<>();
            if (article.isSingleCover() && TextUtils.isEmpty(article.singleCoverPath.url)) {
                coverMap.put(article.singleCoverPath.getKey(), article.singleCoverPath);
            } else if (article.isBigSingleCover() && TextUtils.isEmpty(article.singleBigCoverPath.url)) {
                coverMap.put(article.singleBigCoverPath.getKey(), article.singleBigCoverPath);
            } else {
                for (ImageDto imageDto : article.threeCoverArray) {
                    if (TextUtils.isEmpty(imageDto.url)) {
                        coverMap.put(imageDto.getKey(), imageDto);
                    }
                }
            }
            // Content images are queued whatever the cover layout; an image that already has a url
            // is skipped.
            for (ImageDto imageDto : article.pathArray) {
                if (TextUtils.isEmpty(imageDto.url)) {
                    coverMap.put(imageDto.getKey(), imageDto);
                }
            }
            // publishArticle is reached only through this callback, with the same map. Later it
            // reads url, w and h from these same ImageDto objects by key.
            ImageUploader.uploadImages(mContext, coverMap, new HttpCallback() {
                @Override
                public void onSuccess(ResponseBean responseData) {
                }

                @Override
                public void onFailure(Object data) {
                    publishArticle(coverMap);
                }
            });
        }
    }

    /**
     * Builds the form parameters. "type" is fixed to add_short, and "novelid" is sent only when
     * the article already has one. Tags and content images are serialized as JSON array strings.
     */
    private void publishArticle(Map<String, ImageDto> coverMap) {
        LoadingDialogHelper.showLoading(mContext, false, "");
        //1.generate cover url
        String coverurls = buildCoverUrls(coverMap);

        //2.generate tag array json string
        Map<String, Object> params = new HashMap<>();
        params.put("type", "add_short");
        if (!TextUtils.isEmpty(article.novelid)) {
            params.put("novelid", article.novelid);
        }
        params.put("novelname", article.titleText);
        params.put("description", article.abstractText);
        params.put("novel_display", article.getDisplayType());
        params.put("novel_reprint", article.novelReprint);

        params.put("", coverurls);
        JSONArray tagArray = new JSONArray();
        // Each tag becomes an object with tag_id and tag_name. A JSONException is ignored, which
        // leaves that object partly filled, but it is still added.
        for (TagDto tagDto : article.tag.items) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("tag_id", tagDto.tag_id);
                jo.put("tag_name", tagDto.tag_name);
            } catch (JSONException ignored) {
            }
            tagArray.put(jo);
        }
        params.put("tag", tagArray.toString());

        JSONArray arr = new JSONArray();
        // A content image with a local path is looked up in coverMap by key. So each such image
        // must have been queued in uploadImagesAndPublish, which happens only when its url was
        // empty; otherwise dto is null.
        for (ImageDto image : article.pathArray) {
            JSONObject jo = new JSONObject();
            try {
                if (!TextUtils.isEmpty(image.localPath)) {
                    ImageDto dto = coverMap.get(image.getKey());
                    jo.put("", dto.w);
                    jo.put("", dto.h);
                    jo.put("url", dto.url);
                } else {
                    jo.put("url", image.url);
                }
            } catch (JSONException ignored) {
            }
            arr.put(jo);
        }
        params.put("content", arr.toString());

        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setSilent(true)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean responseData) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    // This branch clears the image caches, the stored draft and the picker's cache
                    // directory. It then closes the screen through PublishSuccessEvent and
                    // dismisses the loading dialog.
                    @Override
                    public void onFailure(Object data) {
                        FileUtils.clearImageCaches();
                        DataStore.getInstance().setArticle((ArticleDto) null);
                        PictureFileUtils.deleteAllCacheDirFile(mContext);
                        EventBus.getDefault().post(new PublishSuccessEvent());
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchNovelList(requestBuilder);
    }

    /**
     * Returns the cover url string for the request, choosing the layout by the article's flags. A
     * local image takes its url from the map entry; an already uploaded one keeps its own url.
     */
    private String buildCoverUrls(Map<String, ImageDto> coverMap) {
        if (article.isSingleCover()) {
            if (!TextUtils.isEmpty(article.singleCoverPath.localPath)) {
                return coverMap.get(article.singleCoverPath.getKey()).url;
            } else {
                return article.singleCoverPath.url;
            }
        } else if (article.isBigSingleCover()) {
            if (!TextUtils.isEmpty(article.singleBigCoverPath.localPath)) {
                return coverMap.get(article.singleBigCoverPath.getKey()).url;
            } else {
                return article.singleBigCoverPath.url;
            }
        } else {
            // Three covers are joined with ';'. Example: a local cover uploaded as u1, a remote
            // one with url u2, and a local one uploaded as u3 give "u1;u2;u3".
            StringBuffer sb = new StringBuffer();
            for (ImageDto imageDto : article.threeCoverArray) {
                if (!TextUtils.isEmpty(imageDto.localPath)) {
                    sb.append(coverMap.get(imageDto.getKey()).url);
                    sb.append(";");
                } else {
                    sb.append(imageDto.url);
                    sb.append(";");
                }
            }
            // Removes the trailing separator. It needs at least one entry, because with an empty
            // threeCoverArray the index is -1 and deleteCharAt throws.
            sb.deleteCharAt(sb.length() - 1);
            String coverurls = sb.toString();
            sb.delete(0, sb.length());
            return coverurls;
        }
    }


    /**
     * The tab selection, not the article's flags, decides the layout for openGallery,
     * checkCoverValid, onMediaSelected and loadLocalImages.
     */
    private boolean isBigSingleCover() {
        return bigImageTab.isSelected();
    }

    private boolean isSingleCover() {
        return singleImageTab.isSelected();
    }

    /**
     * All three modes share image-only selection, free-style cropping with frame and grid,
     * preview, and no compression. The branch then sets the count and the aspect ratio for the
     * current tab.
     */
    private void openGallery() {
        PictureSelectionModel pictureSelectorModel = PictureSelector.create(PublishCoverActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new ImageLoaderEngine())
                .isEnableCrop(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .isPreviewImage(true)
                .isCompress(false);

        // Wide cover: one image cropped at 352:152.
        if (isBigSingleCover()) {
            pictureSelectorModel
                    .maxSelectNum(1)
                    .selectionData(limitToOne(selectedMedia))
                    .withAspectRatio(352, 152)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (isSingleCover()) {
            // Square cover: one image cropped at 1:1.
            pictureSelectorModel
                    .maxSelectNum(1)
                    .selectionData(limitToOne(selectedMedia))
                    .withAspectRatio(1, 1)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            // Three covers: exactly three images, each cropped at 108:74. The preselection is
            // trimmed to three so it cannot exceed the maximum.
            pictureSelectorModel
                    .minSelectNum(3)
                    .selectionData(limitToThree(selectedMedia))
                    .maxSelectNum(3)
                    .withAspectRatio(108, 74)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * Example: five items give a subList view of the first three, backed by the original list. A
     * null list or one with fewer than three items is returned unchanged.
     */
    private List<LocalMedia> limitToThree(List<LocalMedia> localMedia) {
        if (localMedia != null && localMedia.size() >= 3) {
            return localMedia.subList(0, 3);
        }
        return localMedia;
    }

    /**
     * Keeps only the first item of a non-empty list. A null or empty list is returned unchanged.
     */
    private List<LocalMedia> limitToOne(List<LocalMedia> localMedia) {
        if (localMedia != null && !localMedia.isEmpty()) {
            return localMedia.subList(0, 1);
        }
        return localMedia;
    }

    /**
     * A null or empty result is ignored and the existing cover stays. Otherwise a fresh ImageDto
     * replaces the old one, so any earlier url is dropped and the new image will be uploaded.
     */
    private void onMediaSelected(List<LocalMedia> result) {
        if (result != null && !result.isEmpty()) {
            selectedMedia = result;
            if (isBigSingleCover()) {
                article.singleBigCoverPath = new ImageDto();
                LocalMedia localMedia = result.get(0);
                // When the picker cropped the image, the cropped file is shown and kept as
                // cropPath, while localPath keeps the original file.
                if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                    article.singleBigCoverPath.cropPath = localMedia.getCutPath();
                    article.singleBigCoverPath.localPath = localMedia.getPath();
                    ImageLoader.loadImage(mContext, bigImageView, localMedia.getCutPath());
                } else {
                    article.singleBigCoverPath.localPath = result.get(0).getPath();
                    ImageLoader.loadImage(mContext, bigImageView, article.singleBigCoverPath.localPath);
                }

            } else if (isSingleCover()) {
                article.singleCoverPath = new ImageDto();

                LocalMedia localMedia = result.get(0);
                if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                    article.singleCoverPath.cropPath = localMedia.getCutPath();
                    article.singleCoverPath.localPath = localMedia.getPath();
                    ImageLoader.loadImage(mContext, singleImageView, localMedia.getCutPath());
                } else {
                    article.singleCoverPath.localPath = result.get(0).getPath();
                    ImageLoader.loadImage(mContext, singleImageView, article.singleCoverPath.localPath);
                }
            } else {
                {
                    // The three-cover list is rebuilt from scratch in picker order. The picker's
                    // three-image maximum keeps i within threeImageViews.
                    article.threeCoverArray.clear();
                    int i = 0;
                    for (LocalMedia m : result) {
                        // result.get(i) and m are the same element, since i counts the loop's
                        // iterations.
                        LocalMedia localMedia = result.get(i);
                        ImageDto dto = new ImageDto();
                        if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                            dto.cropPath = localMedia.getCutPath();
                            dto.localPath = localMedia.getPath();
                            ImageLoader.loadImage(mContext, threeImageViews[i], localMedia.getCutPath());
                        } else {
                            ImageLoader.loadImage(mContext, threeImageViews[i], m.getPath());
                            dto.localPath = m.getPath();
                        }
                        article.threeCoverArray.add(dto);
                        i++;
                    }
                }
            }
        }
    }


    /**
     * Fills an empty cover slot for the current tab from the article's saved images (imageArray).
     * It does nothing when there are none, and it never replaces a cover that is already set.
     */
    private void loadLocalImages() {
        if (article == null || article.imageArray == null || article.imageArray.isEmpty()) {
            return;
        }
        {
            // Builds the picker preselection only once. Each LocalMediaS is converted to a
            // LocalMedia by a JSON round trip through JsonUtil.
            if (selectedMedia == null) {
                selectedMedia = new ArrayList<>();
                for (LocalMediaS localMediaS : article.imageArray) {
                    LocalMedia localMedia = JsonUtil.fromJson(JsonUtil.toJson(localMediaS, LocalMediaS.class), LocalMedia.class);
                    selectedMedia.add(localMedia);
                }
            }
        }
        // A wide or square cover defaults to the first saved image.
        if (isBigSingleCover() && article.singleBigCoverPath == null) {
            article.singleBigCoverPath = new ImageDto();
            article.singleBigCoverPath.localPath = article.imageArray.get(0).getPath();
            ImageLoader.loadImage(mContext, bigImageView, article.singleBigCoverPath.localPath);
        } else if (isSingleCover() && article.singleCoverPath == null) {
            article.singleCoverPath = new ImageDto();
            article.singleCoverPath.localPath = article.imageArray.get(0).getPath();
            ImageLoader.loadImage(mContext, singleImageView, article.singleCoverPath.localPath);
        } else if (article.threeCoverArray.isEmpty()) {
            {
                article.threeCoverArray.clear();
                int i = 0;
                // Only the first three saved images fill the three slots. i keeps counting past
                // three, but the i < 3 check skips the rest.
                for (LocalMediaS localMediaS : article.imageArray) {
                    if (i < 3) {
                        ImageLoader.loadImage(mContext, threeImageViews[i], localMediaS.getPath());
                        ImageDto dto = new ImageDto();
                        dto.localPath = localMediaS.getPath();
                        article.threeCoverArray.add(dto);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Asks for camera and both storage permissions. Only a grant opens the gallery; a denial or
     * "never ask again" does nothing here beyond the messages handed to the request.
     */
    private void requestStoragePermission() {
        PermissionRequest.of(mActivity)
                .setPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .setDenyMessage(mContext.getString(R.string.global_permission_camera_define))
                .setSettingsMessage(mContext.getString(R.string.global_permission_set_camera_title))
                .setCallback(new PermissionDispatcher.PermissionCallback() {
                    @Override
                    public void onGranted(Object c, int requestCode) {
                        openGallery();
                    }

                    @Override
                    public void onDenied(Object c, int requestCode) {
                    }

                    @Override
                    public void onNeverAskAgain(Object c, int requestCode) {
                    }
                })
        .request();
    }

    /**
     * Any PublishSuccessEvent closes this screen, including ones it posts itself from the give-up
     * dialog, saveAsDraft or the publish callback.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PublishSuccessEvent) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result leaves the current covers unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                onMediaSelected(selectList);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showGiveUpDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping any preview image reopens the picker for the current tab's layout.
        switch (v.getId()) {
            case R.id.iv_select_cover:
                requestStoragePermission();
                break;
            case R.id.iv_single_image:
            case R.id.iv_three_1:
            case R.id.iv_three_2:
            case R.id.iv_three_3:
            case R.id.iv_big_image:
                openGallery();
                break;
            case R.id.tv_next:
                // Nothing is uploaded unless the cover for the selected layout passes
                // checkCoverValid.
                if (checkCoverValid()) {
                    uploadImagesAndPublish();
                }
                break;
            case R.id.tv_single_image:
                resetCoverTabs();
                v.setSelected(true);
                // Keeps the article's layout flag in step with the tab, since buildCoverUrls and
                // publishArticle read the article's flags rather than the tabs.
                article.setSingleCover();
                singleImageView.setVisibility(View.VISIBLE);
                loadLocalImages();
                break;
            case R.id.tv_three_image:
                // Three covers need at least three content images. Otherwise a toast is shown, and
                // the previous tab and views stay as they were.
                if (article.pathArray.size() >= 3) {
                    resetCoverTabs();
                    v.setSelected(true);
                    article.setThreeCover();

                    threeImageView1.setVisibility(View.VISIBLE);
                    threeImageView2.setVisibility(View.VISIBLE);
                    threeImageView3.setVisibility(View.VISIBLE);

                    loadLocalImages();
                } else {
                    ToastUtils.showShortToast("内容图片小于三张，无法选择哦");
                }

                break;
            case R.id.tv_big_image:
                resetCoverTabs();
                v.setSelected(true);
                article.setBigSingleCover();
                bigImageView.setVisibility(View.VISIBLE);
                loadLocalImages();
                break;
            case R.id.tv_quit:
                showGiveUpDialog();
                break;
        }
    }
}
