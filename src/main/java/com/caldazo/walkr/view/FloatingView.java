/*
 * Manages a view hosted directly in a window through WindowManager, placing it by editing its
 * WindowManager.LayoutParams and pushing them with updateLayout. updatePosition finds the allowed
 * range for the top-left corner from the view and screen sizes, then places or snaps the view
 * according to moveDirection. When pendingAnimation is set, it passes the target to startAnimation
 * instead, which moves layoutParams over 800 ms and copies each frame into animatedParams. Size
 * changes, orientation changes and setMoveDirection all go through updatePosition, and a
 * touch-down cancels any running animation. contentView must be set before updatePosition runs,
 * since it reads it.
 */
package com.caldazo.walkr.view;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.caldazo.walkr.util.ViewUtils;

public class FloatingView extends FrameLayout {
    private ValueAnimator animator;
    /**
     * The inclusive range for layoutParams.x and y, recomputed in updatePosition and used to clamp
     * animation targets.
     */
    private Rect bounds;
    private View contentView;
    private float downRawX;
    private float downRawY;
    /**
     * Down time of the gesture that started at the last ACTION_DOWN; moves from any other gesture
     * are ignored.
     */
    private long downTime;
    private boolean draggable;
    private boolean dragging;
    private Handler handler;
    private WindowManager.LayoutParams layoutParams;
    private boolean clickable;
    /**
     * Selects the placement rule in updatePosition: CENTER centers on positionX/positionY, DEFAULT
     * snaps to the nearer side, LEFT and RIGHT pin to that side, TOP pins to the top, and any
     * other value just clamps both axes.
     */
    private MoveDirection moveDirection;
    private DisplayMetrics displayMetrics;
    private int startX;
    private int startY;
    /**
     * Holds the last animated position, the base that updatePosition snaps and clamps from in
     * every mode except CENTER.
     */
    private WindowManager.LayoutParams animatedParams;
    /**
     * One-shot: the next updatePosition that gets past its size and animation checks clears it and
     * animates from startX/startY.
     */
    private boolean pendingAnimation;
    private boolean touchActive;
    private WindowManager windowManager;
    /**
     * Compared with incoming configurations so that the swaps in onConfigurationChanged happen
     * only on a real rotation.
     */
    private int orientation;
    /**
     * Used for bounds outside portrait and for the midpoint in DEFAULT mode; swapped with
     * screenHeight on rotation.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Lowest allowed y in portrait only; the other orientation uses 0.
     */
    private int topBound;
    /**
     * A center point, used only in CENTER mode, where the view's top-left becomes positionX minus
     * half the width.
     */
    private int positionX;
    private int positionY;
    private float rawTouchX;
    private float rawTouchY;
    /**
     * Where the finger landed inside the view, subtracted from raw coordinates so the top-left
     * corner keeps the same offset from the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    public enum MoveDirection {
        DIRECTION_CENTER,
        DIRECTION_DEFAULT,
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_TOP,
        DIRECTION_NONE
    }

    public interface MoveListener {
    }

    protected FloatingView() {
        super(null);
    }

    /**
     * Clears the field as well, so isAnimating reports false until a new animation starts.
     */
    private void cancelAnimation() {
        if (isAnimating()) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    private boolean isAnimating() {
        ValueAnimator valueAnimator = this.animator;
        return valueAnimator != null && valueAnimator.isStarted();
    }

    private void showContent() {
        this.contentView.setVisibility(VISIBLE);
    }

    private void applyAnimationFrame(int fromX, int toX, int fromY, int toY, ValueAnimator valueAnimator) {
        // The animator runs from 0 to 100, so dividing gives a fraction: moving x from 0 to 880 at
        // value 50 gives 0.5 and x = 440.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue() / 100.0f;
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        layoutParams.x = (int) (((toX - fromX) * floatValue) + fromX);
        layoutParams.y = (int) (((toY - fromY) * floatValue) + fromY);
        WindowManager.LayoutParams layoutParams2 = this.animatedParams;
        // Copied so that a later updatePosition snaps from where the animation actually left the
        // view.
        layoutParams2.x = layoutParams.x;
        layoutParams2.y = layoutParams.y;
        updateLayout();
        // The reveal is posted so it runs after this frame's layout update.
        if (this.contentView.getVisibility() != VISIBLE) {
            this.contentView.post(this::showContent);
        }
    }

    private void startAnimation(int fromX, int fromY, int toX, int toY) {
        // The target is clamped before animating: with bounds.right 880, a requested x of 1000
        // ends at 880.
        int targetX = Math.min(Math.max(this.bounds.left, toX), this.bounds.right);
        int targetY = Math.min(Math.max(this.bounds.top, toY), this.bounds.bottom);
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 100.0f);
        this.animator = ofFloat;
        ofFloat.addUpdateListener(valueAnimator -> applyAnimationFrame(fromX, targetX, fromY, targetY, valueAnimator));
        this.animator.setDuration(800L);
        this.animator.start();
        // Clears the touch state, so an animation started mid-gesture doesn't leave a
        // half-finished drag behind.
        this.touchOffsetX = 0.0f;
        this.touchOffsetY = 0.0f;
        this.downRawX = 0.0f;
        this.downRawY = 0.0f;
        this.dragging = false;
    }

    private int getXByTouch() {
        // Converts the raw finger position to a top-left corner: raw 500 with offset 40 gives 460.
        return (int) (this.rawTouchX - this.touchOffsetX);
    }

    private int getYByTouch() {
        return (int) (this.rawTouchY - this.touchOffsetY);
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // While hidden, every event is consumed, so nothing under or inside the view reacts.
        if (getVisibility() != VISIBLE) {
            return true;
        }
        // No path in this method calls super.dispatchTouchEvent, so child views never receive
        // these events.
        if (this.draggable || this.clickable) {
            this.rawTouchX = motionEvent.getRawX();
            this.rawTouchY = motionEvent.getRawY();
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (this.dragging) {
                        this.touchActive = false;
                        throw null;
                    }
                    // A move whose down time differs from the recorded one belongs to another
                    // gesture and is dropped.
                    if (this.downTime != motionEvent.getDownTime()) {
                        return true;
                    }
                    // An 8dp touch slop; smaller moves from the down point are not treated as a
                    // drag.
                    float dpToPx = ViewUtils.dpToPx(8.0f, getContext());
                    if (!this.dragging && Math.abs(this.rawTouchX - this.downRawX) < dpToPx && Math.abs(this.rawTouchY - this.downRawY) < dpToPx) {
                        return true;
                    }
                    if (this.draggable) {
                        this.dragging = true;
                        getXByTouch();
                        getYByTouch();
                        throw null;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    this.touchActive = false;
                    throw null;
                }
                return true;
            }
            // Touch-down stops any running slide so the finger takes over at the current position,
            // then records the start point and in-view offset for later moves.
            cancelAnimation();
            this.downRawX = this.rawTouchX;
            this.downRawY = this.rawTouchY;
            this.downTime = motionEvent.getDownTime();
            this.touchOffsetX = motionEvent.getX();
            this.touchOffsetY = motionEvent.getY();
            this.dragging = false;
            getXByTouch();
            getYByTouch();
            throw null;
        }
        return true;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    public int getPositionX() {
        return this.positionX;
    }

    public int getPositionY() {
        return this.positionY;
    }

    public void updateLayout() {
        // WindowManager.updateViewLayout throws if the view isn't currently added to the window,
        // so calls made before attach or after removal do nothing.
        try {
            this.windowManager.updateViewLayout(this, this.layoutParams);
        } catch (Throwable unused) {
        }
    }

    public void updatePosition() {
        int i5;
        int min;
        // A zero size means the view isn't measured yet; content stays invisible until
        // onSizeChanged calls this again.
        if (getWidth() != 0 && getHeight() != 0) {
            if (isAnimating()) {
                // Removing earlier callbacks keeps at most one retry queued, so the view is
                // repositioned 50 ms after the animation ends, not once per call.
                this.handler.removeCallbacksAndMessages(null);
                this.handler.postDelayed(this::updatePosition, 50L);
                return;
            }
            int width = getWidth();
            int height = getHeight();
            // Bounds are the allowed range for the top-left corner, so
            // a 1080px-wide screen with a 200px-wide view gives right=880.
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.bounds.set(0, this.topBound, this.displayMetrics.widthPixels - width, this.displayMetrics.heightPixels - height);
            } else {
                this.bounds.set(0, 0, this.screenWidth - width, this.screenHeight - height);
            }
            if (this.moveDirection == MoveDirection.DIRECTION_CENTER) {
                WindowManager.LayoutParams layoutParams = this.layoutParams;
                layoutParams.x = this.positionX - (width / 2);
                layoutParams.y = this.positionY - (height / 2);
            } else {
                if (this.moveDirection == MoveDirection.DIRECTION_DEFAULT) {
                    // Snaps to the nearer side: with screenWidth 1080 and width 200 the midpoint
                    // is 440, so x 500 goes to bounds.right and x 300 to bounds.left.
                    i5 = this.animatedParams.x > ((this.screenWidth - width) / 2) ? this.bounds.right : this.bounds.left;
                    this.layoutParams.x = i5;
                    min = Math.min(Math.max(this.bounds.top, this.animatedParams.y), this.bounds.bottom);
                } else if (this.moveDirection == MoveDirection.DIRECTION_LEFT) {
                    this.layoutParams.x = this.bounds.left;
                    min = Math.min(Math.max(this.bounds.top, this.animatedParams.y), this.bounds.bottom);
                } else if (this.moveDirection == MoveDirection.DIRECTION_RIGHT) {
                    this.layoutParams.x = this.bounds.right;
                    min = Math.min(Math.max(this.bounds.top, this.animatedParams.y), this.bounds.bottom);
                } else if (this.moveDirection == MoveDirection.DIRECTION_TOP) {
                    this.layoutParams.x = Math.min(Math.max(this.bounds.left, this.animatedParams.x), this.bounds.right);
                    min = this.bounds.top;
                } else {
                    this.layoutParams.x = Math.min(Math.max(this.bounds.left, this.animatedParams.x), this.bounds.right);
                    min = Math.min(Math.max(this.bounds.top, this.animatedParams.y), this.bounds.bottom);
                }
                this.layoutParams.y = min;
            }
            // The pending animation starts from startX/startY and shows the content through its
            // frames; otherwise the content is shown and placed at once.
            if (this.pendingAnimation) {
                this.pendingAnimation = false;
                startAnimation(this.startX, this.startY, this.layoutParams.x, this.layoutParams.y);
            } else {
                this.contentView.setVisibility(VISIBLE);
                updateLayout();
            }
            return;
        }
        this.contentView.setVisibility(INVISIBLE);
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // On rotation the stored center and screen size swap axes, so 1080x1920 becomes 1920x1080
        // before the bounds are recomputed.
        if (configuration.orientation != this.orientation) {
            this.orientation = configuration.orientation;
            int oldX = this.positionX;
            this.positionX = this.positionY;
            this.positionY = oldX;
            int oldWidth = this.screenWidth;
            this.screenWidth = this.screenHeight;
            this.screenHeight = oldWidth;
        }
        updatePosition();
    }

    @Override
    protected void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // Removes the frame listeners so a running animation stops calling updateViewLayout on
            // a detached view.
            valueAnimator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePosition();
    }

    public void setContentView(View view) {
        // Replaces any earlier child, so the layout holds only this view.
        removeAllViews();
        addView(view);
        this.contentView = view;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setIsClickable(boolean clickable) {
        this.clickable = clickable;
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        // Clearing FLAG_NOT_TOUCHABLE lets the window receive touches; setting it makes touches
        // pass through to what is below.
        layoutParams.flags = clickable ? layoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        updateLayout();
    }

    public void setMoveDirection(MoveDirection moveDirection) {
        // Recomputes the position only on a real change, so setting the same direction again
        // doesn't move the view.
        if (this.moveDirection != moveDirection) {
            this.moveDirection = moveDirection;
            updatePosition();
        }
    }

    public void setMoveListener(MoveListener moveListener) {
    }
}
