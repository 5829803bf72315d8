/*
 * Lets the user choose up to six tags for an article being published and then opens the cover step
 * with that article. onCreate reads the article, wires the views, builds the two synthetic groups
 * in initData and only then calls loadTags, because the response handler and filterTags write into
 * selectedGroup and resultGroup. The full group list, the selected list and the search result list
 * each have their own recycler, and all three adapters report taps to the one adapterListener.
 * Adding a tag sets selectedSex from its tag_sex and greys out tags of any other tag_sex; emptying
 * the selection lifts that lock. A sticky PublishSuccessEvent closes the screen.
 */
package com.ui.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseEventActivity;
import com.ui.adapter.publish.PublishTagGroupAdapter;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.author.ArticleDto;
import alrenia.fanmugua.www.dto.author.TagDto;
import alrenia.fanmugua.www.dto.author.TagGroupDto;
import alrenia.fanmugua.www.dto.author.TagResponse;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.PublishSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPublishTagActivity extends BaseEventActivity {

    private TitlebarNormal titleBar;
    private RecyclerView groupRecycler;
    private EditText searchEdit;
    private RecyclerView selectedRecycler;
    private RecyclerView resultRecycler;

    /**
     * Read from the intent extra; each selection change stores selectedGroup in its tag field so
     * the next step receives the current choice.
     */
    private ArticleDto article;
    private List<TagGroupDto> allGroups = new ArrayList<>();
    /**
     * Holds at most selectedGroup, inserted at index 0 once, guarded by contains; resultGroups
     * likewise holds just resultGroup.
     */
    private List<TagGroupDto> selectedGroups = new ArrayList<>();
    private List<TagGroupDto> resultGroups = new ArrayList<>();

    /**
     * Its items list is the live selection; resultGroup's items are cleared and refilled on every
     * search.
     */
    private TagGroupDto selectedGroup;
    private TagGroupDto resultGroup;

    private PublishTagGroupAdapter groupAdapter;
    private PublishTagGroupAdapter selectedAdapter;
    private PublishTagGroupAdapter resultAdapter;
    /**
     * -1 means no tag_sex lock; otherwise it is the tag_sex that every newly added tag must match.
     */
    private int selectedSex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tag);
        loadArticle();
        initView();
        initData();
    }

    public static void start(Context context, ArticleDto article) {
        // loadArticle reads the article back with getSerializableExtra under this same key, so
        // both sides must agree on it.
        Intent intent = new Intent(context, SelectPublishTagActivity.class);
        intent.putExtra("articleDto", article);
        context.startActivity(intent);
    }

    private void loadArticle() {
        article = (ArticleDto) getIntent().getSerializableExtra("articleDto");
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("标签");
        titleBar.setRightText("下一步");
        titleBar.setRightTextColor(R.color.orange_main);
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Going on needs at least one selected tag; when isEmptyList reports none, a toast
                // asks for one and the cover step is not opened.
                if (selectedGroup.isEmptyList()) {
                    ToastUtils.showShortToast("请选择标签");
                    return;
                }
                PublishCoverActivity.start(mContext, article);
            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {

            }
        });

        groupRecycler = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        groupRecycler.setLayoutManager(layoutManager);

        selectedRecycler = findViewById(R.id.recycler_selected);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        selectedRecycler.setLayoutManager(layoutManager2);

        resultRecycler = findViewById(R.id.recycler_result);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext);
        resultRecycler.setLayoutManager(layoutManager3);

        searchEdit = findViewById(R.id.edt_content);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows the full group list again; any text swaps it for the result
                // list filtered by that text.
                if (TextUtils.isEmpty(editable.toString())) {
                    resultRecycler.setVisibility(View.GONE);
                    groupRecycler.setVisibility(View.VISIBLE);
                } else {
                    resultRecycler.setVisibility(View.VISIBLE);
                    groupRecycler.setVisibility(View.GONE);
                    filterTags(editable.toString());
                }
            }
        });
    }

    /**
     * Collects, from every group with items, each tag whose tag_name contains the text as a
     * case-sensitive substring. For example, "ab" matches "abc" and "xab" but not "AB". A tag
     * listed in two groups is added once per group.
     */
    private void filterTags(String text) {
        // allGroups becomes null if the response list is null; the search then leaves the previous
        // results showing.
        if (allGroups == null) return;
        // Clearing first makes the results reflect only the current text, not earlier keystrokes.
        resultGroup.items.clear();

        for (TagGroupDto group : allGroups) {
            if (group.isEmptyList()) continue;
            for (TagDto tag : group.items) {
                if (tag.tag_name.contains(text)) {
                    resultGroup.items.add(tag);
                }
            }
        }

        refreshResultList();
    }

    private void initData() {
        // These groups are built locally and never fetched; their type_name values are the headers
        // shown above each list.
        selectedGroup = new TagGroupDto();
        selectedGroup.items = new ArrayList<>();
        selectedGroup.setSelect();
        selectedGroup.type_name = "已选标签";

        resultGroup = new TagGroupDto();
        resultGroup.items = new ArrayList<>();
        resultGroup.type_name = "搜索结果";
        // resultGroup is added once here; later searches only change its items, so resultGroups
        // never needs rebuilding.
        resultGroups.add(resultGroup);

        loadTags(mContext);
    }

    /**
     * Shared by all three adapters, so a tap in any list updates the same selection. onTagSelected
     * removes the tapped tag, and onTagDeselected adds it.
     */
    PublishTagGroupAdapter.TagGroupListener adapterListener = new PublishTagGroupAdapter.TagGroupListener() {
        @Override
        public void onTagSelected(TagDto tag) {
            if (selectedGroup.items.contains(tag)) {
                selectedGroup.items.remove(tag);
            }
            // nothing selected any more: lift the tag_sex restriction
            if (selectedGroup.items.isEmpty()) {
                selectedSex = -1;
                for (TagGroupDto group : allGroups) {
                    if (group == resultGroup || group.items == null) continue;
                    for (TagDto item : group.items) {
                        item.isUnSelect = false;
                    }
                }
            }

            // Keeps the article's tag pointing at the current selection after a removal.
            article.tag = selectedGroup;
            refreshGroupList();
            refreshSelectedList();
        }

        @Override
        public void onTagDeselected(TagDto tag) {
            // A seventh tag is refused: with six selected, size is 6 and the toast shows without
            // any change.
            if (selectedGroup.items.size() >= 6) {
                ToastUtils.showShortToast("最多只能选择6个标签哦");
                return;
            }
            // Once locked, a tag with a different tag_sex is refused; for example, with
            // selectedSex 0, a tag with tag_sex 1 only shows the toast.
            if (selectedSex >= 0) {
                if (tag.getTag_sex() != selectedSex) {
                    ToastUtils.showShortToast("通用标签与耽美标签不可同时选择");
                    return;
                }
            }
            // The lock is set even when the tag is already selected, which leaves the value
            // unchanged because it passed the check above.
            selectedSex = tag.getTag_sex();
            if (!selectedGroup.items.contains(tag)) {
                selectedGroup.items.add(tag);
                selectedSex = tag.getTag_sex();
            }
            // The selected list gets its single group on the first add.
            if (!selectedGroups.contains(selectedGroup)) {
                selectedGroups.add(0, selectedGroup);
            }

            article.tag = selectedGroup;

            // Recomputes isUnSelect for every fetched tag so that only tags of the locked tag_sex
            // stay selectable.
            for (TagGroupDto group : allGroups) {
                if (group == resultGroup || group.items == null) continue;
                for (TagDto item : group.items) {
                    if (item.getTag_sex() != selectedSex) {
                        item.isUnSelect = true;
                    } else {
                        item.isUnSelect = false;
                    }
                }
            }

            refreshGroupList();
            refreshSelectedList();
        }
    };

    /**
     * The context's toString serves as the request tag.
     */
    public void loadTags(Context tag) {
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setRequestBody("?type=tag_list")
                .setTag(tag.toString())
                .setCallback(new HttpCallback() {

                    @Override
                    public void onFailure(Object data) {
                        // The fetched tag list is handled in onFailure, whose data is cast to
                        // TagResponse; onSuccess does nothing.
                        TagResponse response = (TagResponse) data;
                        if (response != null) {
                            allGroups = response.list;
                            // Existing tags are matched to fetched ones by tag_id so the selection
                            // holds the same objects the group list shows; a tag_id found in
                            // several groups is added once per match.
                            if (article.tags != null) {
                                for (TagDto tag : article.tags) {
                                    for (TagGroupDto group : allGroups) {
                                        if (group.isEmptyList()) continue;
                                        for (TagDto item : group.items) {
                                            if (tag.tag_id.equals(item.tag_id)) {
                                                selectedGroup.items.add(item);
                                            }
                                        }
                                    }
                                }
                            } else if (article.tag != null) {
                                // Without a tags list, a selection stored earlier in article.tag
                                // is reused.
                                selectedGroup.items = article.tag.items;
                            }
                            article.tag = selectedGroup;
                            if (!selectedGroup.items.isEmpty()) {
                                // The lock comes from the first selected tag's tag_sex, and every
                                // other tag_sex is greyed out straight away.
                                selectedSex = selectedGroup.items.get(0).getTag_sex();
                                for (TagGroupDto group : allGroups) {
                                    if (group.items == null) continue;
                                    for (TagDto item : group.items) {
                                        item.isUnSelect = item.getTag_sex() != selectedSex;
                                    }
                                }
                            }

                            if (!selectedGroups.contains(selectedGroup)) {
                                selectedGroups.add(0, selectedGroup);
                            }

                            // Built only after the selection is set up, so the first adapters
                            // already show the greyed and selected state.
                            refreshGroupList();
                            refreshSelectedList();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                    }
                });
        ApiRequests.getInstance().fetchTags(builder);
    }

    private void refreshSelectedList() {
        // Each adapter is built on the first refresh and reused afterwards through updateData.
        if (selectedAdapter == null) {
            selectedAdapter = new PublishTagGroupAdapter(selectedGroups);
            selectedRecycler.setAdapter(selectedAdapter);
            selectedAdapter.setTagGroupListener(adapterListener);
        } else {
            selectedAdapter.updateData(selectedGroups);
        }
    }

    private void refreshResultList() {
        // The result adapter is created on the first search, since filterTags is the only caller.
        if (resultAdapter == null) {
            resultAdapter = new PublishTagGroupAdapter(resultGroups);
            resultRecycler.setAdapter(resultAdapter);
            resultAdapter.setTagGroupListener(adapterListener);
        } else {
            resultAdapter.updateData(resultGroups);
        }
    }

    /**
     * The group adapter is first created when the tag response arrives; taps made earlier cannot
     * reach it.
     */
    private void refreshGroupList() {
        if (groupAdapter == null) {
            groupAdapter = new PublishTagGroupAdapter(allGroups);
            groupRecycler.setAdapter(groupAdapter);
            groupAdapter.setTagGroupListener(adapterListener);
        } else {
            groupAdapter.updateData(allGroups);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PublishSuccessEvent) {// 发布成功，接收到 finish 事件，结束自身
            finish();
        }
    }
}
