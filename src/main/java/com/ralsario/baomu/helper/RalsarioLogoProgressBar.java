/*
 * Draws a logo-shaped loading indicator: a background bitmap with a fill bitmap revealed from the
 * bottom up in proportion to progress, inside a thin circular border. Animators drive the progress
 * property through setProgress, which maps its input into a range that starts at 21 and is capped
 * at 100. startInitAnimation runs to 65, and startLoadedAnimation continues to 100 after any
 * running initial animation and then fades the view. reloadAnim cancels both and starts again from
 * the current point.
 */
package com.ralsario.baomu.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ralsario.baomu.R;
import com.ralsario.baomu.utils.BitmapUtil;

public class RalsarioLogoProgressBar extends View {
    /**
     * Target of the initial animation; the loaded animation starts here unless progress is already
     * higher.
     */
    private static final int DEFAULT_LOADED_PROGRESS = 65;
    private float progress = 0;
    /**
     * Divisor for the fill height. Because progress is capped at endProgress, the fill stops short
     * of the top: at 100 it covers 100/120 of the height.
     */
    private float maxProgress = 120f;
    private float startProgress = 21f;
    private int endProgress = 100;

    private Bitmap mNormalBmp;
    private Bitmap mFillBmp;
    private Paint paint = new Paint();

    private ObjectAnimator mInitAnimator;
    private ObjectAnimator mLoadedAnimator;

    public RalsarioLogoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public RalsarioLogoProgressBar(Context context) {
        this(context, null);
    }

    public RalsarioLogoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        int w = getWidth();
        int h = getHeight();

        // The bitmaps are decoded once, at the size of the first draw, and reused after that.
        if (mNormalBmp == null) {
            mNormalBmp = BitmapUtil.res2Bmp(R.drawable.loading_ic_bg, w, h);
        }
        if (mFillBmp == null) {
            mFillBmp = BitmapUtil.res2Bmp(R.drawable.loading_ic_hover, w, h);
        }

        canvas.drawBitmap(mNormalBmp, 0, 0, paint);
        // Top row of the fill: for example, h = 240 and progress 60 give 240 - 2 * 60 = 120, so
        // the lower half of the fill bitmap is drawn over the background.
        int fillY = (int) (h - (h / maxProgress) * progress);
        Rect rectSrc = new Rect(0, fillY, w, h);
        canvas.drawBitmap(mFillBmp, rectSrc, rectSrc, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.divider_default_color));
        int radius = getWidth() / 2;
        paint.setStrokeWidth(1.0f);
        // The 0.5 inset keeps the 1px stroke inside the view's edge; the circle is sized by the
        // width alone.
        canvas.drawCircle(radius, radius, radius - 0.5f, paint);

        if (progress >= 100.0f) {
            // Hiding requires both full progress and a fade to alpha 0, which startDismiss
            // provides in 100 ms.
            if (getAlpha() <= 0) {
                setVisibility(View.GONE);
            }
        }

    }

    //消失动画
    public void startDismiss() {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(ALPHA, 0f));
        anim.setDuration(100);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    public synchronized float getProgress() {
        return progress;
    }

    public synchronized void setProgress(float progress) {
        // Maps the input linearly from 21: input 0 gives 21, 50 gives 61, and 100 gives 101, which
        // the cap cuts to 100. Animators call this through the progress property, and
        // postInvalidate lets it be called off the UI thread.
        this.progress = startProgress + (80 * progress / 100f);
        if (this.progress > endProgress)
            this.progress = endProgress;
        postInvalidate();
    }
    /*动画效果*/

    /**
     * 不指定duration的话使用默认值1000ms
     */
    public void setProgressWithAnimation(int progress) {
        setProgressWithAnimation(progress, 1000);
    }

    /**
     * 以动画的形式更新显示的progress值
     *
     * @param duration 动画时长
     */
    public void setProgressWithAnimation(int progress, int duration) {
        // Animates from 0 every time, not from the current value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", new float[]{0, progress});
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 开始初始加载百分比
     *
     * @param duration 动画时长
     */
    public void startInitAnimation(int duration) {
        // Skips the animation once the stored progress is already past the initial target.
        if (progress > DEFAULT_LOADED_PROGRESS)
            return;
        mInitAnimator = ObjectAnimator.ofFloat(this, "progress", new float[]{progress
                , DEFAULT_LOADED_PROGRESS});
        mInitAnimator.setDuration(duration);
        mInitAnimator.setInterpolator(new DecelerateInterpolator());
        mInitAnimator.start();
    }

    /**
     * 开始结束加载百分比
     * 结束加载后消失
     *
     * @param duration 动画时长
     */
    public void startLoadedAnimation(int duration) {
        // Starts at the larger of the whole-number current progress and 65, and ends at 100.
        mLoadedAnimator = ObjectAnimator.ofFloat(this, "progress", new float[]{
                (progress > DEFAULT_LOADED_PROGRESS ? (int) progress : DEFAULT_LOADED_PROGRESS), 100});
        mLoadedAnimator.setDuration(duration);
        mLoadedAnimator.setInterpolator(new DecelerateInterpolator());
        mLoadedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //自动消失, 自动GONE
                startDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // While the initial animation is running, the loaded one is queued to start when it ends;
        // otherwise it starts now. The field is set to null after starting, so reloadAnim does not
        // cancel an animation that has already started.
        if (mInitAnimator != null && mInitAnimator.isRunning()) {
            mInitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mLoadedAnimator != null) {
                        mLoadedAnimator.start();
                        mLoadedAnimator = null;
                    }
                    mInitAnimator = null;

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            mLoadedAnimator.start();
            mLoadedAnimator = null;
        }
    }

    /**
     * 重新显示进度条动画
     *
     * @param duration 动画时长
     */
    public void reloadAnim(int duration) {
        if (mInitAnimator != null) {
            // Removing the listeners first keeps a queued loaded animation from starting when this
            // cancel ends the initial one.
            mInitAnimator.removeAllListeners();
            mInitAnimator.cancel();
            mInitAnimator = null;
        }
        if (mLoadedAnimator != null) {
            mLoadedAnimator.cancel();
            mLoadedAnimator = null;
        }
        // A view that was hidden after a finished load is made opaque and visible again and starts
        // from 0.
        if (View.GONE == getVisibility()) {
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            progress = 0f;
        }
        if (progress < DEFAULT_LOADED_PROGRESS) {
            // The duration shrinks with the distance left: with a duration of 1000, progress 0
            // runs 1000 ms and progress 32.5 runs 500 ms.
            startInitAnimation((int) (duration * (DEFAULT_LOADED_PROGRESS - progress) / DEFAULT_LOADED_PROGRESS));
        }
    }


}
