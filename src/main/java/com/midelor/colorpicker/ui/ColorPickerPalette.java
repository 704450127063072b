/*
 * Builds a grid of color swatches as table rows laid out in snake order: even rows fill left to
 * right and odd rows right to left, so consecutive colors stay next to each other. configure must
 * run before populate because it sets the column count, the swatch size and margins, the click
 * listener and the accessibility formats. populate then rebuilds every row from a color array and
 * marks the selected color with a checkmark. It pads an unfinished last row with blank cells or,
 * in one case, an overflow button.
 */
package com.midelor.colorpicker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import aries.horoscope.launcher.R;

import app.renmeria.listeners.DispatchingClickListener;

import swatches.PaletteHost;
import swatches.ColorSwatchListener;
import swatches.ColorSwatchDrawable;

/**
 * A color picker custom view which creates a grid of color squares.
 */
public class ColorPickerPalette extends TableLayout {
    /**
     * Number of cells per row; populate closes a row exactly when this many cells are in it, so it
     * has to be at least 1.
     */
    public int columnCount;
    /**
     * Copied into each swatch that populate creates, so reassigning it later does not reach
     * swatches already built.
     */
    public ColorSwatchListener swatchListener;
    /**
     * Both formats receive the swatch's on-screen number as their only argument when the content
     * description is built.
     */
    public String descriptionFormat;
    public String selectedDescriptionFormat;
    public int swatchSize;
    public int swatchMargin;
    public PaletteHost host;
    /**
     * When true, the last padding cell of a grid built from exactly 23 colors becomes an overflow
     * button instead of a blank.
     */
    public boolean showOverflow = true;

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initialize the size, columns, and listener for the grid of colors.
     */
    public final void configure(int size, int colorCount, ColorSwatchListener listener) {
        // colorCount is stored as the number of columns, not as the number of colors.
        this.columnCount = colorCount;
        Resources res = getResources();
        // 1 selects the large swatch size.
        if (size == 1) {
            this.swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_large);
            this.swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
        } else {
            // Any value other than 1, including 0, falls back to the small swatch and margin
            // sizes.
            this.swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_small);
            this.swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        }
        this.swatchListener = listener;
        this.descriptionFormat = res.getString(R.string.color_swatch_description);
        this.selectedDescriptionFormat = res.getString(R.string.color_swatch_description_selected);
    }

    /**
     * Adds swatches to table in a serpentine format.
     */
    public final void populate(int selectedColor, int[] colors) {
        // A null array returns before removeAllViews, so the previous grid stays; an empty array
        // clears the grid and adds no rows.
        if (colors == null) {
            return;
        }
        this.removeAllViews();
        Context context = this.getContext();
        TableRow row = new TableRow(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // tableElements counts swatches so far (1-based once incremented), rowElements counts
        // cells in the current row, and rowNumber is the index of the row being filled.
        int tableElements = 0;
        int rowElements = 0;
        int rowNumber = 0;

        // Fill an entire row with each swatch, then start on a new row.
        for (int color : colors) {
            tableElements++;
            // Swatch.
            boolean checked = (color == selectedColor);
            // The three-argument constructor only calls super, so the swatch layout is inflated
            // and its two image views are looked up here.
            final ColorPickerSwatch colorSwatch = new ColorPickerSwatch(context, null, 0);
            colorSwatch.color = color;
            colorSwatch.listener = this.swatchListener;
            LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, colorSwatch);
            colorSwatch.colorImage = colorSwatch.findViewById(R.id.color_picker_swatch);
            colorSwatch.checkmarkImage = colorSwatch.findViewById(R.id.color_picker_checkmark);
            colorSwatch.color = color;
            ColorSwatchDrawable colorDrawable = new ColorSwatchDrawable(colorSwatch.getResources(), colorSwatch.color);
            colorSwatch.colorImage.setImageDrawable(colorDrawable);
            if (checked) {
                colorSwatch.checkmarkImage.setVisibility(View.VISIBLE);
            } else {
                colorSwatch.checkmarkImage.setVisibility(View.GONE);
            }
            // Each swatch is its own click listener and reports its color to the listener copied
            // above.
            colorSwatch.setOnClickListener(colorSwatch);
            int size = this.swatchSize;
            TableRow.LayoutParams params = new TableRow.LayoutParams(size, size);
            int margin = this.swatchMargin;
            params.setMargins(margin, margin, margin, margin);
            colorSwatch.setLayoutParams(params);
            // Accessibility.
            boolean selected = (color == selectedColor);
            String format = selected ? this.selectedDescriptionFormat : this.descriptionFormat;
            // Numbers read left to right on screen. With 5 columns, row 0 numbers its swatches 1
            // to 5 from tableElements; in row 1 the first swatch gets 2*5-0=10 and the fifth
            // 2*5-4=6, and since each is inserted at index 0, 10 ends up rightmost and 6 leftmost.
            int swatchNumber = rowNumber % 2 == 0 ? tableElements : (rowNumber + 1) * this.columnCount - rowElements;
            colorSwatch.setContentDescription(String.format(format, swatchNumber));

            // Horizontal Gravity
            if (rowNumber % 2 == 0) {
                row.addView(colorSwatch);
            } else {
                // Inserting at the front reverses the visual order of odd rows, which produces the
                // snake layout.
                row.addView(colorSwatch, 0);
            }
            // Create a new row if this one is full.
            rowElements++;
            // A full row is attached here and a fresh one started; a partly filled last row is
            // attached only after the padding below.
            if (rowElements == this.columnCount) {
                this.addView(row);
                row = new TableRow(context);
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                rowElements = 0;
                rowNumber++;
            }
        }
        // Create blank views to fill the row if the last row has not been filled.
        if (rowElements > 0) {
            while (rowElements != this.columnCount) {
                // Example: with 5 columns, 23 colors fill rows 0 to 3 and leave 3 swatches in even
                // row 4, so cell 4 is blank and cell 5 is the overflow button. If 23 colors fill
                // their rows exactly, as with 1 column, no padding runs and no button appears.
                if (tableElements == 23 && showOverflow && rowElements == this.columnCount - 1) {
                    // Overflow button in place of a blank cell.
                    ImageView overflowView = new ImageView(context);
                    overflowView.setImageResource(R.drawable.colorpicker_swatch_overflow);
                    overflowView.setOnClickListener(new DispatchingClickListener(this, 1));
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(swatchSize, swatchSize);
                    layoutParams.setMargins(
                            swatchMargin, swatchMargin, swatchMargin, swatchMargin);
                    overflowView.setLayoutParams(layoutParams);
                    // The overflow view is appended at the end even in an odd row, unlike blank
                    // cells.
                    row.addView(overflowView);
                } else {
                    // Blank cells get the same size and margins as swatches so padded rows line up
                    // with full ones.
                    View blankView = new ImageView(context);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(swatchSize, swatchSize);
                    layoutParams.setMargins(
                            swatchMargin, swatchMargin, swatchMargin, swatchMargin);
                    blankView.setLayoutParams(layoutParams);

                    // Horizontal Gravity
                    if (rowNumber % 2 == 0) {
                        row.addView(blankView);
                    } else {
                        row.addView(blankView, 0);
                    }
                }
                rowElements++;
            }
            this.addView(row);
        }
    }
}
