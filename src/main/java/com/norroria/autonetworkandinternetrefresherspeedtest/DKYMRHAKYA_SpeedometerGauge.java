/*
 * Draws a half-circle speed dial whose scale runs from 0 at the left to maxSpeed at the right.
 * Setters store their value and invalidate. setSpeed either jumps straight to a speed or runs a
 * ValueAnimator that writes speed on each frame, and both forms cancel any animation already
 * running. onDraw lays out the arc from the view size and the label text size, then draws the
 * coloured ranges, the ticks with their labels, the needle and the units text with one shared
 * Paint.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A half-circle dial from 0 to the max speed: coloured ranges on its rim, major and minor ticks,
 * a label at each major tick, a needle at the speed and the units text under the centre.
 */
public class DKYMRHAKYA_SpeedometerGauge extends View {

    /**
     * Lets the caller format a major tick's label from its value and the scale's max; without one,
     * the integer part of the value is shown.
     */
    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    private LabelConverter labelConverter;
    private double maxSpeed = 100, majorTickStep = 20, speed = 0;
    private int minorTicks = 1;
    private String unitsText = "";
    /**
     * Each entry is {begin, end, colour}; the colour int is kept in a double, which holds any int
     * exactly, and is cast back in onDraw.
     */
    private final List<double[]> coloredRanges = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;

    public DKYMRHAKYA_SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20);
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    public void addColoredRange(double begin, double end, int color) {
        coloredRanges.add(new double[]{begin, end, color});
        invalidate();
    }

    /**
     * This Paint size also sets how much onDraw takes off the radius, so larger labels make the
     * dial smaller.
     */
    public void setLabelTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setUnitsText(String unitsText) {
        this.unitsText = unitsText;
        invalidate();
    }

    public void setSpeed(double speed) {
        // Cancelling first keeps a running animation from overwriting this speed on its next
        // frame.
        if (animator != null) {
            animator.cancel();
        }
        this.speed = speed;
        invalidate();
    }

    // Moves the needle from where it is to the new speed over duration ms, after startDelay ms.
    public void setSpeed(double speed, long duration, long startDelay) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current speed, which an interrupted animation has left part way, so the
        // needle carries on from where it is drawn.
        animator = ValueAnimator.ofFloat((float) this.speed, (float) speed);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DKYMRHAKYA_SpeedometerGauge.this.speed = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    // 0 lies at the left end of the half circle (180 degrees), the max speed at the right end.
    private float angleOf(double value) {
        // With maxSpeed 100, a value of 50 gives 270 degrees, which is straight up because the
        // canvas y axis points down.
        return (float) (180 + 180 * value / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 400 by 300 view with 20 px labels gets radius min(200, 240) - 20 = 180 and
        // centre (200, 255), so the top of the arc is at y 75.
        float radius = Math.min(getWidth() / 2f, getHeight() * 0.8f) - paint.getTextSize();
        float cx = getWidth() / 2f, cy = getHeight() * 0.85f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        for (double[] range : coloredRanges) {
            paint.setColor((int) range[2]);
            // The sweep is 180 * (end - begin) / maxSpeed degrees, so the range 60 to 100 on a 100
            // scale covers the last 72 degrees.
            canvas.drawArc(oval, angleOf(range[0]), angleOf(range[1]) - angleOf(range[0]), false, paint);
        }

        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        // With the defaults, step is 20 / 2 = 10 and i runs from 0 to 10; even values of i are
        // major ticks at 0, 20, ... 100. Working out each value as i * step avoids adding up
        // rounding error.
        double step = majorTickStep / (minorTicks + 1);
        for (int i = 0; i * step <= maxSpeed; i++) {
            double value = i * step;
            boolean major = i % (minorTicks + 1) == 0;
            double rad = Math.toRadians(angleOf(value));
            float inner = major ? radius * 0.8f : radius * 0.9f;
            canvas.drawLine(cx + (float) Math.cos(rad) * inner, cy + (float) Math.sin(rad) * inner,
                    cx + (float) Math.cos(rad) * radius, cy + (float) Math.sin(rad) * radius, paint);
            if (major) {
                String label = labelConverter == null ? String.valueOf((int) value)
                        : labelConverter.getLabelFor(value, maxSpeed);
                // Labels are drawn filled at 0.65 of the radius, inside the ticks, and the style
                // goes back to STROKE for the ticks after it.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(label, cx + (float) Math.cos(rad) * radius * 0.65f,
                        cy + (float) Math.sin(rad) * radius * 0.65f, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }

        double needle = Math.toRadians(angleOf(speed));
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needle) * radius * 0.9f,
                cy + (float) Math.sin(needle) * radius * 0.9f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(unitsText, cx, cy + paint.getTextSize(), paint);
    }
}
