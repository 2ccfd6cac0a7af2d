/*
 * Lays the editor's sticker and text items over the photo and turns touches into edits of each
 * item's matrix. onTouchEvent passes every event to the gesture detector and then to a small state
 * machine kept in touchMode. onDown picks either a corner icon of the selected item or the topmost
 * item under the finger, onMove applies a drag, a corner resize or a two-finger pinch to
 * touchedItem, and the up events close the gesture. ItemList holds the paint order and the
 * selected index, while touchedItem and the down and last coordinates belong to one gesture and
 * are reset on every ACTION_DOWN.
 */
package com.evralor.app.make.custom.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import app.collage.item.CollageGestureListener;
import app.collage.item.CollageItem;
import app.collage.item.ItemList;
import app.collage.item.ItemNotifier;
import app.collage.item.TextItem;
import app.editor.fragment.EditPhotoFragment;

import java.util.ArrayList;

/**
 * Canvas of the photo editor that lies over the photo. It draws the sticker and text items in list
 * order, so later items are on top. A touch selects the topmost item under it and drags it; two
 * fingers zoom and rotate it about its center. On the selected item the corner icons work: delete
 * (top-right), resize and rotate with the top-left corner held (bottom-right), flip (bottom-left)
 * and, on text, edit (top-left). A tap on an item opens its edit panel through ItemNotifier.
 */
public class CollageView extends View {
    /**
     * Modes of the touch state machine; under MODE_NONE, onMove ignores the finger until the next
     * down.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_RESIZE = 2;
    public static final int MODE_PINCH = 3;

    public Context context;
    /**
     * Paint order and selection: index 0 is drawn first and hit-tested last.
     */
    public ItemList items = new ItemList();
    /**
     * Shared text input that the newest TextItem follows; the items swap themselves in as its
     * watcher.
     */
    public EditText textInput;
    /**
     * The item registered as textInput's watcher; removeItem compares an item against it by
     * identity to unregister it.
     */
    public TextWatcher textWatcher;
    public GestureDetector gestureDetector;

    /**
     * The item the current gesture acts on; null after a down that hit nothing, which makes onMove
     * a no-op.
     */
    public CollageItem touchedItem;
    public int touchMode = MODE_NONE;
    /**
     * downX/downY is where the drag started and is used for the slop test; lastX/lastY is the
     * previous point, so each move translates by one step, not by the total.
     */
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    /**
     * Angle in degrees of the line from finger 0 to finger 1 at the last pinch event; each move
     * rotates by the change since then.
     */
    public float lastPinchAngle;
    /**
     * Distance in pixels, scaled for the screen density, that a drag must exceed before it stops
     * counting as a tap.
     */
    public int touchSlop;

    public CollageView(Context context) {
        super(context);
        init(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so every instance gets its own text input and detector.
     */
    public void init(Context context) {
        this.context = context;
        textInput = new EditText(context);
        gestureDetector = new GestureDetector(context, new CollageGestureListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The selected item, or null when none is selected. It stays selected after its border is
     * hidden, so the open edit panel keeps working on it.
     */
    public CollageItem getCurrentItem() {
        return items.getSelected();
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass the selection and the
     * redraw.
     */
    public ArrayList<CollageItem> getListItem() {
        return items;
    }

    /**
     * Adds the item on top and selects it. An item not placed yet (identity matrix) is centered in
     * the view's width and the given height.
     */
    public void addItem(CollageItem item, int height) {
        // Afterwards only the new item shows its border.
        items.clearHighlights();
        // Example: a 200-pixel-wide bitmap in a 1080-pixel-wide view moves right by (1080 - 200) /
        // 2 = 440. An item that already has a transform keeps it, and one without a bitmap is not
        // moved.
        if (item.matrix.isIdentity() && item.contentBitmap != null) {
            item.matrix.postTranslate((getWidth() - item.contentBitmap.getWidth()) / 2f,
                    (height - item.contentBitmap.getHeight()) / 2f);
        }
        item.visible = true;
        items.add(item);
        // The new item is last in the list, so it is both on top and selected.
        items.selectedIndex = items.size() - 1;
        invalidate();
    }

    /**
     * Hides the border and icons of every item; the selection itself is kept.
     */
    public void finishEditing() {
        items.clearHighlights();
        touchMode = MODE_NONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is paint order, so the last item ends up on top; this matches the reverse hit
        // test in onDown.
        for (CollageItem item : items) {
            if (item != null) {
                item.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the switch below runs no matter what the detector
        // decides.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with exactly two fingers and an item already touched.
                // Setting moved keeps the later up from counting as a tap, and the baselines are
                // reset so the first move scales by 1 and rotates by 0.
                if (touchedItem != null && event.getPointerCount() == 2) {
                    touchMode = MODE_PINCH;
                    touchedItem.moved = true;
                    touchedItem.lastPinchDistance = touchedItem.pinchDistance(event);
                    lastPinchAngle = pinchAngle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger does not take over, so the item does not jump.
                if (touchMode == MODE_PINCH) {
                    touchMode = MODE_NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on an item, without a move, opens its edit panel.
                if (touchMode == MODE_DRAG && touchedItem != null && !touchedItem.moved) {
                    post(new ItemNotifier(items, touchedItem));
                }
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void onDown(MotionEvent event) {
        // Per-gesture state is cleared, so a down that hits neither an icon nor an item leaves
        // nothing to move.
        touchMode = MODE_NONE;
        touchedItem = null;
        CollageItem selected = items.getSelected();
        // The corner icons are only drawn, and only work, while the selected item shows its
        // border. The rects are those the item's last draw() placed.
        if (selected != null && selected.visible && selected.deleteRect != null) {
            // The icons are tested in a fixed order: delete, then resize, flip and edit. The first
            // match wins, and the return keeps the touch from also selecting an item underneath.
            if (selected.isTouchInRect(event, selected.deleteRect)) {
                removeItem(selected);
                // touchedItem stays null here, so the rest of this gesture does nothing.
                return;
            }
            if (selected.isTouchInRect(event, selected.resizeRect)) {
                // moved is left as it was; resizeItem sets it on the first move.
                touchedItem = selected;
                touchMode = MODE_RESIZE;
                return;
            }
            if (selected.isTouchInRect(event, selected.flipRect)) {
                flipItem(selected);
                return;
            }
            if (selected instanceof TextItem && selected.isTouchInRect(event, selected.editRect)) {
                // The text input panel opens in editing mode on the selected text.
                if (selected.listener != null) {
                    ((EditPhotoFragment) selected.listener).showTextInput(((TextItem) selected).text, true);
                }
                return;
            }
        }
        // Scans from the top of the paint order down, so the item drawn last wins where items
        // overlap; an item without a bitmap can never be hit.
        for (int i = items.size() - 1; i >= 0; i--) {
            CollageItem item = items.get(i);
            if (item != null && item.contentBitmap != null && item.isTouchInside(event)) {
                touchedItem = item;
                break;
            }
        }
        // A down on empty space hides every border; the selected index is changed only when an
        // item was hit.
        items.clearHighlights();
        if (touchedItem != null) {
            touchedItem.visible = true;
            touchedItem.moved = false;
            items.selectedIndex = items.indexOf(touchedItem);
            touchMode = MODE_DRAG;
            // Only pointer 0 drives a drag.
            downX = lastX = event.getX(0);
            downY = lastY = event.getY(0);
        }
    }

    public void onMove(MotionEvent event) {
        if (touchedItem == null) {
            return;
        }
        switch (touchMode) {
            case MODE_DRAG: {
                float x = event.getX(0);
                float y = event.getY(0);
                // Slop is measured from the down point rather than per step, so many small moves
                // still add up; once set, moved stays true for the gesture.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    touchedItem.moved = true;
                }
                // Motion below the slop still moves the item; only the tap test waits for the
                // slop.
                touchedItem.matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                break;
            }
            case MODE_RESIZE:
                resizeItem(touchedItem, event);
                break;
            case MODE_PINCH: {
                // A move event reporting fewer than two pointers changes nothing here.
                if (event.getPointerCount() < 2) {
                    break;
                }
                float distance = touchedItem.pinchDistance(event);
                float angle = pinchAngle(event);
                // A zero distance would divide by zero, so the scale and rotate are skipped, but
                // the baselines below are still updated.
                if (distance > 0 && touchedItem.lastPinchDistance > 0) {
                    touchedItem.updateCenter();
                    float zoom = currentZoom(touchedItem);
                    // The ratio of the clamped target to the current zoom keeps the total zoom,
                    // not just the step, within the limits. Example: zoom 1.0 with the fingers
                    // going from 100 to 150 pixels apart gives a target of 1.5; with a maxZoom of
                    // 1.2 it clamps to 1.2, so the matrix is scaled by 1.2 / 1.0.
                    float scale = clampZoom(touchedItem, zoom * distance / touchedItem.lastPinchDistance) / zoom;
                    // Both the scale and the rotation pivot on the center that updateCenter just
                    // computed, so the item stays in place.
                    touchedItem.matrix.postScale(scale, scale, touchedItem.center.x, touchedItem.center.y);
                    touchedItem.matrix.postRotate(angle - lastPinchAngle, touchedItem.center.x, touchedItem.center.y);
                }
                touchedItem.lastPinchDistance = distance;
                lastPinchAngle = angle;
                break;
            }
            default:
                break;
        }
    }

    /**
     * The bottom-right corner follows the finger while the top-left corner stays put: the item is
     * scaled by the new diagonal and turned by the angle between the old and the new diagonal.
     */
    public void resizeItem(CollageItem item, MotionEvent event) {
        // getValues fills v row by row, so v[2] and v[5] are where content point (0,0), the
        // top-left corner, lands.
        float[] v = new float[9];
        item.matrix.getValues(v);
        int w = item.contentBitmap.getWidth();
        int h = item.contentBitmap.getHeight();
        float x1 = v[2];
        float y1 = v[5];
        // (x4, y4) is where content point (w, h) lands; the line from (x1, y1) to it is the
        // current diagonal.
        float x4 = v[0] * w + v[1] * h + v[2];
        float y4 = v[3] * w + v[4] * h + v[5];
        float zoom = currentZoom(item);
        // With the touch as the corner opposite the top-left, half the new diagonal is the
        // distance from the touch to the new center.
        item.moveCenterTo(event);
        // Example: a halfDiagonal of 100 with the touch 150 pixels from the new center gives a
        // targetZoom of 1.5.
        float targetZoom = (float) (item.touchDistanceToCenter(event) / item.halfDiagonal);
        float scale = clampZoom(item, targetZoom) / zoom;
        // Current angle of the diagonal in degrees, measured with the same atan2 convention as the
        // new angle.
        float oldAngle = (float) Math.toDegrees(Math.atan2(y4 - y1, x4 - x1));
        // Both steps pivot on (x1, y1), which keeps the top-left corner fixed.
        item.matrix.postScale(scale, scale, x1, y1);
        // Turns by the difference between the angle item.touchAngle reports and the current
        // diagonal angle.
        item.matrix.postRotate(item.touchAngle(event) - oldAngle, x1, y1);
        item.moved = true;
    }

    /**
     * The matrix scale. For a rotate-scale matrix it equals half the mapped diagonal over
     * halfDiagonal (half the content diagonal), the measure the items' zoom limits use.
     */
    public float currentZoom(CollageItem item) {
        float[] v = new float[9];
        item.matrix.getValues(v);
        // For a scale s turned by an angle a, v[0] = s·cos a and v[3] = s·sin a, so this root is s
        // at any angle. A flip negates both values, which leaves the result unchanged.
        return (float) Math.sqrt(v[0] * v[0] + v[3] * v[3]);
    }

    public float clampZoom(CollageItem item, float zoom) {
        // If minZoom is greater than maxZoom, minZoom wins.
        return Math.max(item.minZoom, Math.min(item.maxZoom, zoom));
    }

    public float pinchAngle(MotionEvent event) {
        // Range is -180 to 180 degrees; the event must carry at least two pointers.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * Mirrors the item left to right about its own center.
     */
    public void flipItem(CollageItem item) {
        // preScale mirrors in content coordinates before the existing placement, so the item flips
        // about its own center wherever it sits and however it is turned.
        item.matrix.preScale(-1f, 1f, item.contentBitmap.getWidth() / 2f, item.contentBitmap.getHeight() / 2f);
        // The matrix already holds the mirror; flipped only records it.
        item.flipped = !item.flipped;
    }

    /**
     * Removes the item and recycles its bitmaps. A text item that is the input's watcher stops
     * following the input.
     */
    public void removeItem(CollageItem item) {
        items.remove(item);
        // The selection is cleared rather than moved to another item.
        items.selectedIndex = -1;
        if (textWatcher == item) {
            textInput.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        // The item is out of the list before the invalidate at the end of onTouchEvent, so the
        // next draw does not touch the recycled bitmaps.
        item.recycleBitmaps();
    }
}
