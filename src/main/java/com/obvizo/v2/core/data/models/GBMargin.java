package com.obvizo.v2.core.data.models;

/**
 * Margins of the four sides (px unless the producer says otherwise).
 */
public class GBMargin {

    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    private final int marginBottom;

    public GBMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }
}
