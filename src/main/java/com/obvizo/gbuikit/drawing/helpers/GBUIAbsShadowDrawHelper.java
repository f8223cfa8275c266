package com.obvizo.gbuikit.drawing.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.obvizo.gbuikit.GBUIKit;
import com.obvizo.gbuikit.styles.GBUIShadow;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;

/**
 * Base of the shadow helpers: holds the shadow style (colour, blur, offsets, corner radius) and the
 * bounds it is drawn on. Subclasses say where the shadow goes (inside or outside the shape) and draw it.
 */
public abstract class GBUIAbsShadowDrawHelper {

    /** Path the shadow is cast from, rebuilt by setShadowPosition. */
    protected Path drawingPath = null;

    /** Paint carrying the shadow layer. Its fill is clipped away by the subclasses, only the shadow shows. */
    protected final Paint bgPaint = new Paint();

    /**
     * Bounds from the last setShadowPosition call, in px.
     */
    protected int mStartX = 0;
    protected int mEndX = 0;
    protected int mStartY = 0;
    protected int mEndY = 0;

    /** Corner radius in px. */
    protected float cornerRadius = 0f;

    /** Shadow blur radius and offsets in px. */
    protected float shadowBlurRadius = 0f;
    protected float shadowDx = 0f;
    protected float shadowDy = 0f;

    /** ARGB shadow colour. */
    protected int shadowColor = Color.TRANSPARENT;

    /** Border width in px of the drawn shape. */
    protected int borderSize = 0;

    public GBUIAbsShadowDrawHelper() {
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // An opaque paint, so the shadow takes the alpha of the shadow colour.
        bgPaint.setColor(Color.BLACK);
    }

    /** Whether the shadow is drawn inside or outside the shape. */
    public abstract GBUIShadow.ShadowPosition getShadowPosition();

    /** Paints the shadow on the canvas, on the bounds given by setShadowPosition. */
    public abstract void drawShadow(Canvas canvas);

    /** Places the shadow on the given bounds with the given corner radius and rebuilds drawingPath. */
    public abstract void setShadowPosition(int startX, int endX, int startY, int endY, float updatedRadius);

    /** Applies the shadow style to the paint. */
    public void updatePaintShadow() {
        // A blur radius of 0 would remove the shadow layer, so at least 0.1 px is passed.
        bgPaint.setShadowLayer(Math.max(shadowBlurRadius, 0.1f), shadowDx, shadowDy, shadowColor);
    }

    /** Configures colour, blur, offsets and corner radius from the styles; dp values become px. */
    public void setShadow(GBUIShadow shadow, GBUIShape shape, int borderSize) {
        // GBUIKit.appContext must be set before the first call.
        Context context = GBUIKit.getAppContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Example: colour alpha 255 with opacity 0.5 gives alpha 128.
        this.shadowColor = GBUiUtils.addOpacityOnColor(shadow.getColor(), shadow.getOpacity());
        // Example: a blur of 4 dp at density 2.5 gives 10 px.
        this.shadowBlurRadius = shadow.getBlurRadius() * density;
        this.shadowDx = shadow.getDx() * density;
        this.shadowDy = shadow.getDy() * density;
        // For ROUND this is a very large radius, which the path code clamps.
        this.cornerRadius = GBUiUtils.getRadiusForShape(context, shape);
        this.borderSize = borderSize;
        updatePaintShadow();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Only stores the value; drawingPath is not rebuilt until setShadowPosition runs.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Unlike setCornerRadius, this reapplies the shadow layer at once.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        updatePaintShadow();
    }
}
