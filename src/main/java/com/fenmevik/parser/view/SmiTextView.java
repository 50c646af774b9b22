/*
 * Draws subtitle text in two passes: an outline in the stroke color at the stroke width, then a
 * fill in the subtitle color with an optional drop shadow. The constructors that take an
 * AttributeSet read the layout attributes first and then load the subtitle color, stroke color and
 * shadow switch from the player settings, so the settings value replaces the layout's strokeColor.
 * The Context-only constructor loads neither and keeps the field defaults.
 */
package com.fenmevik.parser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ColorResources;
import com.fenmevik.gomplayer.StyleableResources;

public class SmiTextView extends TextView {
    private boolean strokeEnabled = true;
    private float strokeWidth = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;
    private float shadowRadius = 0;
    private int strokeColor = 0xff000000;
    private int shadowColor = 0xff000000;

    private String typefacePath = null;
    private int subtitleColor;
    private boolean preset = false;

    private boolean shadowEnabled = true;

    /**
     * Reads no attributes or settings, so subtitleColor stays 0 until loadSubtitleColor is called.
     */
    public SmiTextView(Context context) {
        super(context);
    }

    public SmiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.readAttributes(context, attrs);
        this.loadSubtitleColor(context);
        this.loadStrokeColor(context);
        this.loadShadowEnabled(context);

    }

    public SmiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.readAttributes(context, attrs);
        this.loadSubtitleColor(context);
        this.loadStrokeColor(context);
        this.loadShadowEnabled(context);
    }

    /**
     * Starts from subtitle_color_50 and, for a stored setting from 50 to 66 inclusive, switches to
     * the color resource named subtitle_color_ plus that number; e.g. 53 selects
     * subtitle_color_53, while 70 keeps the default.
     */
    public void loadSubtitleColor(Context context) {
        subtitleColor = getResources().getColor(ColorResources.subtitle_color_50);
        int temp = PlayerSettings.getSubtitleColor(getContext());
        if (temp >= 50 && temp <= 66) {
            String colorName =  "subtitle_color_" + temp;

            int resId = getResources().getIdentifier(colorName, "color", context.getPackageName());
            subtitleColor = getResources().getColor(resId);
        }
    }

    public void setPreset(boolean preset) {
        this.preset = preset;
    }

    /**
     * Resets to opaque black, then a stored setting of 0, 1 or 2 selects subtitle_stroke_color_0,
     * _1 or _2; any other value keeps black.
     */
    public void loadStrokeColor(Context context) {
        strokeColor = 0xff000000;

        int temp = PlayerSettings.getSubtitleStroke(getContext());

        if (temp > -1 && temp < 3) {
            String colorName = "subtitle_stroke_color_" + temp;
            int resId = getResources().getIdentifier(colorName, "color", context.getPackageName());
            strokeColor = getResources().getColor(resId);
        }
    }

    public void loadShadowEnabled(Context context) {
        shadowEnabled = PlayerSettings.isSubtitleShadow(getContext());
    }

    /**
     * Missing attributes fall back to 0 for sizes and opaque black for colors; a typeface asset
     * that fails to load is ignored and the current typeface stays.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.SmiTextView);

        strokeWidth = a.getFloat(StyleableResources.SmiTextView_strokeWidth, 0);
        strokeColor = a.getColor(StyleableResources.SmiTextView_strokeColor, 0xff000000);
        shadowDx = a.getFloat(StyleableResources.SmiTextView_shadowDx, 0);
        shadowDy = a.getFloat(StyleableResources.SmiTextView_shadowDy, 0);
        shadowRadius = a.getFloat(StyleableResources.SmiTextView_shadowRadius, 0);
        shadowColor = a.getColor(StyleableResources.SmiTextView_shadowColor, 0xff000000);
        typefacePath = a.getString(StyleableResources.SmiTextView_typeface);
        if (typefacePath != null) {
            try {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
                this.setTypeface(typeface);
            } catch (Exception e) {
            }
        }

        a.recycle();
    }

    /**
     * Loads from a file path rather than from the assets; any failure leaves the typeface
     * unchanged.
     */
    public void setTypeface(String fontPath) {
        try {
            Typeface typeface = Typeface.createFromFile(fontPath);
            this.setTypeface(typeface);
        } catch(Exception e) {

        }
    }

    public void setStroke(boolean enabled) {
        strokeEnabled = enabled;
        invalidate();
    }

    /**
     * Scales the integer by 1/1000, e.g. 1500 gives a stroke width of 1.5; unlike setStroke it
     * does not invalidate, so the change shows at the next redraw.
     */
    public void setStrokeSize(int size) {
        strokeWidth = size / 1000.0f;
    }

    public void setShadow(boolean enabled) {
        shadowEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(strokeEnabled) {
            // The preset values are written into the fields, so from the first preset draw on they
            // replace the attribute and settings values.
            if (preset) {
                strokeColor = 0x4d000000;
                shadowRadius = 0;
                shadowDx = 0;
                shadowDy = 2;
                shadowColor = 0xff000000;
                strokeWidth = 1;
                subtitleColor = 0xffd9d9d9;
                getPaint().setStrokeWidth(1);
            }

            // First pass draws only the glyph outlines, in the stroke color.
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);

            // Back to filled glyphs in the subtitle color for the final super.onDraw.
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(subtitleColor);

            // Set shadow
            if (shadowEnabled) {
                shadowDx = 2;
                shadowDy = 3;
                shadowRadius = 4;
            } else {
                shadowDx = 0;
                shadowDy = 0;
                shadowRadius = 0;
            }
            // When enabled, the shadow uses fixed offsets 2 and 3 with radius 4, replacing any
            // attribute or preset offsets; a radius of 0 removes the shadow layer.
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }

        // With the stroke disabled this is the only pass and uses whatever paint style and color
        // were last set; otherwise it draws the fill over the outline.
        super.onDraw(canvas);
    }
}
