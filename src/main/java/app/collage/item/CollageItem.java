/*
 * Holds the base state and geometry for a movable item drawn on a CollageView. Placement lives in
 * matrix, which maps the corners of contentBitmap into view coordinates. updateCenter,
 * isTouchInside, touchAngle and moveCenterTo all read that matrix, so contentBitmap must be set
 * before they run. The touch helpers read only the first pointer, except pinchDistance. Subclasses
 * release bitmaps through recycleBitmaps.
 */
package app.collage.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evralor.app.make.EditPhotoMVActivity;
import com.evralor.app.make.custom.text.CollageView;

public abstract class CollageItem {

    public CollageView view;
    public Context context;
    public DisplayMetrics displayMetrics;

    public int screenWidth;
    public int screenHeight;
    public int editHeight;

    public Paint paint;

    public Rect editRect;
    public Rect deleteRect;

    public Rect flipRect;

    public int editWidth;

    public int resizeWidth;
    public int resizeHeight;
    public int flipWidth;
    public int flipHeight;

    public int deleteWidth;
    public int deleteHeight;

    public float originX;
    public float originY;
    public Rect resizeRect;
    public float borderWidth;

    /**
     * ColorClickListener and FontClickListener check for TEXT before casting the current item to
     * TextItem.
     */
    public ItemType type;

    public boolean editable;


    /**
     * Does not follow matrix on its own. updateCenter and moveCenterTo write it, and the distance
     * helpers read whatever was stored last.
     */
    public PointF center = new PointF();
    public float rotation;
    public boolean locked = false;
    public boolean flipped = false;

    // transform info
    public Matrix matrix = new Matrix();
    public float minZoom = 0.5F;
    public float maxZoom = 1.5F;

    public enum ItemType
    {
        TEXT,
        STICKER
    }
    public CollageItemListener listener ;
    public double halfDiagonal;


    /**
     * The context must be an EditPhotoMVActivity, because the cast used to reach the window
     * manager throws ClassCastException otherwise. screenWidth and screenHeight come from the
     * default display's size.
     */
    public CollageItem(CollageView collageView)
    {
        view = collageView;
        context = view.context;
        WindowManager wm = ((EditPhotoMVActivity) context).getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        Log.d("bbbbbbbb", new StringBuilder("222222222 ").append(this.screenWidth).append("__").append(this.screenHeight).toString());
    }
    public abstract void recycleBitmaps();

    /**
     * Maps the bitmap's top-left (0,0) and bottom-right (width,height) through the matrix, using
     * getValues indices 0-2 for x and 3-5 for y, and stores their midpoint. Example: a pure
     * translation of (10,20) on a 100x50 bitmap gives corners (10,20) and (110,70), so center
     * becomes (60,45).
     */
    public void updateCenter()
    {
        float[] values = new float[9];
        matrix.getValues(values);

        float xBottomRight = contentBitmap.getWidth()*values[0] + contentBitmap.getHeight()*values[1] + values[2];
        float yBottomRight = contentBitmap.getWidth()*values[3] + contentBitmap.getHeight()*values[4] + values[5];

        float[] values2 = new float[9];
        matrix.getValues(values2);
        float xTopLeft = 0*values2[0] + 0*values2[1] + values2[2];
        float yTopLeft = 0*values2[3] + 0*values2[4] + values2[5];

        // midpoint of the diagonal from top-left to bottom-right
        center.set((xTopLeft + xBottomRight)/2, (yTopLeft + yBottomRight)/2);

    }

    public Bitmap deleteIcon;
    /**
     * Its width and height size every matrix-mapped corner, so it must be non-null before the
     * geometry methods run.
     */
    public Bitmap contentBitmap;
    public Bitmap resizeIcon;
    public Bitmap editIcon;
    public Bitmap flipIcon;

    public float contentWidth = 0.f;

    public boolean moved = false;
    public boolean visible = true;

    public float lastPinchDistance;


    public boolean changedContent = false;

    /**
     * Edges are inclusive and only the first pointer is tested. Example: rect (0,0,10,10) accepts
     * a touch at (10,10).
     */
    public boolean isTouchInRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * Maps the four corners of contentBitmap through the matrix in the order top-left, top-right,
     * bottom-right, bottom-left. It then joins the first pointer to each corner, forming four
     * triangles.
     */
    public boolean isTouchInside(MotionEvent event)
    {
        float[] values = new float[9];
        matrix.getValues(values);

        float xTopLeft = values[0]*0 + values[1]*0 + values[2];
        float yTopLeft = values[3]*0 + values[4]*0 + values[5];

        float xTopRight = values[0]*contentBitmap.getWidth() + values[1]*0 + values[2];
        float yTopRight = values[3]*contentBitmap.getWidth() + values[4]*0 + values[5];

        float xBottomLeft = values[0]*0 + values[1]*contentBitmap.getHeight() + values[2];
        float yBottomLeft = values[3]*0 + values[4]*contentBitmap.getHeight() + values[5];

        float xBottomRight = values[0]*contentBitmap.getWidth() + values[1]*contentBitmap.getHeight() + values[2];
        float yBottomRight = values[3]*contentBitmap.getWidth() + values[4]*contentBitmap.getHeight() + values[5];

        float[] xPoints = {xTopLeft,xTopRight,xBottomRight,xBottomLeft};
        float[] yPoints = {yTopLeft,yTopRight,yBottomRight,yBottomLeft};

        float x = event.getX(0);
        float y = event.getY(0);

        double OA = Math.hypot(xPoints[0] - xPoints[1], yPoints[0] - yPoints[1]);
        double OB = Math.hypot(xPoints[1] - xPoints[2], yPoints[1] - yPoints[2]);
        double OC = Math.hypot(xPoints[3] - xPoints[2], yPoints[3] - yPoints[2]);
        double OD = Math.hypot(xPoints[0] - xPoints[3], yPoints[0] - yPoints[3]);
        double MA = Math.hypot(x - xPoints[0], y - yPoints[0]);
        double MB = Math.hypot(x - xPoints[1], y - yPoints[1]);
        double MC = Math.hypot(x - xPoints[2], y - yPoints[2]);
        double MD = Math.hypot(x - xPoints[3], y - yPoints[3]);
        double p1 = (OA + MA + MB) / 2;
        double p2 = (OB + MB + MC) / 2;
        double p3 = (OC + MC + MD) / 2;
        double p4 = (OD + MD + MA) / 2;

        // Heron's formula for the four triangles formed with the touch point
        double S1 = Math.sqrt((p1 - MB) * ((p1 - MA) * ((p1 - OA) * p1)));
        double S2 = Math.sqrt((p2 - MC) * ((p2 - MB) * ((p2 - OB) * p2)));
        double S3 = Math.sqrt((p3 - MD) * ((p3 - MC) * ((p3 - OC) * p3)));
        double S4 = Math.sqrt((p4 - MA) * ((p4 - MD) * ((p4 - OD) * p4)));
        // SABCD multiplies two adjacent sides, which equals the area while the matrix only scales,
        // rotates and translates. A point outside makes the triangle sum larger, and the 0.5
        // tolerance absorbs float rounding.
        double SABCD = OA * OB;

        // inside when the triangle areas add up to the rectangle's area
        return (Math.abs(SABCD - (S1 + S2 + S3 + S4)) < 0.5);
    }


    /**
     * Allows 20 px of slack outside resizeRect on each side. resizeRect must be set before this is called.
     */
    public boolean isTouchNearResizeRect(MotionEvent event){
        return (event.getX(0) >= (resizeRect.left - 20) && event.getX(0) <= (resizeRect.right + 20)
                && event.getY(0) >= (resizeRect.top - 20) && event.getY(0) <= (resizeRect.bottom + 20));
    }

    /**
     * The result is only as current as the last write to center.
     */
    public float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - center.x, y - center.y);
    }

    public float touchDistanceToCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - center.x, event.getY(0) - center.y);
    }

    /**
     * Returns the angle in degrees from the mapped top-left corner to the first pointer, in
     * atan2's range of -180 to 180. Zero points along +x, and because screen y grows downward,
     * positive angles turn clockwise.
     */
    public float touchAngle(MotionEvent event) {
        float[] values = new float[9];
        matrix.getValues(values);
        float xTopLeft = values[0]*0 + values[1]*0 + values[2];
        float yTopLeft = values[3]*0 + values[4]*0 + values[5];
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - yTopLeft, event.getX(0) - xTopLeft));
    }

    /**
     * Returns 0 unless exactly two pointers are down, so a third finger drops the reading to 0.
     */
    public float pinchDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * Sets center halfway between the touch and the mapped top-left corner; the matrix itself is
     * left unchanged.
     */
    public void moveCenterTo(MotionEvent event) {
        float[] values = new float[9];
        matrix.getValues(values);
        float xTopLeft = values[0]*0 + values[1]*0 + values[2];
        float yTopLeft = values[3]*0 + values[4]*0 + values[5];
        center.set((event.getX(0) + xTopLeft)/2 , (event.getY(0) + yTopLeft)/2);

    }

    /**
     * Recomputes center, then applies the (tx, ty) translation unless center is already past the
     * edge named by pos. The edges are 1 top (y below 0), 2 bottom (y past view height), 3 left (x
     * below 0) and 4 right (x past view width); any other pos never blocks. Example: pos 1 with
     * center.y = -5 skips the move.
     */
    public void moveWithinBounds(int pos, float tx, float ty) {

        updateCenter();
        float x = center.x;
        float y = center.y;
        boolean outOfBounds;

        // the screen location is read, but bounds are checked in view coordinates
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int parentWidth = view.getWidth();
        int parentHeight = view.getHeight();

        switch(pos){
            case 1:
                outOfBounds = y < 0;
                break;
            case 2:
                outOfBounds = y > parentHeight;
                break;
            case 3:
                outOfBounds = x < 0;
                break;
            case 4:
                outOfBounds = x > parentWidth;
                break;
            default:
                outOfBounds = false;
                break;
        }

        if(outOfBounds)
            return;

        matrix.postTranslate(tx, ty);
    }


    /**
     * Empty in this class.
     */
    public void draw(Canvas canvas) {
    }

    public interface CollageItemListener
    {


    }


}
