/*
 * Clips an image to a rounded rectangle covering the whole view. onDraw rebuilds the clip path
 * from the current size before the image draws, using four per-corner radii when any is set and
 * the single radius otherwise.
 */
package com.caldazo.walkr.view;

import com.caldazo.moon.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private RectF rect;
    /**
     * Read with getDimension, so unlike the corner radii it keeps fractional pixels; -1 when not
     * set.
     */
    private float radius;
    private Path path;

    public RoundImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public RoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(context, attributeSet);
        initViews();
    }

    /**
     * Called on every draw, so size changes and setRadius take effect without extra bookkeeping.
     */
    private void updatePath(int width, int height) {
        this.path.reset();
        this.rect.left = 0.0f;
        this.rect.top = 0.0f;
        this.rect.right = width;
        this.rect.bottom = height;
        // The uniform radius applies only when all four corner radii are 0; setting just
        // topLeftRadius to 12px rounds only that corner and ignores radius.
        if (this.topLeftRadius == 0 && this.topRightRadius == 0 && this.bottomLeftRadius == 0 && this.bottomRightRadius == 0) {
            this.path.addRoundRect(this.rect, this.radius, this.radius, Path.Direction.CW);
            return;
        }
        // Path.addRoundRect takes x/y pairs clockwise from top-left, which is why bottom-right
        // comes before bottom-left.
        this.path.addRoundRect(this.rect, new float[]{this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius,
                this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius}, Path.Direction.CW);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.roundImageView);
        // Corner radii default to 0, which is what selects the uniform-radius branch in
        // updatePath.
        this.radius = obtainStyledAttributes.getDimension(R.styleable.roundImageView_radius, -1.0f);
        this.topLeftRadius = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.roundImageView_topLeftRadius, 0);
        this.topRightRadius = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.roundImageView_topRightRadius, 0);
        this.bottomLeftRadius = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.roundImageView_bottomLeftRadius, 0);
        this.bottomRightRadius = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.roundImageView_bottomRightRadius, 0);
        obtainStyledAttributes.recycle();
    }

    private void initViews() {
        this.rect = new RectF();
        this.path = new Path();
        // A software layer, so clipPath also works where hardware rendering does not
        // support it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override // androidx.appcompat.widget.AppCompatImageView, android.widget.ImageView, android.view.View
    protected void onDraw(Canvas canvas) {
        updatePath(getWidth(), getHeight());
        // The clip has to be set before super.onDraw so the image drawing is confined to the path.
        canvas.clipPath(this.path);
        super.onDraw(canvas);
    }

    /**
     * Has no visible effect while any per-corner radius is non-zero, since updatePath then ignores
     * this value.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
