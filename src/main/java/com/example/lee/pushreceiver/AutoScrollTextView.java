/*
 * TextView that draws its own text with a custom paint and slides it leftward, marquee style. init
 * must run before startScroll; until then onDraw falls back to normal TextView drawing.
 */
package com.example.lee.pushreceiver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {
    private Paint paint;
    private String text = "";
    private float textLength;
    private float viewWidth;
    private float x;
    private float y;
    private float speed;
    private boolean isScrolling = false;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WindowManager windowManager, Typeface typeface, String fontColor, float fontSize, float speed) {
        // Text is captured once here, and onDraw draws only this copy.
        text = getText().toString();
        this.speed = speed;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(Color.parseColor(fontColor));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics()));
        textLength = paint.measureText(text);

        // getWidth is 0 before layout, so the full screen width in pixels is used instead.
        viewWidth = getWidth();
        if (viewWidth == 0 && windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            viewWidth = displayMetrics.widthPixels;
        }

        x = viewWidth;
        // ascent is negative, so this baseline puts the top of the glyphs at the top padding.
        y = getPaddingTop() - paint.ascent();
    }

    public void startScroll() {
        isScrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }

        canvas.drawText(text, x, y, paint);
        if (!isScrolling) {
            return;
        }

        x -= speed;
        // With textLength 300, wrapping happens once x drops below -300, when the text's right end
        // has passed the left edge.
        if (x < -textLength) {
            x = viewWidth;
        }
        // Requesting a redraw every frame drives the animation, so speed is pixels per frame.
        invalidate();
    }
}
