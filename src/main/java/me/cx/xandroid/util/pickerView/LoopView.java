/*
 * A wheel picker that draws five rows of text around the selected index, with two lines framing
 * the centre row. Dragging builds up offsetY, which shifts the drawing. On release the offset is
 * rounded to whole rows and folded into selectedItem by setInitPosition, which resets the offset;
 * the listener then gets the new index. In loop mode indices wrap modulo the item count; otherwise
 * the drag is clamped so the first and last items cannot pass the centre.
 */
package me.cx.xandroid.util.pickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示几项，选中项在中间；手指上下拖动滚动，松手后停在离中间最近的一项并回调监听。
 */
public class LoopView extends View {

    /** 同时显示的项数 */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * setItems replaces this reference rather than copying the list.
     */
    private List<String> items = new ArrayList<String>();
    private boolean loop = true;
    /**
     * Kept in range for the current list by wrap, or 0 when the list is empty.
     */
    private int selectedItem;
    /** 拖动中的位移(像素)，向下为正 */
    private float offsetY;
    private float lastY;
    private Paint textPaint;
    private Paint centerPaint;
    private Paint linePaint;
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoopView(context);
    }

    /**
     * 初始化画笔，清除拖动位移并重绘
     */
    public void initLoopView(Context context) {
        // The text size is 16 dp converted to pixels.
        float density = context.getResources().getDisplayMetrics().density;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffafafaf);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The copy keeps textPaint's size and centre alignment; only the colour differs for the
        // centre row.
        centerPaint = new Paint(textPaint);
        centerPaint.setColor(0xff313131);
        linePaint = new Paint();
        linePaint.setColor(0xffc5c5c5);
        offsetY = 0;
        invalidate();
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Re-wrapping keeps the old selection valid for the new size. For example, 7 becomes 2 for
        // five looping items, or 4 when not looping.
        setInitPosition(selectedItem);
    }

    /** 不循环：停在首项或末项为止 */
    public void setNotLoop() {
        loop = false;
    }

    /** 选中第 position 项(放在中间) */
    public void setInitPosition(int position) {
        selectedItem = wrap(position);
        offsetY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** 循环时取模，不循环时限制在首末项之间 */
    private int wrap(int index) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Example with 5 items: -1 becomes 4 when looping and 0 otherwise. Adding size before the
        // second modulo turns Java's negative remainder positive.
        return loop ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    private float itemHeight() {
        // The view height is split evenly among the five visible rows.
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // shift counts the whole rows dragged, so the loop below draws the items that have moved
        // into the window.
        int shift = Math.round(offsetY / itemHeight);
        // One extra row is drawn above and below the five, so items entering during a drag are
        // already there; with shift 0, k runs from -3 to 3.
        for (int k = -VISIBLE_ITEMS / 2 - 1 - shift; k <= VISIBLE_ITEMS / 2 + 1 - shift; k++) {
            int index = selectedItem + k;
            if (loop) {
                index = wrap(index);
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            // Row k sits k row heights from the centre, moved by the drag offset, so a positive
            // offset pulls earlier items down.
            float y = centerY + k * itemHeight + offsetY;
            // Whichever row lies within half a row of the centre line gets the darker centre
            // paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : textPaint;
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (items.isEmpty() || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            if (getParent() != null) {
                // Stops a scrolling parent from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning true on DOWN is what makes the view receive the MOVE and UP events that
            // follow.
            return true;
        }
        // Moves and releases alike add the finger's movement since the last event.
        offsetY += event.getY() - lastY;
        lastY = event.getY();
        if (!loop) {
            // 不能拖过首项和末项
            offsetY = Math.max(-(items.size() - 1 - selectedItem) * itemHeight, Math.min(selectedItem * itemHeight, offsetY));
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 停在离中间最近的一项
            setInitPosition(selectedItem - Math.round(offsetY / itemHeight));
            if (listener != null) {
                // Called on every release, including a tap or a cancel that leaves the selection
                // unchanged.
                listener.onItemSelected(selectedItem);
            }
        } else {
            // Only moves redraw here; a release redraws through setInitPosition.
            invalidate();
        }
        return true;
    }
}
