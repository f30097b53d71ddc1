/*
 * Shows a live preview of a set of theme colours by delegating all painting to a ThemePainter. At
 * inflation it reads six colours from the layout attributes, caches them in fields and pushes them
 * into the painter. On a size change it gives the painter the area inside the padding, and onDraw
 * shifts the canvas by the left and top padding before the painter draws. As a ThemeColors it
 * takes colour changes at runtime: each supported setter updates the cache and the painter and
 * redraws only when the value differs. Light, secondary-text and background roles are ignored, and
 * their getters return 0 or transparent.
 */
package com.lorvonix.tools.themes.settings.preference.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.theme.ThemeColors;

import app.ui.StyleIds;

import app.painter.ThemePainter;

public class ThemeView extends View implements ThemeColors {
    /**
     * Created in initFromAttributes before any colour is read, and shared by applyColors, the
     * setters, onSizeChanged and onDraw.
     */
    private ThemePainter themePainter;

    /**
     * Left and top padding recorded in onSizeChanged; both stay 0 until the first size change.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Cached copies of what the painter holds, so the setters can skip unchanged values; a missing
     * attribute leaves a field at 0.
     */
    private int colorPrimary;
    private int colorPrimaryDark;
    private int colorAccent;
    private int textColorPrimaryOverPrimary;
    private int textColorPrimaryOverPrimaryDark;
    private int textColorPrimaryOverAccent;

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(context, attrs);
    }

    private void createPainter() {
        themePainter = new ThemePainter();
    }

    /**
     * Pushes all six cached colours at once without the change checks or invalidate, because it
     * runs during construction before anything is drawn.
     */
    private void applyColors() {
        themePainter.setColorPrimary(colorPrimary);
        themePainter.setColorPrimaryDark(colorPrimaryDark);

        themePainter.setColorAccent(colorAccent);

        themePainter.setTextColorPrimaryOverPrimary(textColorPrimaryOverPrimary);
        themePainter.setTextColorPrimaryOverPrimaryDark(textColorPrimaryOverPrimaryDark);
        themePainter.setTextColorPrimaryOverAccent(textColorPrimaryOverAccent);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // The painter has to exist before applyColors runs below.
        createPainter();


        // With default style and style resource both 0, values come only from the XML attributes
        // and the current theme.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleIds.ThemeView, 0, 0);
        try {
            colorPrimary = a.getColor(StyleIds.ThemeView_colorPrimary, 0);
            colorPrimaryDark = a.getColor(StyleIds.ThemeView_colorPrimaryDark, 0);
            colorAccent = a.getColor(StyleIds.ThemeView_colorAccent, 0);

            textColorPrimaryOverPrimary = a.getColor(StyleIds.ThemeView_textColorPrimaryOverPrimary, 0);
            textColorPrimaryOverPrimaryDark = a.getColor(StyleIds.ThemeView_textColorPrimaryOverPrimaryDark, 0);
            textColorPrimaryOverAccent = a.getColor(StyleIds.ThemeView_textColorPrimaryOverAccent, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a colour read throws.
            a.recycle();
        }

        applyColors();
    }

    /**
     * Always the platform transparent colour, which matches setBackgroundColorId ignoring every
     * change.
     */
    public int getBackgroundColorId() {
        return android.R.color.transparent;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    public int getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    /**
     * Roles this view does not draw report 0.
     */
    public int getColorPrimaryLight() {
        return 0;
    }

    public int getTextColorPrimaryOverAccent() {
        return textColorPrimaryOverAccent;
    }

    public int getTextColorPrimaryOverPrimary() {
        return textColorPrimaryOverPrimary;
    }

    public int getTextColorPrimaryOverPrimaryDark() {
        return textColorPrimaryOverPrimaryDark;
    }

    public int getTextColorPrimaryOverPrimaryLight() {
        return 0;
    }

    public int getTextColorSecondaryOverAccent() {
        return 0;
    }

    public int getTextColorSecondaryOverPrimary() {
        return 0;
    }

    public int getTextColorSecondaryOverPrimaryDark() {
        return 0;
    }

    public int getTextColorSecondaryOverPrimaryLight() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The painter was sized to the inner area, so translating by the padding keeps its drawing
        // inside the padded box.
        canvas.translate(offsetX, offsetY);
        themePainter.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so wrap_content under a 300px AT_MOST spec still
        // measures 300px wide.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, w 200 with 10px padding on each side gives an inner width of 180; if the
        // padding exceeds the size, the negative result is passed on as is.
        int innerWidth = w - getPaddingLeft() - getPaddingRight();
        int innerHeight = h - getPaddingTop() - getPaddingBottom();

        themePainter.setSize(innerWidth, innerHeight);

        offsetX = getPaddingLeft();
        offsetY = getPaddingTop();
    }

    @Override
    public void setBackgroundColorId(int backgroundColor) {
        // background color - don't do anything:
        // themeView is drawn on transparent background
    }

    @Override
    public void setColorAccent(int colorAccent) {
        // An equal value returns early, so there is no painter update and no redraw; the other
        // supported setters follow the same pattern.
        if (this.colorAccent == colorAccent)
            return;

        this.colorAccent = colorAccent;
        themePainter.setColorAccent(colorAccent);

        // Schedules onDraw so the painter repaints with the new colour.
        invalidate();
    }

    @Override
    public void setColorPrimary(int colorPrimary) {
        if (this.colorPrimary == colorPrimary)
            return;

        this.colorPrimary = colorPrimary;
        themePainter.setColorPrimary(colorPrimary);

        invalidate();
    }

    @Override
    public void setColorPrimaryDark(int colorPrimaryDark) {
        if (this.colorPrimaryDark == colorPrimaryDark)
            return;

        this.colorPrimaryDark = colorPrimaryDark;
        themePainter.setColorPrimaryDark(colorPrimaryDark);

        invalidate();
    }

    @Override
    public void setColorPrimaryLight(int colorPrimaryLight) {
        // don't do anything
        // light color is not used by themeView
    }

    @Override
    public void setSwapColors(boolean swapColors) {
        // don't do anything
    }

    @Override
    public void setTextColorPrimaryOverAccent(int textColorPrimary) {
        if (this.textColorPrimaryOverAccent == textColorPrimary)
            return;

        this.textColorPrimaryOverAccent = textColorPrimary;
        themePainter.setTextColorPrimaryOverAccent(textColorPrimary);

        invalidate();
    }

    @Override
    public void setTextColorPrimaryOverPrimary(int textColorPrimary) {
        if (this.textColorPrimaryOverPrimary == textColorPrimary)
            return;

        this.textColorPrimaryOverPrimary = textColorPrimary;
        themePainter.setTextColorPrimaryOverPrimary(textColorPrimary);

        invalidate();
    }

    @Override
    public void setTextColorPrimaryOverPrimaryDark(int textColorPrimary) {
        if (this.textColorPrimaryOverPrimaryDark == textColorPrimary)
            return;

        this.textColorPrimaryOverPrimaryDark = textColorPrimary;
        themePainter.setTextColorPrimaryOverPrimaryDark(textColorPrimary);

        invalidate();
    }

    @Override
    public void setTextColorPrimaryOverPrimaryLight(int colorPrimaryLight) {
        // don't do anything
        // light color is not used by themeView
    }

    @Override
    public void setTextColorSecondaryOverAccent(int textColorSecondary) {
        // don't do anything
        // secondary text colors are not used by themeView
    }

    @Override
    public void setTextColorSecondaryOverPrimary(int textColorSecondary) {
        // don't do anything
        // secondary text colors are not used by themeView
    }

    @Override
    public void setTextColorSecondaryOverPrimaryDark(int textColorSecondary) {
        // don't do anything
        // secondary text colors are not used by themeView
    }

    @Override
    public void setTextColorSecondaryOverPrimaryLight(int textColorSecondary) {
        // don't do anything
        // secondary text colors are not used by themeView
    }
}
