/*
 * Renders the text typed into the collage view's text input as a movable item, drawn through the
 * item's matrix with a border and four corner icons while visible. The constructor makes this item
 * the view's only text watcher, loads the icons, sizes their boxes and builds the first bitmap.
 * Each text change rebuilds the bitmap to fit the wrapped text and resets the zoom limits. Each
 * draw copies the blank template, writes the wrapped lines into the copy and paints it, using the
 * same paint, paddings and line metrics as the rebuild.
 */
package app.collage.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;

import app.ui.helper.ViewHelper;
import com.evralor.app.make.custom.text.CollageView;
import com.slideshow.photomovie.videomaker.R;

public class TextItem extends CollageItem implements TextWatcher {
    public Bitmap textBitmap;
    public Canvas textCanvas;

    /**
     * Stays false through the constructor's rebuildBitmap call, so only that first build applies
     * the starting translation.
     */
    public boolean initialized = false;

    public String text = "";
    public float textSize = 16;

    public float horizontalPadding;
    public float verticalPadding;
    public TextPaint textPaint;
    public float lineHeight;
    public int lineSpacing = 0;

    public TextItem(CollageView collageView) {
        super(collageView);
        type = ItemType.TEXT;

        displayMetrics = context.getResources().getDisplayMetrics();
        deleteRect = new Rect();
        resizeRect = new Rect();

        flipRect = new Rect();
        editRect = new Rect();

        // Init paints
        paint = new Paint();
        paint.setColor(Color.parseColor("#BC34FF"));
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Text size is kept in sp; it is converted to pixels here and again on every draw.
        textSize = 40;
        textPaint = new TextPaint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics));
        textPaint.setColor(Color.WHITE);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        // This later LEFT alignment is the one in effect, so drawText's x is the left edge of each
        // line.
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Only one text item follows the input at a time: the previous watcher is detached before
        // this item attaches.
        if (view.textWatcher != null) {
            view.textInput.removeTextChangedListener(view.textWatcher);
        }

        view.textWatcher = this;
        view.textInput.addTextChangedListener(this);

        if (editIcon == null)
            editIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_edit);

        if (deleteIcon == null)
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_delete);
        if (flipIcon == null)
            flipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_flip);
        if (resizeIcon == null)
            resizeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_resize);

        // deleteWidth/deleteHeight size the delete icon box on the top-right corner in draw(); the pairs
        // below size the resize, flip and edit boxes the same way.
        double deleteIconWidth = deleteIcon.getWidth() * 1f;
        deleteWidth = (int) ViewHelper.multiplyLastTwo(deleteIconWidth, deleteIconWidth, deleteIconWidth, deleteIconWidth, deleteIconWidth, 1.5);
        double deleteIconHeight = deleteIcon.getHeight() * 1f;
        deleteHeight = (int) ViewHelper.multiplyLastTwo(deleteIconHeight, deleteIconHeight, deleteIconHeight, deleteIconHeight, deleteIconHeight, 1.5);

        double resizeIconWidth = resizeIcon.getWidth() * 1f;
        resizeWidth = (int) ViewHelper.multiplyLastTwo(resizeIconWidth, resizeIconWidth, resizeIconWidth, resizeIconWidth, resizeIconWidth, 1.5);
        double resizeIconHeight = resizeIcon.getHeight() * 1f;
        resizeHeight = (int) ViewHelper.multiplyLastTwo(resizeIconHeight, resizeIconHeight, resizeIconHeight, resizeIconHeight, resizeIconHeight, 1.5);

        double flipIconWidth = flipIcon.getWidth() * 1f;
        flipWidth = (int) ViewHelper.multiplyLastTwo(flipIconWidth, flipIconWidth, flipIconWidth, flipIconWidth, flipIconWidth, 1.5);
        double flipIconHeight = flipIcon.getHeight() * 1f;
        flipHeight = (int) ViewHelper.multiplyLastTwo(flipIconHeight, flipIconHeight, flipIconHeight, flipIconHeight, flipIconHeight, 1.5);

        double editIconWidth = editIcon.getWidth() * 1f;
        editWidth = (int) ViewHelper.multiplyLastTwo(editIconWidth, editIconWidth, editIconWidth, editIconWidth, editIconWidth, 1.5);
        double editIconHeight = editIcon.getHeight() * 1f;
        editHeight = (int) ViewHelper.multiplyLastTwo(editIconHeight, editIconHeight, editIconHeight, editIconHeight, editIconHeight, 1.5);

        // Both paddings are 5dp in pixels; height gets vertical padding twice, width gets
        // horizontal padding once, on the left where lines start.
        horizontalPadding = verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);

        rebuildBitmap();

        initialized = true;
    }

    public final void rebuildBitmap() {
//        Recycling
        if (contentBitmap != null) {
            contentBitmap.recycle();
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        lineHeight = Math.abs(fm.top - fm.bottom);

        String t = TextUtils.isEmpty(text) ? "Enter text" : text;

        // Width is the text's one-line width, capped at 14/16 of the view width. Example: an 800
        // px view caps it at 700, so text measuring 900 px wraps and, with two lines, h = 2 *
        // lineHeight + (lineSpacing + leading) + 2 * verticalPadding.
        float w = Math.min(textPaint.measureText(t), view.getWidth() * 14.0F / 16.0F);
        String lines[] = wrapText(t, textPaint, w);

        float leading = Math.abs(textPaint.getFontMetrics().leading);
        float h = lines.length * lineHeight + (lines.length - 1) * (lineSpacing + leading);

        h += verticalPadding * 2.0f;

        w += horizontalPadding;
        // draw() subtracts horizontalPadding and deleteWidth from the bitmap width to get back this
        // wrap width.
        w += deleteWidth;

        // textBitmap stays blank as a template; contentBitmap is the mutable copy that textCanvas
        // draws on.
        textBitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        contentBitmap = textBitmap.copy(Bitmap.Config.ARGB_8888, true);

        textCanvas = new Canvas(contentBitmap);
        halfDiagonal = Math.hypot(contentBitmap.getWidth(), contentBitmap.getHeight()) / 2;

        // Example: an 800 px view gives vw = 100; a 400 px wide bitmap gets minZoom 0.25, while
        // one under 100 px cannot shrink (minZoom 1).
        int vw = view.getWidth() / 8;
        if (contentBitmap.getWidth() < vw) {
            minZoom = 1f;
        } else
            minZoom = vw * 1.0f / contentBitmap.getWidth();

        // Example: a 400 px bitmap in an 800 px view may grow to maxZoom 2; one wider than the
        // view gets 1.
        if (contentBitmap.getWidth() > view.getWidth()) {
            maxZoom = 1f;
        } else
            maxZoom = view.getWidth() * 1.0f / contentBitmap.getWidth();

        contentWidth = contentBitmap.getWidth();

        if (!initialized) {
            // Starts 5 px from the left with its bottom at a third of the view width, e.g. width
            // 900 and height 100 give y = 200.
            matrix.postTranslate(5f, view.getWidth() / 3 - contentBitmap.getHeight());
        }

        view.invalidate();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each edit shows the border and icons and rebuilds at the new size; the matrix is
        // untouched, so position and scale carry over.
        visible = true;
        text = charSequence.toString();
        rebuildBitmap();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void afterTextChanged(Editable editable) {
        view.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (contentBitmap == null)
            return;

        float[] f = new float[9];
        matrix.getValues(f);

        int w = contentBitmap.getWidth();
        int h = contentBitmap.getHeight();
        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];

        float x2 = f[0] * w + f[1] * 0 + f[2];
        float y2 = f[3] * w + f[4] * 0 + f[5];

        float x3 = f[0] * 0 + f[1] * h + f[2];
        float y3 = f[3] * 0 + f[4] * h + f[5];

        float x4 = f[0] * w + f[1] * h + f[2];
        float y4 = f[3] * w + f[4] * h + f[5];

        canvas.save();
        // A fresh copy of the blank template on every draw clears the previous frame's text before
        // the lines are written again.
        contentBitmap = textBitmap.copy(Bitmap.Config.ARGB_8888, true);

        textCanvas.setBitmap(contentBitmap);
        textCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        float scale = (float) Math.sqrt(f[0] * f[0] + f[3] * f[3]);

        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics));

//        Init lines here!!
        String t = TextUtils.isEmpty(text) ? "Enter text" : text;

        // Subtracting horizontalPadding and deleteWidth from the bitmap width recovers the wrap
        // width used in rebuildBitmap, up to int truncation, so lines break at the same places.
        String lines[] = wrapText(t, textPaint, contentBitmap.getWidth() - horizontalPadding - deleteWidth);

        float textHeight = Math.abs(textPaint.getFontMetrics().top);

        // The first baseline sits the font's top extent below the padding so ascenders stay
        // inside; later baselines step by the same lineHeight, leading and lineSpacing that
        // rebuildBitmap sized the height for.
        float currentY = textHeight + verticalPadding;
        for (String line : lines) {
            // Also skips unfilled null slots of wrapText's array, since TextUtils.isEmpty treats
            // null as empty; a skipped line does not advance currentY.
            if (TextUtils.isEmpty(line)) continue;

            textCanvas.drawText(line, horizontalPadding, currentY, textPaint);
            currentY += lineHeight + textPaint.getFontMetrics().leading + lineSpacing;
        }
        {
            canvas.drawBitmap(contentBitmap, matrix, null);
        }

        deleteRect.left = (int) (x2 - deleteWidth / 2);
        deleteRect.right = (int) (x2 + deleteWidth / 2);
        deleteRect.top = (int) (y2 - deleteHeight / 2);
        deleteRect.bottom = (int) (y2 + deleteHeight / 2);

        resizeRect.left = (int) (x4 - resizeWidth / 2);
        resizeRect.right = (int) (x4 + resizeWidth / 2);
        resizeRect.top = (int) (y4 - resizeHeight / 2);
        resizeRect.bottom = (int) (y4 + resizeHeight / 2);

        // flipRect is centered on the bottom-left corner and editRect on the top-left; >> 1 halves
        // the box sizes.
        flipRect.left = (int) (x3 - (editWidth >> 1));
        flipRect.right = (int) (x3 + (editWidth >> 1));
        flipRect.top = (int) (y3 - (editHeight >> 1));
        flipRect.bottom = (int) (y3 + (editHeight >> 1));

        editRect.left = (int) (x1 - (flipWidth >> 1));
        editRect.right = (int) (x1 + (flipWidth >> 1));
        editRect.top = (int) (y1 - (flipHeight >> 1));
        editRect.bottom = (int) (y1 + (flipHeight >> 1));

        // Border and control icons of the selected item
        if (visible) {
            canvas.drawLine(x1, y1, x2, y2, paint);
            canvas.drawLine(x2, y2, x4, y4, paint);
            canvas.drawLine(x3, y3, x4, y4, paint);
            canvas.drawLine(x3, y3, x1, y1, paint);

            // Delete
            canvas.drawBitmap(deleteIcon, null, deleteRect, null);
            // Resize
            canvas.drawBitmap(resizeIcon, null, resizeRect, null);
            // Flip
            canvas.drawBitmap(flipIcon, null, flipRect, null);

            // Edit
            canvas.drawBitmap(editIcon, null, editRect, null);
        }
        canvas.restore();
    }

    @Override
    public void recycleBitmaps() {
        // Recycles the template and the icons too, so the item must not be drawn afterwards.
        Bitmap[] bitmaps = new Bitmap[]{contentBitmap, deleteIcon, flipIcon, editIcon, resizeIcon, textBitmap};
        for (Bitmap b : bitmaps) {
            if (b != null) {
                b.recycle();
            }
        }
    }

    /**
     * Breaks the string greedily, one character at a time, into at most ceil(width / wrapWidth)
     * lines; text that fits comes back as a single line.
     */
    public final String[] wrapText(String str, Paint paint, float wrapWidth) {
        int start = 0, end = 0, lines = 0;

        int length = str.length();
        float textWidth = paint.measureText(str);
        if (textWidth <= wrapWidth) {
            // normal return
            return new String[]{str};
        }

        // Estimated number of lines
        lines = (int) Math.ceil(textWidth / wrapWidth);
        String[] retVal = new String[lines];

        start = 0;
        end = 1;
        lines = 0;

        // Each emitted line ends with the character that crossed wrapWidth. Example: 30 px
        // characters, wrapWidth 100 and "abcdefg" (210 px) give 3 slots; "abcd" (120 px) is
        // emitted at end 4, then "efg" is stored on reaching the string end, leaving slot 2 null.
        while (start < length && lines < retVal.length) {
            textWidth = paint.measureText(str, start, end);

            if (textWidth > wrapWidth) {
                retVal[lines++] = (String) str.subSequence(start, end);
                start = end;
            }

            if (lines >= retVal.length) {
                break;
            }

            if (end == length) {
                retVal[lines] = (String) str.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return retVal;
    }

}
