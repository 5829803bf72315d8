/*
 * Abstract title bar that inflates a layout chosen by a subclass and drives a fixed set of title,
 * text and icon views found by id. Subclasses set resId in initResId, which every constructor
 * calls before init inflates resId and looks up the views. Taps on the return image and left text,
 * and on the right-side views, are funneled into three shared OnClickListener fields. Each calls
 * its ClickCallback and then the TitlebarDelegate when set, while the title and its arrow share
 * titleClickListener. Setters toggle visibility and content, and some recompute the title's
 * maximum width from the screen width and itemHeight or from the measured widths of the right
 * texts.
 */
package com.ui.widget;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import com.custom.base.ClickCallback;
import com.custom.base.TitlebarDelegate;
import com.custom.widget.TipsView;

import lib.util.rapid.DisplayUtil;

/**
 * 通用titlebar
 */
public abstract class TopTitleBar extends LinearLayout {
    protected Context mContext;
    /**
     * Row height in pixels, read from a dimension resource. The width rules below use it as the
     * assumed width of one icon slot.
     */
    protected float itemHeight;
    protected TextView tvRight;
    /**
     * 标题
     */
    protected TextView mTvTitle;
    /**
     * 标题左边文字
     */
    protected TextView tvLeft;
    /**
     * 标题右边文字
     */
    protected TextView tvRight2;
    /**
     * 右边文字第3个
     */
    protected TextView tvRight3;
    /**
     * 右边文字第4个
     */
    protected TextView tvRight4;
    /**
     * 返回
     */
    protected ImageView imgReturn;
    /**
     * 标题栏左边辅助icon
     */
    private ImageView imgLeftAuxiliary;
    /**
     * 右边点击图标
     */
    protected ImageView imgRight;
    /**
     * 右边点击图标第2个
     */
    protected ImageView imgRight2;
    /**
     * 右边点击图标第3个
     */
    protected ImageView imgRight3;
    /**
     * 右边图标旁的文字
     */
    private TextView tvImgText;
    /**
     * 右边点击图标第4个
     */
    protected ImageView imgRight4;
    /**
     * 红点tips提示
     */
    private TipsView tipsView;
    /**
     * 点击箭头
     */
    private ImageView imgMore;
    protected ProgressBar progressBar;
    /**
     * 提示文字
     */
    protected TextView tvTipView;
    /**
     * 闹钟
     */
    private ImageView imgAlarm;
    /**
     * Layout inflated by init. initResId must set it; it runs from this superclass constructor
     * before any subclass field initializers, so it cannot depend on subclass fields.
     */
    protected int resId;

    protected ClickCallback leftClickListener;
    protected ClickCallback rightClickListener;
    protected ClickCallback rightClick2Listener;
    protected ClickCallback leftAuxiliaryClickListener;
    protected ClickCallback titleClickListener;

    /**
     * Called after the matching ClickCallback in the shared left, right and right2 listeners, and
     * on a long press of the title.
     */
    protected TitlebarDelegate delegate;

    public TopTitleBar(Context context) {
        super(context);

        // Must come first, because init inflates resId.
        initResId();

        init(context);
    }

    public TopTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initResId();

        init(context);
    }

    public TopTitleBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initResId();
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // getDimension returns pixels already scaled for the screen density.
        itemHeight = context.getResources().getDimension(R.dimen.item_height_43);
        (LayoutInflater.from(mContext)).inflate(resId, this);

        // Every view looked up here except tvTipView, progressBar, imgAlarm, tipsView and
        // tvImgText is used later in init, so the layout named by resId needs those ids.
        tvLeft = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_left);
        mTvTitle = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_title);
        tvRight = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_right);
        tvRight2 = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_right2);
        imgReturn = (ImageView) findViewById(alrenia.fanmugua.www.R.id.img_return);
        imgRight = (ImageView) findViewById(alrenia.fanmugua.www.R.id.img_right);
        imgRight2 = (ImageView) findViewById(alrenia.fanmugua.www.R.id.img_right2);
        tvTipView = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_tipview);
        progressBar = (ProgressBar) findViewById(alrenia.fanmugua.www.R.id.progressBar);
        tvRight3 = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_right3);
        imgRight3 = (ImageView) findViewById(alrenia.fanmugua.www.R.id.img_right3);
        imgAlarm = findViewById(alrenia.fanmugua.www.R.id.img_alarm);
        tipsView = (TipsView) findViewById(alrenia.fanmugua.www.R.id.tipview_right);
        tvImgText = findViewById(alrenia.fanmugua.www.R.id.tv_img_text);
        imgMore = findViewById(alrenia.fanmugua.www.R.id.img_more);
        tvRight4 = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_right4);
        imgRight4 = (ImageView) findViewById(alrenia.fanmugua.www.R.id.img_right4);

        // The shared listeners are field initializers, so they are already assigned when the
        // constructor body calls init. Left covers the return image and left text. Right covers
        // tvRight, imgRight, imgRight3, tvRight4 and imgRight4. Right2 covers imgRight2, tvRight2
        // and tvRight3.
        imgReturn.setOnClickListener(onLeftClickListener);
        tvRight.setOnClickListener(onRightClickListener);
        imgRight.setOnClickListener(onRightClickListener);
        imgRight2.setOnClickListener(onRightClick2Listener);
        tvRight2.setOnClickListener(onRightClick2Listener);
        tvRight3.setOnClickListener(onRightClick2Listener);
        imgRight3.setOnClickListener(onRightClickListener);
        tvRight4.setOnClickListener(onRightClickListener);
        imgRight4.setOnClickListener(onRightClickListener);
        tvLeft.setOnClickListener(onLeftClickListener);
        // The arrow beside the title fires the same titleClickListener as the title itself.
        imgMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleClickListener != null)
                    titleClickListener.callback();
            }
        });

        // Views are not measured yet, so tvRight.getWidth() is 0 and the limit comes from
        // itemHeight.
        updateTitleMaxWidth();

        mTvTitle.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (delegate != null) {
                    delegate.onTitleLongClick();
                }

                // Returning false leaves the long press unconsumed, so the title's click listener
                // below can still run.
                return false;
            }

        });
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleClickListener != null)
                    titleClickListener.callback();
            }
        });

        imgLeftAuxiliary = (ImageView) findViewById(alrenia.fanmugua.www.R.id.img_left_auxiliary);
        imgLeftAuxiliary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftAuxiliaryClickListener != null) {
                    leftAuxiliaryClickListener.callback();

                }
            }
        });
    }

    /**
     * 设置点击箭头图标
     */
    public void setImgArrowMore(int imgArrowResId) {
        imgMore.setImageResource(imgArrowResId);

        imgMore.setVisibility(VISIBLE);
    }

    /**
     * The text and the return image both route to onLeftClickListener, so the left action keeps
     * working after the swap.
     */
    public void setleftText(String txt) {
        tvLeft.setText(txt);
        tvLeft.setVisibility(VISIBLE);
        imgReturn.setVisibility(GONE);
    }

    /**
     * Subclasses assign resId here; it is called before any view exists.
     */
    protected abstract void initResId();

    OnClickListener onLeftClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (leftClickListener != null) {
                leftClickListener.callback();
            }
            if (delegate != null) {
                delegate.onLeftClick();
            }

        }
    };

    OnClickListener onRightClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (rightClickListener != null) {
                rightClickListener.callback();
            }

            if (delegate != null) {
                delegate.onRightClick();
            }
        }
    };
    OnClickListener onRightClick2Listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (rightClick2Listener != null) {
                rightClick2Listener.callback();
            }

            if (delegate != null) {
                delegate.onRightClick2();
            }

        }
    };

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleText(CharSequence spanned) {
        mTvTitle.setText(spanned);
    }

    /**
     * The compiler picks this overload for Spanned arguments; both overloads pass the text on
     * unchanged.
     */
    public void setTitleText(Spanned text) {
        mTvTitle.setText(text);
    }

    public void setTitleMaxline(int maxLine) {
        mTvTitle.setMaxLines(maxLine);
    }

    /**
     * toString drops any spans set through setTitleText.
     */
    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setRightText(String txt) {
        // Null or empty text hides the view and leaves its old text in place.
        if (TextUtils.isEmpty(txt)) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(txt);
        }
    }

    /**
     * Unlike setRightText, this shows the view even for null or empty text.
     */
    private void setRightText2(String txt) {
        tvRight2.setVisibility(VISIBLE);

        tvRight2.setText(txt);
    }

    private void setRightText3(String txt) {
        tvRight3.setVisibility(VISIBLE);

        tvRight3.setText(txt);
    }

    private void setRightText4(String txt) {
        tvRight4.setVisibility(VISIBLE);

        tvRight4.setText(txt);
    }

    public void setTipView(boolean istrue) {
        if (istrue) {
            tipsView.showCircle();
        } else {
            tipsView.hideCircle();
        }
    }

    public boolean getTipViewState() {

        // The dot state comes from TipsView itself, not from the last setTipView call.
        if (tipsView.isShow()) {
            return true;
        }
        return false;

    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setLeftImg(int resid) {
        // Zero or a negative id hides the image. A positive id changes the picture but does not
        // make the image visible again if setleftText or an earlier call hid it.
        if (resid <= 0) {
            imgReturn.setVisibility(GONE);
        } else {
            imgReturn.setImageResource(resid);
        }
    }

    public void setLeftAuxiliaryImg(int resid) {
        // Hiding brings back the rule based on tvRight or itemHeight; showing reserves four icon
        // slots for the title's width.
        if (resid <= 0) {
            imgLeftAuxiliary.setVisibility(GONE);
            updateTitleMaxWidth();
        } else {
            imgLeftAuxiliary.setVisibility(VISIBLE);
            imgLeftAuxiliary.setImageResource(resid);
            updateTitleMaxWidthWithImages();
        }
    }

    public void setRightImg(int resid) {
        if (resid <= 0) {
            imgRight.setVisibility(GONE);
        } else {
            imgRight.setVisibility(VISIBLE);
            imgRight.setImageResource(resid);
        }
    }

    /**
     * 设置右边图片和文字
     */
    public void setRightImgAndText(int resid, String txt) {
        // With no image, the text beside it is left as it was.
        if (resid <= 0) {
            imgRight.setVisibility(GONE);
        } else {
            tvImgText.setVisibility(VISIBLE);
            tvImgText.setText(txt);
            imgRight.setVisibility(VISIBLE);
            imgRight.setImageResource(resid);
        }
    }

    public void setRightRedNum(int num) {
        // Looks up the same id as tipsView.
        TipsView mRight = (TipsView) findViewById(alrenia.fanmugua.www.R.id.tipview_right);
        mRight.setData(num);
    }

    public void setAlarmImg(boolean isShow) {
        if (isShow) {
            imgAlarm.setVisibility(VISIBLE);
        } else {
            imgAlarm.setVisibility(GONE);
        }
    }

    private void setRightImg2(int resid) {
        if (resid <= 0) {
            imgRight2.setVisibility(GONE);
        } else {
            imgRight2.setVisibility(VISIBLE);
            imgRight2.setImageResource(resid);
        }
    }

    public void setRightImg3(int resid) {
        if (resid <= 0) {
            imgRight3.setVisibility(GONE);
        } else {
            imgRight3.setVisibility(VISIBLE);
            imgRight3.setImageResource(resid);
        }
    }

    /**
     * Toggles imgRight3 without changing its picture.
     */
    public void setIsShowRightImg3(boolean isShow) {
        if (isShow) {
            imgRight3.setVisibility(VISIBLE);
        } else {
            imgRight3.setVisibility(GONE);
        }
    }

    /**
     * 顶部4个图标，注意布局
     */
    public void setRightImg4(int resid) {
        if (resid <= 0) {
            imgRight4.setVisibility(GONE);
        } else {
            imgRight4.setVisibility(VISIBLE);
            imgRight4.setImageResource(resid);
        }
    }

    /**
     * @param leftImg       左侧图片资源(没有则传0)
     * @param rightCharTxt  右侧文字资源
     * @param tvTitleString 标题文字
     */
    public void setLeftImgRightTxtTitle(int leftImg, String rightCharTxt, String tvTitleString) {
        setLeftImg(leftImg);
        setTitle(tvTitleString);
        setRightText(rightCharTxt);
    }

    /**
     * 右边文字和标题颜色
     */
    public void setRightTxtTitleColor(int rightTxtColor, int titleTxtColor) {
        setRightTextColor(rightTxtColor);
        setTitleColor(titleTxtColor);
    }

    /**
     * @param leftImg       左侧图片资源(没有则传0)
     * @param rightImg      右侧图片资源
     * @param tvTitleString 标题文字
     */
    public void setLeftRightImgTitle(int leftImg, int rightImg, String tvTitleString) {
        setTitle(tvTitleString);
        setLeftImg(leftImg);
        setRightImg(rightImg);
    }

    public void setRightTxtTitle(String rightTxt, String tvTilteString) {
        setTitle(tvTilteString);
        setRightText(rightTxt);
    }

    /**
     * 设置右侧两个图标和标题
     */
    public void setRightImgsTitle(int rightImg, int rightImg2, String title) {

        // The title is narrowed only when both icons are present; otherwise it keeps its last
        // limit.
        if (rightImg2 > 0 && rightImg > 0) {
            updateTitleMaxWidthWithImages();
        }

        setRightImg(rightImg);
        setRightImg2(rightImg2);
        setTitle(title);

    }

    /**
     * 动态设置左边按钮背景
     */
    public void setLeftBackGroud(int leftBackId) {
        // Unlike setPressSeletor, there is no branch for 0, so leftBackId must name a drawable.
        imgReturn.setBackgroundDrawable(mContext.getResources().getDrawable(leftBackId));
    }

    public void setRightTextsTitle(String rightTxt1, String rightTxt2, String tvTilteString) {
        setRightText(rightTxt1);
        setRightText2(rightTxt2);
        setTitle(tvTilteString);

        // Runs right after the texts change and before a new layout pass, so it uses the widths
        // from the last layout. Before any layout both widths are 0, and the limit becomes the
        // full screen width.
        updateTitleMaxWidthWithTexts();
    }

    public void setRightImgTxTitle(int rightImg3, String rightTxt3, String tvTitleString) {

        // Slot 3 is split: imgRight3 routes to onRightClickListener but tvRight3 to
        // onRightClick2Listener.
        if (rightImg3 > 0) {
            updateTitleMaxWidthWithImages();
        }

        setRightImg3(rightImg3);
        setRightText3(rightTxt3);
        setTitle(tvTitleString);
    }

    /**
     * Like setRightImgTxTitle, but fills slot 4, whose image and text both route to
     * onRightClickListener.
     */
    public void setRightImgTxTitle2(int rightImg3, String rightTxt3, String tvTitleString) {

        if (rightImg3 > 0) {
            updateTitleMaxWidthWithImages();
        }

        setRightImg4(rightImg3);
        setRightText4(rightTxt3);
        setTitle(tvTitleString);
    }

    /**
     * 设置右侧icon padding
     */
    public void setRightPadding(Context context, int padding) {
        // The padding argument is in dp and is converted to pixels before being applied to all
        // four sides.
        padding = DisplayUtil.dip2px(context, padding);

        imgRight.setPadding(padding, padding, padding, padding);

    }

    public void setTipsViewVisible(boolean visible) {
        if (visible) {
            tvTipView.setVisibility(VISIBLE);
        } else {
            tvTipView.setVisibility(GONE);
        }
    }

    public void setImageAuxiliaryVisible(boolean visible) {
        if (visible) {
            imgLeftAuxiliary.setVisibility(VISIBLE);
        } else {
            imgLeftAuxiliary.setVisibility(GONE);
        }
    }

    /**
     * 设置返回按钮，右边按钮 背景点击事件 为TRANSPARENT
     */
    public void setMyBackPressNone() {
        // Color 0 is fully transparent ARGB, and pressId 0 clears the pressed backgrounds.
        setMyBackColor(0);
        setPressSeletor(0);
    }

    /**
     * setMyBackPressNone 背景设置颜色
     */
    public void setMyBackColor(int myBackColor) {
        // The layout must contain rl_top.
        findViewById(alrenia.fanmugua.www.R.id.rl_top).setBackgroundColor(myBackColor);
    }

    /**
     * 设置返回按钮，右边按钮 背景点击事件
     */
    public void setPressSeletor(int pressId) {
        // Each view gets its own getDrawable call, so no single Drawable instance serves as the
        // background of several views.
        if (pressId <= 0) {
            imgReturn.setBackgroundDrawable(null);
            tvRight.setBackgroundDrawable(null);
            imgRight.setBackgroundDrawable(null);
            imgRight2.setBackgroundDrawable(null);
        } else {
            imgReturn.setBackgroundDrawable(getResources().getDrawable(pressId));
            tvRight.setBackgroundDrawable(getResources().getDrawable(pressId));
            imgRight.setBackgroundDrawable(getResources().getDrawable(pressId));
            imgRight2.setBackgroundDrawable(getResources().getDrawable(pressId));
        }
    }

    /**
     * 更新标题最大宽度
     */
    private void updateTitleMaxWidth() {
        int screenWidth = DisplayUtil.getScreenWidth(mContext);

        int maxWidth;

        // 标题最大宽度 = 屏幕宽度 - 右边文字宽度*2
        if (tvRight.getWidth() > itemHeight) {
            // If tvRight is wider than one icon slot, twice its width is reserved. Screen 1080 px
            // and tvRight 200 px give 680 px; otherwise itemHeight 120 px gives 1080 - 240 = 840
            // px.
            maxWidth = screenWidth - 2 * tvRight.getWidth();
        } else {
            maxWidth = (int) (screenWidth - 2 * itemHeight);
        }

        // A result of zero or less leaves the previous limit in place.
        if (maxWidth > 0) {
            mTvTitle.setMaxWidth(maxWidth);
        }
    }

    /**
     * 更新标题最大宽度
     * 标题最大宽度 = 屏幕宽度 - 4个按钮图标宽度（图标宽度为约定高度）
     */
    private void updateTitleMaxWidthWithImages() {
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        // For example, 1080 px minus 4 × 120 px leaves 600 px.
        int maxWidth = (int) (screenWidth - itemHeight * 4);

        if (maxWidth > 0)
            mTvTitle.setMaxWidth(maxWidth);
    }

    /**
     * 更新标题最大宽度
     * 标题最大宽度 = 屏幕宽度 - 右边两个文字宽度之和*2
     */
    private void updateTitleMaxWidthWithTexts() {
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        // For example, tvRight 150 px and tvRight2 120 px on a 1080 px screen give 1080 - 540 =
        // 540 px.
        int maxWidth = screenWidth - (tvRight.getWidth() + tvRight2.getWidth()) * 2;

        if (maxWidth > 0) {
            mTvTitle.setMaxWidth(maxWidth);
        }
    }

    /**
     * 设置返回点击监听
     */
    public void setOnLeftClick(ClickCallback l) {
        // Runs before delegate.onLeftClick when the return image or left text is tapped.
        leftClickListener = l;
    }

    /**
     * 设置头部右侧点击监听
     */
    public void setOnRightClick(ClickCallback l) {
        // Shared by tvRight, imgRight, imgRight3, tvRight4 and imgRight4.
        rightClickListener = l;
    }

    /**
     * 设置头部右侧第2组控件点击监听
     */
    public void setOnRightClick2(ClickCallback l) {
        // Shared by imgRight2, tvRight2 and tvRight3.
        rightClick2Listener = l;
    }

    public void setDelegate(TitlebarDelegate d) {
        delegate = d;
    }

    public void setProcessBarVisibility(int visibility) {
        // Skips the call when the bar already has that visibility.
        if (visibility != progressBar.getVisibility())
            progressBar.setVisibility(visibility);
    }

    public ImageView getmImgRight() {
        return imgRight;
    }

    public ImageView getmImgRight2() {
        return imgRight2;
    }

    /**
     * Fired by imgLeftAuxiliary, with no delegate call.
     */
    public void setLeftAuxiliaryClick(ClickCallback click) {
        this.leftAuxiliaryClickListener = click;
    }

    /**
     * Fired by both the title and the arrow image.
     */
    public void setOnTitleClick(ClickCallback click) {
        this.titleClickListener = click;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

}
