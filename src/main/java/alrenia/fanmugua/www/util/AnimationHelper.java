/*
 * Shows a view with a short grow-in effect, keeps it on screen for a delay the caller chooses,
 * then slides it up out of its own bounds and removes it from layout. The scale phase in
 * popInThenHide starts the slide phase in hide only through its end callback and a delayed post on
 * the shared app handler. So the whole sequence runs asynchronously after the call returns.
 */
package alrenia.fanmugua.www.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import nordaria.util.AppContext;

/**
 * 动画效果工具类
 * 提供各种UI动画效果
 */
public class AnimationHelper {

    /**
     * 弹出动画后延迟隐藏
     */
    public static void popInThenHide(final View view, final long delayMillis) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // Both axes grow from 80% to full size together, so the view starts slightly shrunk and
        // settles at normal size; the set's 500 ms duration applies to both animators.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
        set.setDuration(500);
        set.play(scaleX).with(scaleY);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 延迟隐藏
                AppContext.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide(view);
                    }
                }, delayMillis);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 简单的弹出动画,延迟2秒后隐藏
     */
    public static void popInBriefly(final View view) {
        popInThenHide(view, 2000L);
    }

    /**
     * 隐藏动画(向上滑出)
     */
    private static void hide(final View view) {
        // Y moves from 0 to -1.0 of the view's own height, a full slide upward, while X stays
        // fixed.
        TranslateAnimation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0F,
            Animation.RELATIVE_TO_SELF, 0.0F,
            Animation.RELATIVE_TO_SELF, 0.0F,
            Animation.RELATIVE_TO_SELF, -1.0F
        );
        animation.setDuration(300L);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation does not keep the moved position, so switching to GONE here is
                // what keeps the view hidden afterwards.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
