/*
 * Lets the user build and reorder the image list of an ArticleDto passed in the intent, then hands
 * the article on to the tag step. A list of TypeViewDto rows backs a PublishAdapter. The list
 * starts with one type-4098 row, followed by one type-4100 row per image the article already
 * holds. If the article holds no images, the gallery opens straight after the permission check.
 * Gallery picks come back through onActivityResult and are appended without repeating paths, and
 * adapter callbacks move or delete rows in place before pushing the list again. On "next", the
 * image rows become ImageDtos in displayed order and are stored in article.pathArray, and a sticky
 * PublishSuccessEvent closes the screen.
 */
package com.ui.activity.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.TitlebarDelegate;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ui.activity.basis.BaseEventActivity;
import com.ui.adapter.publish.PublishAdapter;
import com.ui.widget.TitlebarNormal;

import nordaria.image.ImageLoaderEngine;
import nordaria.permission.PermissionDispatcher;
import nordaria.permission.PermissionRequest;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ImageDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.dto.author.ArticleDto;
import alrenia.fanmugua.www.dto.author.LocalMediaS;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.PublishSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import lib.util.rapid.JsonUtil;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishImagesActivity extends BaseEventActivity {
    private TitlebarNormal titleBar;

    private PublishAdapter listAdapter;
    private RecyclerView recyclerView;
    /**
     * Rows shared with the adapter, so positions from adapter callbacks index straight into this
     * list and its order is the order written to pathArray.
     */
    private List<TypeViewDto> items = new ArrayList<>();

    /**
     * Deserialized from the intent; this screen writes pathArray and imageArray into it before
     * passing it on.
     */
    ArticleDto article;
    /**
     * Last gallery result, fed back as selectionData so the picker opens with those items already
     * ticked.
     */
    List<LocalMedia> selectedMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_images);

        // The article must be loaded before initItems reads its pathArray, and initView must run
        // first because refreshAdapter sets the adapter on recyclerView.
        loadArticleFromIntent();
        initView();
        initItems();
    }

    private void loadArticleFromIntent() {
        article = (ArticleDto) getIntent().getSerializableExtra("article");
    }

    public static void start(Context ctx, ArticleDto article) {
        Intent starter = new Intent(ctx, PublishImagesActivity.class);
        starter.putExtra("article", article);

        ctx.startActivity(starter);
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("图片");
        titleBar.setRightText("下一步");
        titleBar.setRightTextColor(R.color.orange_main);
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Rows are read in their current on-screen order; with no image rows the user gets
                // a toast and stays here.
                List<ImageDto> imageDtos = collectImageDtos();
                if (imageDtos.isEmpty()) {
                    ToastUtils.showShortToast("请选择图片");
                    return;
                } else {
                    article.pathArray = imageDtos;
                    SelectPublishTagActivity.start(mContext, article);
                }

            }

            @Override
            public void onTitleLongClick() {
            }

            @Override
            public void onRightClick2() {
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Keeps only type-4099 and type-4100 rows, casting their data to String; a value starting with
     * "http" (which also covers "https") goes to url, anything else such as a file path goes to
     * localPath.
     */
    private List<ImageDto> collectImageDtos() {
        List<ImageDto> list = new ArrayList<>();
        for (TypeViewDto item : items) {
            if (item.type == 4099 || item.type == 4100) {
                ImageDto imageDto = new ImageDto();
                String data = (String) item.data;
                if (data.startsWith("http")) {
                    imageDto.url = data;
                } else {
                    imageDto.localPath = data;
                }
                list.add(imageDto);
            }
        }
        return list;
    }

    private void initItems() {
        // Always inserted at index 0 and never an image row; the move helpers treat it as the
        // upper bound.
        TypeViewDto viewDto = new TypeViewDto();
        viewDto.type = 4098;
        items.add(viewDto);

        // Each existing image becomes a type-4100 row, preferring url and falling back to
        // localPath when url is empty.
        if (article.pathArray != null) {
            for (ImageDto imageDto : article.pathArray) {
                TypeViewDto typeViewDto = new TypeViewDto();
                typeViewDto.type = 4100;
                if (!TextUtils.isEmpty(imageDto.url)) {
                    typeViewDto.data = imageDto.url;
                } else {
                    typeViewDto.data = imageDto.localPath;
                }

                items.add(typeViewDto);
            }
        } else {
            checkPermissionThenPick();
        }

        refreshAdapter();
    }

    private void refreshAdapter() {
        // The first call creates the adapter and wires its listeners once; every later call only
        // hands the same list back to updateData.
        if (listAdapter == null) {
            listAdapter = new PublishAdapter(items);
            recyclerView.setAdapter(listAdapter);

            listAdapter.setSelectImageListener(new PublishAdapter.SelectImageListener() {
                @Override
                public void onSelectImage(Object data, int pos) {
                    checkPermissionThenPick();
                }
            });
            listAdapter.setEditItemListener(new PublishAdapter.EditItemListener() {
                @Override
                public void onMoveDown(int pos, Object data) {
                    // Remove then re-insert swaps the row with its neighbour, e.g. [h, A, B] with
                    // pos 1 gives next 2, remove leaves [h, B], add at 2 gives [h, B, A].
                    TypeViewDto item = items.get(pos);

                    int next = findNextPosition(pos);
                    if (next != pos) {
                        items.remove(pos);
                        items.add(next, item);
                    }

                    refreshAdapter();
                }

                @Override
                public void onMoveUp(int pos, Object data) {
                    TypeViewDto item = items.get(pos);

                    // With [h, A, B] and pos 2, previous is 1, so removing B leaves [h, A] and
                    // adding at 1 gives [h, B, A].
                    int previous = findPreviousPosition(pos);
                    if (previous != pos) {
                        items.remove(pos);
                        items.add(previous, item);
                    }

                    refreshAdapter();
                }

                @Override
                public void onDelete(int pos, Object data) {
                    // Removes by adapter position with no type check.
                    items.remove(pos);
                    refreshAdapter();
                }
            });
        } else {
            listAdapter.updateData(items);
        }

    }

    //寻找上一张图片的位置
    private int findPreviousPosition(int pos) {
        // Returns pos itself when there is no earlier row or the earlier row is type 4097 or 4098,
        // so in [h, A] pos 1 stays 1 and shows the toast.
        int previousPos = pos - 1;
        if (previousPos < 0) {
            return pos;
        }
        TypeViewDto item = items.get(previousPos);
        if (item.type == 4097 || item.type == 4098) {
            ToastUtils.showShortToast("当前已经是第一张哦");
            return pos;
        } else {
            return previousPos;
        }
    }

    //寻找下一张图片的位置
    private int findNextPosition(int pos) {
        // At the end of the list pos is returned without a toast; the toast only appears when the
        // next row is type 4097 or 4098.
        int nextPos = pos + 1;
        if (nextPos >= items.size()) {
            return pos;
        }
        TypeViewDto item = items.get(nextPos);
        if (item.type == 4097 || item.type == 4098) {
            ToastUtils.showShortToast("当前已经是最后一张哦");
            return pos;
        } else {
            return nextPos;
        }
    }

    private void checkPermissionThenPick() {
        // Asks for camera and both storage permissions; the gallery opens only from onGranted, and
        // denial or never-ask-again does nothing.
        PermissionRequest.of(mActivity).setPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).setDenyMessage(mContext.getString(R.string.global_permission_camera_define))
                .setSettingsMessage(mContext.getString(R.string.global_permission_set_camera_title))
                .setCallback(new PermissionDispatcher.PermissionCallback() {
                    @Override
                    public void onGranted(Object data, int pos) {
                        openGallery();
                    }

                    @Override
                    public void onNeverAskAgain(Object data, int pos) {

                    }

                    @Override
                    public void onDenied(Object data, int pos) {

                    }
                }).request();

    }


    /**
     * The cap is computed from the image rows present at call time, so it shrinks as images are
     * added.
     */
    private void openGallery() {

        // The total is capped at 20 images; with 5 already listed, at most 15 more can be picked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new ImageLoaderEngine())
                .maxSelectNum(20 - collectImageDtos().size())
                .selectionData(selectedMedia)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    /**
     * A null result is ignored. imageArray is rebuilt from the whole selection on every call, and
     * each LocalMedia is converted to LocalMediaS by a JSON round trip.
     */
    private void onMediaSelected(List<LocalMedia> media) {
        if (media == null) {
            return;
        }

        selectedMedia = media;
        article.imageArray = new ArrayList<>();
        for (LocalMedia localMedia : media) {
            String json = JsonUtil.toJson(localMedia, LocalMedia.class);
            LocalMediaS localMediaS = JsonUtil.fromJson(json, LocalMediaS.class);
            article.imageArray.add(localMediaS);
            boolean shouldAdd = true;
            // A picked path already held by any row other than type 4097 is skipped, so
            // preselected items returned again are not added twice; rows with null data never
            // match.
            for (TypeViewDto item : items) {
                if (item.type == 4097) {
                    continue;
                }
                if (localMedia.getPath().equals(item.data)) {
                    shouldAdd = false;
                    break;
                }

            }
            if (shouldAdd) {
                TypeViewDto typeViewDto = new TypeViewDto();
                typeViewDto.data = localMedia.getPath();
                if (localMedia.isLongImage) {
                    typeViewDto.type = 4099;
                }
                typeViewDto.type = 4100;
                // The new row goes in after the current last row.
                items.add(typeViewDto);
            }

        }

        refreshAdapter();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or other request codes leave the list untouched.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            onMediaSelected(selectList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }


    /**
     * Sticky delivery means a PublishSuccessEvent posted before this screen subscribed still
     * closes it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PublishSuccessEvent) {
            finish();
        }
    }
}
