/*
 * Drives a floating ball shown over a parent layout. init builds the view (a 70 dp GIF or a 45 dp
 * icon) and must run before show. show adds the view at a point and posts timed steps on a shared
 * Handler: the appear animation, optional removal, fade, snap to the nearest side edge, and
 * half-hiding off that edge. The touch listener drags the view by laying it out under the finger
 * inside limits set by setTopOffset. A small movement counts as a tap, which restores a faded view
 * or dispatches floatData.url. The runnables read the position that the touch handler keeps
 * writing, so they act on the ball's last known spot.
 */
package com.pelnovik.hezisdk.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.views.gif.HzSDKGifImageView;

import unnamed.ActionDispatcher;
import unnamed.FloatData;
import unnamed.LogUtil;
import unnamed.ScreenInfo;
import unnamed.ViewUtils;

/**
 * 悬浮球控制类
 */
public class HzSDKViewFloat {
    /**
     * Static and computed once for all instances, as twice the system's scaled touch slop in
     * pixels. Movement below it on both axes counts as a tap rather than a drag.
     */
    private static int touchSlop;

    /**
     * 悬浮view父空间
     */
    private ViewGroup parent;

    /**
     * 初始化信息
     */
    private FloatData floatData;

    /**
     * 浮动球view
     */
    private View floatView;

    /**
     * 浮动大小
     */
    private int viewSize = 45;

    /**
     * 触屏点位置
     */
    private PointF touchDownPos;

    /**
     * 当前点位置
     */
    private PointF position;

    /**
     * 顶部偏移参数
     */
    private int topOffset;

    /**
     * 底部界限
     */
    private int bottomLimit;

    /**
     * 左右界限
     */
    private int rightLimit;


    /**
     * 吸附调用参数
     */
    Runnable snapToEdgeRunnable = new Runnable() {
        // Picks the nearer side by comparing x with half the screen width. It then animates the
        // view's left edge to 0 or to screenWidth - viewSize over 400 ms, keeping y. Example: a
        // 1080 px screen, viewSize 135 and x 700 animate 700→945.
        @Override
        public void run() {
            if (position.x > ScreenInfo.screenWidth / 2) {//右
                final ValueAnimator animator = ValueAnimator.ofInt(
                        (int) position.x, ScreenInfo.screenWidth - viewSize);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        floatView.layout(value, (int) position.y, viewSize + value, (int) position.y + viewSize);
                    }
                });
                animator.setDuration(400);
                animator.start();
            } else {//左
                final ValueAnimator animator = ValueAnimator.ofInt((int) position.x, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        floatView.layout(value, (int) position.y, viewSize + value, (int) position.y + viewSize);
                    }
                });
                animator.setDuration(400);
                animator.start();
            }
        }
    };

    /**
     * 渐变调用参数
     */
    Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops alpha from 1 to 0.5 over 400 ms. The touch handler treats any alpha below 1 as
            // the faded or hidden state.
            ObjectAnimator anim = ObjectAnimator.ofFloat(floatView, "alpha", 1f, 0.5f);
            anim.setDuration(400).start();
        }
    };
    /**
     * 隐藏调用参数
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Slides the ball half its size past the nearer edge with translationX: a negative
            // shift on the left half, a positive one on the right. Example: viewSize 135 moves it
            // 67 px (integer division).
            if (position.x <= ScreenInfo.screenWidth / 2) {
                ObjectAnimator.ofFloat(floatView, "TranslationX", 0f, -viewSize / 2).setDuration(400).start();
            } else {
                ObjectAnimator.ofFloat(floatView, "TranslationX", 0f, viewSize / 2).setDuration(400).start();
            }
            // Once hidden, a fade is posted immediately rather than waiting.
            if (floatData.fade) {
                handler.post(fadeRunnable);
            }
        }
    };


    /**
     * Every delayed step is posted here, so removeCallbacks on the same Runnable objects can
     * cancel them before they run.
     */
    Handler handler = new Handler();
    public Context context;
    HzSDKListener listener;


    public HzSDKViewFloat(Context context) {
        this.context = context;
    }

    /**
     * 注册顶部偏移距离
     *
     * @param offset
     */
    public void setTopOffset(int offset) {
        // topOffset turns raw screen Y into parent coordinates. The limits are used while dragging
        // and after release. Example: a 1920 px screen with offset 72 gives bottomLimit 1848.
        // Until this is called, both limits are 0.
        topOffset = offset;
        bottomLimit = ScreenInfo.screenHeight - offset;
        rightLimit = ScreenInfo.screenWidth;
    }


    /**
     * 初始化配置参数
     *
     * @param parent
     * @param listener
     * @param appIcon
     * @param floatData
     */
    public void init(ViewGroup parent, HzSDKListener listener, Bitmap appIcon, FloatData floatData) {
        this.parent = parent;
        this.floatData = floatData;
        this.listener = listener;

        // floatData.type must be non-null. Any value other than "gif" gives the 45 dp ImageView.
        if (floatData.type.equals("gif")) {
            viewSize = ViewUtils.dpToPx(70);
            floatView = new HzSDKGifImageView(context);
            ((HzSDKGifImageView) floatView).setGifResource(floatData.resource);
        } else {
            viewSize = ViewUtils.dpToPx(45);
            floatView = new ImageView(context);
            if (appIcon != null) {
                ((ImageView) floatView).setImageBitmap(appIcon);
            }
        }
        // Stays GONE until the delayed appear animation in show makes it visible.
        floatView.setVisibility(View.GONE);
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        }
        // Fresh points for this instance. show replaces position with the caller's point, and the
        // touch listener writes into it.
        position = new PointF();
        touchDownPos = new PointF();
        setupTouchListener();
    }

    /**
     * 移除，并回收资源
     */
    public void remove() {
        parent.removeView(floatView);
        ViewUtils.recycleView(floatView);
    }

    /**
     * 显示小球
     *
     * @param point 初始位置
     */
    public void show(final PointF point) {
        // The caller's PointF is kept, not copied, so drags also change the caller's object.
        position = point;

        try {

            if (context == null) return;
            // A FrameLayout parent gets FrameLayout params; any other parent gets RelativeLayout
            // params. In both cases the left and top margins put the ball at the point.
            if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewSize, viewSize);
                params.setMargins((int) point.x, (int) point.y, (int) point.x + viewSize, (int) point.y + viewSize);
                parent.addView(floatView, params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewSize, viewSize);
                params.setMargins((int) point.x, (int) point.y, (int) point.x + viewSize, (int) point.y + viewSize);
                parent.addView(floatView, params);
            }


            // hideDelay is in seconds. When it elapses, the view is removed from the parent
            // without being recycled. Zero keeps the ball on screen.
            if (floatData.hideDelay != 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(floatView);
                    }
                }, floatData.hideDelay * 1000);
            }
            //悬浮球展示动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // About 200 ms after show, the ball appears by scaling from 0 to full size
                    // while fading in over 800 ms.
                    floatView.setVisibility(View.VISIBLE);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(ObjectAnimator.ofFloat(floatView, "ScaleX", 0f, 1f), ObjectAnimator.ofFloat(floatView, "ScaleY", 0f, 1f), ObjectAnimator.ofFloat(floatView, "alpha", 0f, 1f));
                    set.setDuration(800).start();
                }
            }, 200);
            //执行渐变调用方法
            if (floatData.fade) {
                handler.postDelayed(fadeRunnable, 3000);//渐变
            }
            //执行吸附调用方法
            if (floatData.snap) {
                // With snap set and edge in (1, 83], snap runs at 3 s, followed by hide if
                // autoHide. With edge outside that range, only hide is scheduled. With snap clear
                // and edge inside that range, neither is scheduled. Snap and hide share the 3 s
                // delay and run in posting order, so snap starts first.
                if (floatData.edge > 1 && floatData.edge <= 83) {
                    handler.postDelayed(snapToEdgeRunnable, 3000);//吸附
                    if (floatData.autoHide)
                        handler.postDelayed(hideRunnable, 3000);//隐藏
                } else {
                    if (floatData.autoHide)
                        handler.postDelayed(hideRunnable, 3000);//隐藏
                }
            } else if (!(floatData.edge > 1 && floatData.edge <= 83)) {
                if (floatData.autoHide)
                    handler.postDelayed(hideRunnable, 3000);//隐藏
            }
        } catch (Exception e) {
            // Any exception here is only logged, for example addView throwing when show is called
            // again while the ball still has a parent.
            e.printStackTrace();
            LogUtil.log("floatView", e.getMessage() + "");
        }
    }

    /**
     * 触摸监听
     */
    private void setupTouchListener() {
        // The listener returns true for every event, so it consumes the whole gesture and taps are
        // handled here, not by a click listener.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction();
                // Updated on every event. During a drag, the finger's position becomes the view's
                // top-left corner.
                position.x = event.getRawX();
                position.y = event.getRawY() - topOffset;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownPos.x = event.getRawX();
                        touchDownPos.y = event.getRawY() - topOffset;
                        // A new touch cancels a pending hide and fade. Snap is cancelled only once
                        // the finger moves past the slop.
                        handler.removeCallbacks(hideRunnable);
                        handler.removeCallbacks(fadeRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE://移动事件处理
                        // The drag starts as soon as either axis moves at least touchSlop from the
                        // down point.
                        if (!(Math.abs(touchDownPos.x - position.x) < touchSlop)
                                || !(Math.abs(position.y - touchDownPos.y) < touchSlop)) {
                            handler.removeCallbacks(snapToEdgeRunnable);
                            // A faded or half-hidden ball is restored as soon as a drag begins.
                            if (floatView.getAlpha() != 1.0f) {
                                floatView.setAlpha(1f);
                                floatView.setTranslationX(0);
                            }

                            // Example: rightLimit 1080, viewSize 135 and x 1000 overflow by 55, so
                            // the left edge is placed at 945.
                            if (position.x + viewSize > rightLimit) {
                                int mLeftMargin = (int) (position.x + viewSize - rightLimit);

                                if (position.y + viewSize > bottomLimit) {
                                    int mTopMargin = (int) (position.y + viewSize - bottomLimit);
                                    floatView.layout((int) position.x - mLeftMargin, (int) position.y - mTopMargin, (int) position.x + viewSize - mLeftMargin, (int) position.y + viewSize - mTopMargin);
                                } else {
                                    // Only when the whole ball would lie above topOffset is it
                                    // pinned to y 0. With offset 72 and size 135, that needs y ≤
                                    // -63.
                                    if (position.y + viewSize <= topOffset) {
                                        position.y = 0;
                                        floatView.layout((int) position.x - mLeftMargin, (int) position.y, (int) position.x + viewSize - mLeftMargin, (int) position.y + viewSize);
                                    } else {
                                        floatView.layout((int) position.x - mLeftMargin, (int) position.y, (int) position.x + viewSize - mLeftMargin, (int) position.y + viewSize);
                                    }
                                }
                            } else {
                                // Same bottom clamp as above, without the horizontal shift because
                                // the ball fits on the right.
                                if (position.y + viewSize > bottomLimit) {
                                    int mTopMargin = (int) (position.y + viewSize - bottomLimit);
                                    floatView.layout((int) position.x, (int) position.y - mTopMargin, (int) position.x + viewSize, (int) position.y + viewSize - mTopMargin);
                                } else {
                                    if (position.y + viewSize <= topOffset) {
                                        position.y = 0;
                                        floatView.layout((int) position.x, (int) position.y, (int) position.x + viewSize, (int) position.y + viewSize);
                                    } else {
                                        floatView.layout((int) position.x, (int) position.y, (int) position.x + viewSize, (int) position.y + viewSize);
                                    }
                                }
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP://抬起事件处理
                        // Release within the slop on both axes is a tap.
                        if ((Math.abs(touchDownPos.x - position.x) < touchSlop) && (Math.abs(position.y - touchDownPos.y) < touchSlop)) {
                            if (floatView.getAlpha() != 1.0f) {//若为隐藏状态则还原状态即可
                                floatView.setAlpha(1f);
                                floatView.setTranslationX(0);
                            } else {//点击事件处理
                                // The ball is removed and its pending timers cancelled before the
                                // action is dispatched, so no hide or fade runs afterwards.
                                if (floatData.url != null) {
                                    parent.removeView(floatView);
                                    handler.removeCallbacks(hideRunnable);
                                    handler.removeCallbacks(fadeRunnable);
                                    ActionDispatcher.getInstance().dispatch(context, floatData.url, listener);
                                } else {
                                    LogUtil.log("url", "url is null");
                                }
                            }

                        } else {
                            // After a drag with snap on, the position is clamped into the parent's
                            // bounds first. Any x below one ball size is forced to 0, for example
                            // x 100 with size 135.
                            if (floatData.snap) {
                                if (position.y + viewSize <= topOffset) {
                                    position.y = 0;
                                }
                                if (position.y + viewSize > bottomLimit) {
                                    position.y = bottomLimit - viewSize;
                                }

                                if (position.x + viewSize > rightLimit) {
                                    position.x = rightLimit - viewSize;
                                }
                                if (position.x < viewSize) {
                                    position.x = 0;
                                }

                                // The snap animation is skipped when clamping already left the
                                // ball at either side edge.
                                if (!(position.x == 0 || position.x == rightLimit - viewSize)) {
                                    handler.post(snapToEdgeRunnable);
                                }
                                if (floatData.autoHide)
                                    handler.postDelayed(hideRunnable, 3000);
                            } else {
                                // Without snap, a dragged ball only fades after 3 s; it is not
                                // half-hidden.
                                if (floatData.fade) {
                                    handler.postDelayed(fadeRunnable, 3000);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }
}
