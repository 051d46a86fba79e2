/*
 * Draws a circular scale of evenly spaced nicks, a red dot at the current value and two centred
 * lines of text. Every setter stores its value and calls invalidate, so the next onDraw picks it
 * up. angleOf turns any value into a point on the circle. onDraw reuses one Paint and resets its
 * colour, stroke width and text size before each part.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge: a ring of nicks from the min to the max value, one nick per valuePerNick and
 * totalNicks around the whole circle starting at the bottom, a marker at the value, and an upper
 * and a lower text in the middle.
 */
public class DKYMRHAKYA_Gauge extends View {

    /**
     * The defaults give 101 nicks, 0 to 100 in steps of 1, spread over a full turn of 100 nicks,
     * so the nicks for 0 and 100 land on the same spot.
     */
    private float minValue = 0, maxValue = 100, valuePerNick = 1, value = 0;
    private int totalNicks = 100;
    private String upperText = "", lowerText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DKYMRHAKYA_Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setTotalNicks(int totalNicks) {
        this.totalNicks = totalNicks;
        invalidate();
    }

    public void setValuePerNick(float valuePerNick) {
        this.valuePerNick = valuePerNick;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setUpperText(String upperText) {
        this.upperText = upperText;
        invalidate();
    }

    public void setLowerText(String lowerText) {
        this.lowerText = lowerText;
        invalidate();
    }

    /**
     * Degrees from the bottom, turning clockwise on screen because the y axis points down: with
     * the defaults, 25 maps to 90 + 25 * 3.6 = 180 degrees, the left side.
     */
    private double angleOf(float v) {
        return Math.toRadians(90 + (v - minValue) / valuePerNick * 360f / totalNicks);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Nicks run from 0.9 to 1.0 of this radius and the dot sits at 0.8, so the drawing stays
        // inside the shorter half side of the view.
        float radius = Math.min(cx, cy) * 0.9f;

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        for (float v = minValue; v <= maxValue; v += valuePerNick) {
            double angle = angleOf(v);
            canvas.drawLine(cx + (float) Math.cos(angle) * radius * 0.9f, cy + (float) Math.sin(angle) * radius * 0.9f,
                    cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, paint);
        }

        double angle = angleOf(value);
        paint.setColor(Color.RED);
        canvas.drawCircle(cx + (float) Math.cos(angle) * radius * 0.8f, cy + (float) Math.sin(angle) * radius * 0.8f,
                radius / 15, paint);

        paint.setColor(Color.BLACK);
        // Text size is a quarter of the radius; the upper baseline sits a third of that above the
        // centre and the lower one a full size below, so the two lines straddle the centre.
        paint.setTextSize(radius / 4);
        canvas.drawText(upperText == null ? "" : upperText, cx, cy - paint.getTextSize() / 3, paint);
        canvas.drawText(lowerText, cx, cy + paint.getTextSize(), paint);
    }
}
