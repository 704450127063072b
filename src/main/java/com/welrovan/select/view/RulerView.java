/*
 * Draws a vertical strip of index characters and lets the user drag along it to jump a list to a
 * section. The characters come from the default locale at construction, and ChoseAppsActivity may
 * replace them; it also sets the paint alpha, the selection range and the spacing. onSizeChanged
 * spreads spare height evenly into cellGap. onDraw lays the cells out from the top padding,
 * shifted by offsetY, drawing a "1" cell as an icon and other cells as text. onTouchEvent scrolls
 * offsetY, maps the finger to a cell, and scrolls the listener's RecyclerView to the position
 * stored for that character.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.welrovan.select.activities.ChoseAppsActivity;

import java.util.Locale;

import selection.LetterSelectListener;

public class RulerView extends View {
    /**
     * Cast to ChoseAppsActivity in onTouchEvent, so any other implementation fails there; a null
     * listener only skips the list jump.
     */
    public LetterSelectListener listener;
    /**
     * Icon drawn in place of the "1" character, tinted by selectedFilter or normalFilter.
     */
    public final Bitmap selectedIcon;
    /**
     * View height minus vertical padding, refreshed in onSizeChanged.
     */
    public float contentHeight;
    /**
     * One cell per character; the "1" character is drawn as selectedIcon.
     */
    public String letters;
    /**
     * Height of all cells: letters.length() * fontSize, or contentHeight once spare space has been
     * spread into cellGap.
     */
    public float totalHeight;

    // 尺寸相关
    public final float fontSize;
    public float cellGap = 0.0f;

    // 滚动相关
    public float offsetY = 0.0f;
    /**
     * Finger position of this event and of the previous one; their difference moves offsetY.
     */
    public float touchY = 0.0f;
    public float touchStartY = 0.0f;
    // 绘图工具
    public final Paint paint;
    public final PaintFlagsDrawFilter drawFilter;
    /**
     * Inclusive range of highlighted cell indices; -1 for both highlights nothing, because indices
     * start at 0.
     */
    public int selectedStart = -1;
    public int selectedEnd = -1;
    /**
     * Both filters tint with the primary text colour: the selected one at the colour's own alpha,
     * the normal one at alpha 100.
     */
    public final PorterDuffColorFilter selectedFilter;
    public final PorterDuffColorFilter normalFilter;

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Used only while the "1" icon is drawn; the previous draw filter is restored afterwards.
        this.drawFilter = new PaintFlagsDrawFilter(4, 2);
        this.selectedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_top_selected);
        Locale locale = Locale.getDefault();
        // Every set starts with "@" and "#", and the language check picks Korean, Russian or Latin
        // letters for the rest.
        this.letters = locale.getLanguage().equals(Locale.KOREA.getLanguage()) ? "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ" : (locale.getLanguage().equals("ru") ? "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" : "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        // 获取资源
        TypedArray typedArray = context.obtainStyledAttributes(new int[] {
                android.R.attr.textColorPrimary
        });
        // Falls back to 0 when the theme defines no primary text colour.
        int typedColor = typedArray.getColor(0, 0);
        typedArray.recycle();
        this.fontSize = context.getResources().getDimension(R.dimen.ruler_font_size);
        Integer.toHexString(typedColor);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(typedColor);
        this.paint.setTextAlign(Paint.Align.CENTER); // 居中逻辑
        this.paint.setAlpha(100);
        this.selectedFilter = new PorterDuffColorFilter(typedColor, PorterDuff.Mode.SRC_IN);
        // Same RGB at alpha 100 of 255, matching the paint's resting alpha so icon and text dim
        // alike.
        int dimmedColor = Color.argb(100, Color.red(typedColor), Color.green(typedColor), Color.blue(typedColor));
        this.normalFilter = new PorterDuffColorFilter(dimmedColor, PorterDuff.Mode.SRC_IN);
        // Provisional until onSizeChanged knows the height.
        this.totalHeight = this.letters.length() * this.fontSize;
        this.paint.setTextSize(this.fontSize);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // 获取基本参数
        float centerX = (float)(this.getWidth() >> 1);
        int paddingTop = this.getPaddingTop();
        int width = this.getWidth();
        int bottom = this.getHeight() - this.getPaddingBottom();
        // Clipping to the padded area keeps cells that offsetY scrolls out from being drawn over
        // the padding.
        int saveCount = canvas.save();
        // 添加裁剪区域
        canvas.clipRect(0, paddingTop, width, bottom);
        // 应用偏移
        canvas.translate(0.0f, this.offsetY);
        // ascent() is negative, so the first baseline sits one ascent below the top padding and
        // the first glyph starts at the padding edge; for example, paddingTop 10 and ascent -18
        // give 28.
        float baseline = -this.paint.ascent() + paddingTop;
        for(int index = 0; index < this.letters.length(); ++index) {
            int end = index + 1;
            String letter = this.letters.substring(index, end);
            // The icon cell is scaled by 0.8 about the top centre of the view.
            if ("1".equals(letter)) {
                canvas.scale(0.8f, 0.8f, (float)(width / 2), 0.0f);
                DrawFilter previousFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(this.drawFilter);
                if (index >= this.selectedStart && index <= this.selectedEnd) {
                    this.paint.setColorFilter(this.selectedFilter);
                    this.paint.setAlpha(255);
                    // The icon is centred horizontally and vertically on the baseline; alpha goes
                    // back to 100 afterwards so later cells draw dimmed.
                    canvas.drawBitmap(this.selectedIcon, (float)((width - this.selectedIcon.getWidth()) / 2), baseline - this.selectedIcon.getHeight() / 2, this.paint);
                    this.paint.setAlpha(100);
                }
                else {
                    this.paint.setColorFilter(this.normalFilter);
                    canvas.drawBitmap(this.selectedIcon, (float)((width - this.selectedIcon.getWidth()) / 2), baseline - this.selectedIcon.getHeight() / 2, this.paint);
                }
                this.paint.setColorFilter(null);
                canvas.setDrawFilter(previousFilter);
                canvas.restoreToCount(1);
                // The icon cell advances by its bitmap height and text cells by fontSize, each
                // plus cellGap.
                baseline += this.cellGap + (float)this.selectedIcon.getHeight();
            }
            else {
                if (index >= this.selectedStart && index <= this.selectedEnd) {
                    // Highlighted text draws at full alpha, and the resting 100 is restored for
                    // the next cell.
                    this.paint.setAlpha(255);
                    canvas.drawText(letter, centerX, baseline, this.paint);
                    this.paint.setAlpha(100);
                }
                else {
                    canvas.drawText(letter, centerX, baseline, this.paint);
                }
                baseline += this.cellGap + this.fontSize;
            }
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        this.totalHeight = this.letters.length() * this.fontSize;
        // Spare height is split evenly: 28 characters at fontSize 20 in 700 px give totalHeight
        // 560 and cellGap 140 / 28 = 5, and totalHeight becomes 700. The length check avoids
        // dividing by zero for an empty string.
        if (this.totalHeight < this.contentHeight && this.letters.length() > 0) {
            this.cellGap = (this.contentHeight - this.totalHeight) / this.letters.length();
            this.totalHeight = this.contentHeight;
        } else {
            // When the cells don't fit there is no gap, and offsetY can scroll the overflow.
            this.cellGap = 0;
        }
        this.invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            // A disabled view still consumes the event, so nothing beneath it reacts.
            return true;
        }
        else {
            this.invalidate();
            switch(event.getAction()) {
                // ACTION_DOWN deliberately falls into ACTION_MOVE, so a tap selects at once.
                case MotionEvent.ACTION_DOWN:
                    // On a down, touchStartY equals touchY, so the delta below is 0 and only the
                    // selection runs.
                    this.touchStartY = event.getY();
                case MotionEvent.ACTION_MOVE:
                    this.touchY = event.getY();
                    this.setPressed(true);
                    // 更新偏移
                    float delta = this.touchY - this.touchStartY;
                    // Dragging down lowers offsetY, which shifts the cells up. offsetY is then
                    // kept within [contentHeight - totalHeight, 0]; when the spacing has stretched
                    // totalHeight to contentHeight, both ends are 0 and nothing scrolls.
                    this.offsetY -= delta;
                    this.touchStartY = this.touchY;
                    // 边界检查
                    if (this.offsetY > 0) {
                        this.offsetY = 0.0f;
                    } else if (this.offsetY < this.contentHeight - this.totalHeight) {
                        this.offsetY = this.contentHeight - this.totalHeight;
                    }
                    // 计算选中的位置
                    float y = event.getY() - this.getPaddingTop();
                    // Clamped to the padded area, so a finger above or below the strip picks the
                    // first or last visible position.
                    y = y > 0 && y < contentHeight ? y : (y <= 0 ? 0 : contentHeight);
                    // Cells are taken as fontSize + cellGap tall: y 60 with offsetY 0, fontSize 20
                    // and cellGap 5 gives 60 / 25 = 2.4, cast to index 2, the third character.
                    int letterIndex = (int) ((y - offsetY) / (fontSize + cellGap));

                    // 添加边界检查
                    if (letterIndex < 0) {
                        letterIndex = 0;
                    } else if (letterIndex >= letters.length()) {
                        letterIndex = letters.length() - 1;
                    }

                    // 将列表滚动到选中字母的位置
                    if (listener != null) {
                        // A character with no entry in letterIndex returns null and leaves the
                        // list where it is.
                        String selectedLetter = letterIndex >= 0 && (letterIndex + 1) <= letters.length() ? letters.substring(letterIndex, letterIndex + 1) : "";
                        ChoseAppsActivity activity = (ChoseAppsActivity) listener;
                        Integer position = activity.letterIndex.get(selectedLetter);
                        if (position != null) {
                            RecyclerView recyclerView = activity.recyclerView;
                            // Offset 0 puts the section's first item at the top of the list.
                            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                                ((LinearLayoutManager) activity.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                default:
                    // Up, cancel and any other action reset touch tracking; offsetY is kept, so
                    // the strip stays where it was scrolled.
                    this.touchStartY = 0.0f;
                    this.touchY = 0.0f;
                    this.setPressed(false);
            }

            return true;
        }
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }
}
