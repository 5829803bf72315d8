/*
 * Search bar view that inflates a search layout into itself, sends the typed text to one callback,
 * and decides what its side button does. While the user types, afterTextChanged shows or hides the
 * clear button and switches the side button between cancel and search. It also reschedules one
 * shared Runnable on a main-thread Handler, so a search runs only after typing pauses for delay
 * ms. The IME search action and the side button drop that pending Runnable and search at once. In
 * searchWithReturn mode, typing never schedules a search and the side button always searches.
 */
package com.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.base.ClickCallback;

import alrenia.fanmugua.www.R;

public class TitlebarSearch extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View view;
    private TextView tvCancel;
    private ClickCallback operClickListener;
    private ClickCallback editTextChangedListener;
    private EditText edtSearch;
    private View viewDelete;
    private View imgReturn;
    private ClickCallback finishClickListener;
    private boolean searchWithReturn;
    private Delegate delegate;

    private Handler handler;
    /**
     * Debounce wait in milliseconds for searchRunnable; setDelay changes it only for posts made
     * after the call.
     */
    private int delay = 1500;

    /**
     * A single shared instance, so removeCallbacks(searchRunnable) can drop the pending search
     * before a new one is queued.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            performSearch();
        }
    };

    public TitlebarSearch(Context context) {
        super(context);
        init(context);
    }

    public TitlebarSearch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Bound to the main looper, so the delayed search runs on the UI thread that owns
        // edtSearch.
        handler = new Handler(mContext.getMainLooper());

        // In the layout editor nothing is inflated, and every view field stays null.
        if (isInEditMode())
            return;

        view = LayoutInflater.from(mContext).inflate(R.layout.view_search_edit, this);

        tvCancel = view.findViewById(R.id.tv_cancel);
        // The tag holds a Boolean that tells onClick whether the button acts as search (true) or
        // cancel (false). It starts false to match an empty field.
        tvCancel.setTag(false);
        tvCancel.setOnClickListener(this);
        viewDelete = view.findViewById(R.id.view_delete);
        viewDelete.setOnClickListener(this);

        imgReturn = findViewById(R.id.img_return);
        imgReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishClickListener != null)
                    finishClickListener.callback();
            }
        });

        edtSearch = view.findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    viewDelete.setVisibility(GONE);
                else
                    viewDelete.setVisibility(VISIBLE);

                // In searchWithReturn mode, the label and tag stay as setSearchWithReturn left
                // them, and typing queues no search.
                if (searchWithReturn)
                    return;

                if (TextUtils.isEmpty(s.toString())) {
                    tvCancel.setTag(false);
                    tvCancel.setText("取消");

                    viewDelete.setVisibility(View.GONE);

                } else {
                    tvCancel.setText("搜索");
                    tvCancel.setTag(true);
                    viewDelete.setVisibility(View.VISIBLE);
                }

                // Restarts the wait on every change. With delay 1500, typing "a" at 0 ms and "ab"
                // at 1000 ms cancels the first post and runs one search with "ab" at 2500 ms.
                // Clearing the field also queues a search, with an empty string.
                if (searchRunnable != null)
                    handler.removeCallbacks(searchRunnable);

                handler.postDelayed(searchRunnable, delay);
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionID, KeyEvent arg2) {
                if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                    handler.removeCallbacks(searchRunnable);

                    performSearch();
                }

                // Returning false leaves the action unconsumed, so the IME's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * 设置延时
     */
    public void setDelay(int delay) {
        // A pending post keeps the wait it was queued with; the new value applies from the next
        // text change.
        this.delay = delay;
    }

    public void setDelegate(Delegate mDelegate) {
        delegate = mDelegate;
    }

    /**
     * Puts the button back in cancel mode without touching the text or any queued search.
     */
    public void setCancelState() {
        tvCancel.setTag(false);
        tvCancel.setText("取消");
    }

    public void setOnOperClick(ClickCallback listener) {
        operClickListener = listener;
    }

    public void setOnEditTextChangedListener(ClickCallback listener) {
        editTextChangedListener = listener;
    }

    public void setEdtSearchTextHint(String text) {
        edtSearch.setHint(text);
    }

    public String getEditTextContent() {
        return edtSearch.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_delete) {
            // Clearing the text goes through afterTextChanged, which hides this button and,
            // outside searchWithReturn mode, queues a search with an empty string.
            edtSearch.setText("");

        } else if (id == R.id.tv_cancel) {
            // In this mode the button searches whatever the field holds, ignoring both the tag and
            // operClickListener.
            if (searchWithReturn) {
                handler.removeCallbacks(searchRunnable);

                performSearch();

                return;
            }

            // Outside searchWithReturn mode nothing happens without operClickListener, even when
            // the label reads search.
            if (operClickListener == null)
                return;

            // The cast unboxes the Boolean tag, which init sets to false and which
            // afterTextChanged and setCancelState switch.
            if ((boolean) tvCancel.getTag()) { //搜索
                handler.removeCallbacks(searchRunnable);

                performSearch();

            } else { //取消
                operClickListener.callback();
            }

        }
    }

    public void setHit(String hitTxt) {
        edtSearch.setHint(hitTxt);
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // Sends the current text, possibly empty, to editTextChangedListener; with no listener
        // set, a search does nothing.
        if (editTextChangedListener != null) {
            String content = edtSearch.getText().toString();

            editTextChangedListener.callback(content);
        }
    }

    /**
     * 设置头部左侧点击监听
     */
    public void setOnFinishClick(ClickCallback clickListener) {
        this.finishClickListener = clickListener;

    }

    /**
     * 显示返回键和搜索文字
     *
     * @param searchWithReturn 是否点击按钮直接搜索
     */
    public void setSearchWithReturn(boolean searchWithReturn) {

        // Whatever value is passed, this sets the label to search and shows the return image; the
        // tag keeps its previous value.
        this.searchWithReturn = searchWithReturn;

        tvCancel.setText("搜索");
        imgReturn.setVisibility(VISIBLE);
    }

    public void setTvOperVisibility(int visibility) {
        tvCancel.setVisibility(visibility);
    }


    public interface Delegate {
    }

}
