/*
 * Tracks one drag across a 3x3 grid of dots. Touch points are hit-tested against each dot's
 * centre, and each newly reached dot is marked in selected and appended to pattern. onDraw joins
 * the chosen dots in order, plus a trailing segment to the finger while the stroke is live.
 * ACTION_DOWN clears the previous pattern, ACTION_UP hands the listener a copy of the finished
 * one, and ACTION_CANCEL discards it. The view measures itself square, and the display mode only
 * changes colours until the next clearPattern resets it to Correct.
 */
package com.aries.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots that the user joins with one stroke. The listener hears the stroke start,
 * each dot it adds and the finished pattern; a pattern is written as the dots' indexes (row * 3 +
 * column), in the order they were joined.
 */
public class LockPatternView extends View {
    public static final int SIZE = 3;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors pattern cell by cell, so a dot can be joined only once per stroke.
     */
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Last touch point, used for the segment from the last joined dot to the finger.
     */
    private float touchX = -1;
    private float touchY = -1;
    private boolean inProgress;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The line is 6 dp wide at any screen density.
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the pattern drawn as right or wrong. */
    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        // Resets the list and the grid together; addCell relies on the two staying in step.
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    /** The pattern as the indexes of its dots, "0" to "8", in the order they were joined. */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            // E.g. cells (0,0), (1,1), (2,2) give "048"; with SIZE 3 every index is one digit.
            sb.append(cell.row * SIZE + cell.column);
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The side is the smaller measured side, or the larger when the smaller is 0; e.g. 1080 x
        // 1500 measures as 1080 x 1080.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (side == 0) {
            side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(side, side);
    }

    private float centerX(int column) {
        // Cells are equal thirds of the padded width; e.g. width 900 with no padding puts the
        // centres at 150, 450 and 750.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
        return getPaddingLeft() + cell * column + cell / 2;
    }

    private float centerY(int row) {
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
        return getPaddingTop() + cell * row + cell / 2;
    }

    /** The dot under the point, when the point lies within a third of a cell of its centre. */
    private Cell hitCell(float x, float y) {
        // The hit radius is a third of a cell, so a 900 px view accepts touches within 100 px of a
        // centre. Rows are scanned from the top, and the first dot in range wins.
        float radius = Math.min(getWidth(), getHeight()) / (float) SIZE / 3;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A null (no dot under the finger) or an already joined dot adds nothing. The listener
        // gets a copy, so later changes to pattern don't reach it.
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it goes to the parent.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(hitCell(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched into this move are tested first, in order, so a fast swipe
                // doesn't skip dots between frames.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCell(hitCell(event.getHistoricalX(i), event.getHistoricalY(i)));
                }
                addCell(hitCell(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                if (listener != null) {
                    // A stroke lifted without reaching any dot is reported as cleared, not
                    // detected.
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                // Other actions, such as a second pointer, go to View's own handling without a
                // redraw.
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One colour serves lines and joined dots: red when Wrong, blue otherwise.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
        linePaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        // Dots have a radius of an eighth of a cell, half as big again once joined.
        float radius = Math.min(getWidth(), getHeight()) / (float) SIZE / 8;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                dotPaint.setColor(selected[row][column] ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), selected[row][column] ? radius * 1.5f : radius, dotPaint);
            }
        }
    }

    public static final class Cell {
        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Returns a new Cell on every call, so compare cells by row and column rather than by
         * identity.
         */
        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }
}
