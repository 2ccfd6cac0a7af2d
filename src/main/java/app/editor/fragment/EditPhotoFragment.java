/*
 * Decodes the photo at imagePath to fit the screen, turns it upright by its EXIF orientation,
 * shows it, and keeps a short undo history of whole bitmaps. Toolbar clicks open tool panels in
 * the activity's container_edit_photo view, each handed currentBitmap and this fragment as its
 * listener. Sticker and text items live on a CollageView; saving draws them over a copy of
 * currentBitmap after scaling each item matrix from view pixels to bitmap pixels. setupViews also
 * fills the shared PhotoFolderCache with sticker asset paths, and the sticker button reads them
 * back later, so setup must run before that click.
 */
package app.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.evralor.app.make.EditPhotoMVActivity;
import com.evralor.app.make.custom.text.CollageView;
import com.slideshow.photomovie.videomaker.R;
import com.xjnibitmap.JniBitmapHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.filters.FilterFragment;
import app.fragment.BaseFragment;
import app.storage2.PhotoFolderCache;
import app.collage.item.CollageItem;
import app.collage.item.StickerItem;
import app.collage.item.TextItem;
import app.ui.editor.StickerAssetAdapter;
import app.ui.style.picker.FontAdapter;
import app.dialog.ExitDialog;
import app.dialog.SaveFrameDialog;
import app.ui.text.TextEditFragment;
import app.model.edit.BitmapMatrixOp;
import app.model.edit.TextBitmapLayer;
import app.storage.SaveImageTask;

/**
 * Serves as the callback for each panel and dialog it opens; each gets this fragment as its
 * listener or callback, except the reset prompt, whose OK button gets a RestoreClickListener
 * wrapping it.
 */
public class EditPhotoFragment extends BaseFragment implements
        FilterFragment.FilterListener, View.OnClickListener, OverlayEditFragment.OverlayEditCallback,
        AdjustFragment.AdjustCallback, EditFragment.OnEditListener, StickerAssetAdapter.SelectionListener, CollageItem.CollageItemListener,
        SaveImageTask.SaveCallback, ExitDialog.ExitListener,
        SaveFrameDialog.SaveFrameListener, TextInputFragment.TextInputCallback, StickerOpacityFragment.StickerOpacityCallback, FontAdapter.FontListener, TextEditFragment.Callback {

    public ImageView imageView;
    /**
     * Starts as the same object as currentBitmap and the first history entry.
     */
    public Bitmap originalBitmap;
    /**
     * The image that the tools start from and that save draws onto; undo points it back at an
     * earlier history entry.
     */
    public Bitmap currentBitmap;
    public CollageView collageView;
    public String imagePath;
    /**
     * Cleared and refilled on every save with one entry per sticker, holding its bitmap-space
     * matrix and alpha.
     */
    public ArrayList<BitmapMatrixOp> stickerLayers = new ArrayList<>();
    public ArrayList<TextItem> textItems = new ArrayList<>();
    /**
     * Filled the same way as stickerLayers on each save, one entry per text item with its text
     * paint.
     */
    public ArrayList<TextBitmapLayer> textLayers = new ArrayList<>();
    /**
     * Oldest first, capped at six by pushHistory; the last entry is the shown state, and undo
     * drops it.
     */
    public List<Bitmap> bitmapHistory = new ArrayList<>();
    public int currentIndex = 0;

    /**
     * Binds the toolbar buttons, decodes the photo at imagePath, and seeds the history. If no
     * bitmap comes out, it shows an error and finishes the activity before the sticker cache is
     * filled.
     */
    @Override
    public void setupViews(View v) {
        imageView = v.findViewById(R.id.img_container_collage);
        collageView = v.findViewById(R.id.collage_view_mv);
        v.findViewById(R.id.btn_back).setOnClickListener(this);
        v.findViewById(R.id.btn_save_photo).setOnClickListener(this);
        v.findViewById(R.id.btn_undo).setOnClickListener(this);
        v.findViewById(R.id.btn_reset).setOnClickListener(this);

        v.findViewById(R.id.iv_overlay).setOnClickListener(this);
        v.findViewById(R.id.iv_filter).setOnClickListener(this);
        v.findViewById(R.id.iv_adjust).setOnClickListener(this);
        v.findViewById(R.id.iv_edit).setOnClickListener(this);
        v.findViewById(R.id.iv_text).setOnClickListener(this);
        v.findViewById(R.id.iv_sticker).setOnClickListener(this);

        // Called only for its check: requireActivity throws IllegalStateException when the
        // fragment is not attached, stopping setup before getContext is used.
        requireActivity();

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        // Only the three pure rotations are mapped; normal, flipped or transposed orientations,
        // and an unreadable EXIF block, all leave rotate at 0.
        float rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int rotation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            if(rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            }
            else if(rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            }
            else if(rotation == ExifInterface.ORIENTATION_ROTATE_270)  {
                rotate = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The bounds-only decode allocates no pixels and just fills outWidth and outHeight.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// querying the info for the bitmap
        BitmapFactory.decodeFile(imagePath, options);

        float scaleX = 1, scaleY = 1;

        int width = options.outWidth;
        int height = options.outHeight;

        // The fit uses the dimensions as stored, before rotation. Example: a 4000x3000 photo
        // (1.333) on a 1080x2340 screen (about 0.4615) is wider, so scaleX is 1 and scaleY is
        // about 0.346, giving a target of about 1080x810.
        float originalAspectRatio = (float) width / height;
        float screenAspectRatio = (float) screenWidth / screenHeight;

        if (originalAspectRatio > screenAspectRatio) {
            scaleX = 1;
            scaleY = screenAspectRatio / originalAspectRatio;
        } else {
            scaleX = originalAspectRatio / screenAspectRatio;
            scaleY = 1;
        }

        int targetWidth = (int) (screenWidth * scaleX);
        int targetHeight = (int) (screenHeight * scaleY);


        Bitmap bitmap = null;
        try {
            // The sample size doubles while half the width still exceeds targetWidth, so the
            // decoded width stays at or above the target. Example: width 4000 against 1080 gives
            // 2000 after one halving, then stops because 1000 is not greater than 1080, so
            // inSampleSize is 2.
            int inSampleSize = 1; //default

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(boundsStream, null, o);
            boundsStream.close();

            width = o.outWidth;
            height = o.outHeight;
            int halfWidth = width / 2;
            while (halfWidth > targetWidth) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
                halfWidth = width / 2;
            }

            // These factors map the sampled size onto the target box. With the example above,
            // 1080/2000 and 810/1500 both give 0.54.
            float wScale = (float) targetWidth / width;
            float hScale = (float) targetHeight / height;
            // The options object is reused for the real decode. inScaled false turns off density
            // scaling, and ARGB_8888 stores 4 bytes per pixel.
            o.inJustDecodeBounds = false;
            o.inDither = false;
            o.inSampleSize = inSampleSize;
            o.inScaled = false;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream photoStream = new FileInputStream(imagePath);
            Bitmap decodedBitmap = BitmapFactory.decodeStream(photoStream, null, o);
            photoStream.close();

            if (decodedBitmap != null) {
                // Scaling is applied before rotating, so for 90 or 270 degrees the final bitmap
                // has width and height swapped compared with the target box. The filter flag
                // smooths the resampling.
                Matrix matrix = new Matrix();
                matrix.postScale(wScale, hScale);
                matrix.postRotate(rotate);
                bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(),
                        matrix, true);
            }

        } catch (IOException ignored) {
        }
        // If the file is missing or cannot be decoded, the editor says so and closes.
        if (bitmap == null) {
            Toast.makeText(getContext(), R.string.msg_image_error, Toast.LENGTH_SHORT).show();
            requireActivity().finish();
            return;
        }
        // All three references (originalBitmap, currentBitmap and history entry 0) start as one
        // bitmap object.
        originalBitmap = bitmap;
        currentBitmap = bitmap;
        // The initial state becomes history entry 0, so undo and reset need at least one more
        // entry before they act.
        pushHistory(currentBitmap);
        imageView.setImageBitmap(originalBitmap);

        // Asset paths of the bundled stickers, one list per sticker folder.
        HashMap stickerFolders = new HashMap<>();
        // Folders sticker1 to sticker8 hold 9, 14, 15, 16, 9, 10, 18 and 18 images. The inner loop
        // always runs 18 times, and the break inside each if only leaves the switch, so later
        // indexes add nothing. Example: folder 1 gets sticker/1/1.png to sticker/1/9.png, and
        // indexes 10 to 18 add nothing.
        for (int folderIndex = 1; folderIndex <= 8; folderIndex++) {
            String folder = "sticker" + folderIndex;
            List<Object> listImagePath = new ArrayList<>();
            for (int imageIndex = 1; imageIndex <= 18; imageIndex++) {
                switch (folderIndex) {
                    case 1:
                        if (imageIndex > 9) {
                            break;
                        }
                        listImagePath.add("sticker/1/" + imageIndex + ".png");
                        break;
                    case 2:
                        if (imageIndex > 14) {
                            break;
                        }
                        listImagePath.add("sticker/2/" + imageIndex + ".png");
                        break;
                    case 3:
                        if (imageIndex > 15) {
                            break;
                        }
                        listImagePath.add("sticker/3/" + imageIndex + ".png");
                        break;
                    case 4:
                        if (imageIndex > 16) {
                            break;
                        }
                        listImagePath.add("sticker/4/" + imageIndex + ".png");
                        break;
                    case 5:
                        if (imageIndex > 9) {
                            break;
                        }
                        listImagePath.add("sticker/5/" + imageIndex + ".png");
                        break;
                    case 6:
                        if (imageIndex > 10) {
                            break;
                        }
                        listImagePath.add("sticker/6/" + imageIndex + ".png");
                        break;
                    case 7:
                        if (imageIndex > 18) {
                            break;
                        }
                        listImagePath.add("sticker/7/" + imageIndex + ".png");
                        break;
                    case 8:
                        if (imageIndex > 18) {
                            break;
                        }
                        listImagePath.add("sticker/8/" + imageIndex + ".png");
                        break;
                    default:
                        break;
                }

            }
            stickerFolders.put(folder, listImagePath);
        }
        // Keys sticker1 to sticker8 replace any earlier lists under the same names in the shared
        // cache.
        PhotoFolderCache.folderImages.putAll(stickerFolders);
    }


    /**
     * Inflates the editor layout without attaching it, because the fragment system adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_edit_photo_mv, group, false);
    }


    /**
     * Shows the exit dialog with this fragment as its listener, tagged with the dialog's simple
     * class name.
     */
    public void showExitConfirm() {
        ExitDialog dialog = new ExitDialog();
        dialog.listener = this;
        dialog.show(requireActivity().getSupportFragmentManager(), ExitDialog.class.getSimpleName());
    }

    /**
     * Chooses a panel from the item's type. For a sticker, a sticker picker found in the container
     * is popped first, and nothing happens if an opacity panel is already there. For text, it
     * returns when a TextEditFragment is present, otherwise it opens one with an empty argument
     * bundle and the collage view id. Items of any other type open nothing.
     */
    public void showEditFragment(CollageItem item, boolean isNew) {
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.container_edit_photo);
        if (item instanceof StickerItem) {
            if (fragment instanceof StickerFragment) {
                requireActivity().getSupportFragmentManager().popBackStack();
            } else if (fragment instanceof StickerOpacityFragment) {
                return;
            }
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
            StickerItem itemToEdit = (StickerItem) item;
            StickerOpacityFragment opacityFragment = new StickerOpacityFragment();
            opacityFragment.listener = this;
            opacityFragment.opacity = itemToEdit.getAlpha();
            opacityFragment.collageView = collageView;
            ft.add(R.id.container_edit_photo, opacityFragment);
            ft.addToBackStack(StickerOpacityFragment.class.getSimpleName());
            ft.commit();
        } else if (item instanceof TextItem) {
            if (fragment instanceof TextEditFragment) {
                return;
            }
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
            TextEditFragment textEditFragment = new TextEditFragment();
            Bundle data = new Bundle();
            textEditFragment.callback = this;
            textEditFragment.fontSelectListener = this;
            textEditFragment.collageViewId = R.id.collage_view_mv;
            textEditFragment.setArguments(data);
            ft.add(R.id.container_edit_photo, textEditFragment);
            ft.addToBackStack(TextEditFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * Works only when the selected collage item is text. The item re-renders its bitmap with the
     * new spacing, and the view is redrawn. A NullPointerException during the update ends the call
     * silently.
     */
    public void setTextLineSpacing(int lineSpacing) {
        try {
            if (collageView.getCurrentItem().type != CollageItem.ItemType.TEXT)
                return;

            TextItem i = (TextItem) collageView.getCurrentItem();
            i.lineSpacing = lineSpacing;
            i.rebuildBitmap();


            collageView.invalidate();
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * The size is stored in sp and converted to pixels with the item's display metrics. Example:
     * 20 sp at a scaled density of 3 gives a 60 px paint size. The bitmap is then rebuilt so the
     * change shows.
     */
    public void setTextSize(int size) {
        try {
            if (collageView.getCurrentItem().type != CollageItem.ItemType.TEXT)
                return;

            TextItem i = (TextItem) collageView.getCurrentItem();
            i.textSize = size;
            i.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    i.textSize, i.displayMetrics));

            i.rebuildBitmap();


            collageView.invalidate();
        } catch (NullPointerException ignored) {
        }
    }


    /**
     * Opens the text input panel with no custom animations. The text button passes an empty string
     * and false to start a new text; initialText and isEditing carry that state to the panel.
     */
    public final void showTextInput(String text, boolean isEditing) {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        TextInputFragment textInputFragment = new TextInputFragment();
        textInputFragment.listener = this;
        textInputFragment.initialText = text;
        textInputFragment.isEditing = isEditing;
        ft.add(R.id.container_edit_photo, textInputFragment);
        ft.addToBackStack(TextInputFragment.class.getSimpleName());
        ft.commit();
    }


    // Releases the edited bitmaps and the undo history.
    @Override
    public void onDestroy() {
        // After setup, originalBitmap, currentBitmap and the first history entry can be the same
        // object, so one bitmap may be reached through several of these references.
        super.onDestroy();
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }
        if (bitmapHistory != null) {
            for (Bitmap bitmap : bitmapHistory) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Chooses the action by the clicked view's id; ids not handled here do nothing.
        switch (v.getId()) {
            case R.id.btn_back: {
                showExitConfirm();
                break;
            }

            case R.id.btn_reset: {
                // Reset is offered only once at least one edit has been pushed after the initial
                // entry; the actual restore is done by RestoreClickListener when OK is pressed.
                if (bitmapHistory == null || bitmapHistory.size() <= 1) break;
                String message = getContext().getString(R.string.return_default);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogThemeWhite);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new RestoreClickListener(this));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                break;
            }
            case R.id.btn_undo: {
                // Example: history [A, B, C] shows B and becomes [A, B]. With only the initial
                // entry left, undo does nothing.
                if (bitmapHistory == null || bitmapHistory.size() < 2) break;

                Bitmap previousBitmap = bitmapHistory.get(bitmapHistory.size() - 2);
                currentBitmap = previousBitmap;
                imageView.setImageBitmap(previousBitmap);

                bitmapHistory.remove(bitmapHistory.size() - 1);
                break;
            }

            case R.id.btn_save_photo: {

                // Items are drawn in list order, so later items end up on top of earlier ones.
                ArrayList<CollageItem> items = collageView.getListItem();

                PointF mid = new PointF();
                Matrix touchMatrix = new Matrix();
                Context context = collageView.context;

                // The collage view's context is cast to EditPhotoMVActivity only to read the
                // display size that is logged below.
                WindowManager wm = ((EditPhotoMVActivity) context).getWindowManager();
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                Log.d("bbbbbbbb", "222222222 " + size.x + "__" + size.y);

                Rect emptyImageRect = new Rect();
                Rect moreRect = new Rect();
                Rect boundRect = new Rect();
                Rect removeRect = new Rect();

                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#BC34FF"));
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);

                Paint filterPaint = new Paint();
                Resources resources = context.getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                // stickerLayers is rebuilt from the current items on every save.
                stickerLayers.clear();
                // textLayers is rebuilt on each save, just like stickerLayers.
                textLayers.clear();
                TextPaint textPaint = new TextPaint();
                Paint stickerPaint = new Paint();

                stickerPaint.setAntiAlias(true);
                stickerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                // The output bitmap matches currentBitmap's size. The photo is drawn first at the
                // origin so the items paint over it.
                Bitmap temp = Bitmap.createBitmap(currentBitmap.getWidth(),
                        currentBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(temp);
                // The draw filter adds bitmap filtering to every draw on this canvas, smoothing
                // scaled and rotated items.
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(pfd);
                canvas.drawBitmap(currentBitmap, 0, 0, stickerPaint);


                // Each item's view matrix is converted to bitmap pixels with adjustMatrix and
                // getScaleRatio before it is drawn and recorded.
                for (int i = 0; i < items.size(); i++) {
                    CollageItem item = items.get(i);

                    if (item instanceof StickerItem) {
                        stickerLayers.add(new BitmapMatrixOp(item.deleteIcon, adjustMatrix(item.matrix, getScaleRatio()), ((StickerItem) item).getAlpha()));
                        // The sticker alpha stays set on stickerPaint. Text uses a separate paint, so
                        // that alpha does not carry over to text items.
                        stickerPaint.setAlpha(((StickerItem) item).getAlpha());
                        canvas.drawBitmap(item.contentBitmap, adjustMatrix(item.matrix, getScaleRatio()), stickerPaint);
                    } else if (item instanceof TextItem) {
                        textLayers.add(new TextBitmapLayer(item.deleteIcon, adjustMatrix(item.matrix, getScaleRatio()), ((TextItem) item).textPaint));
                        // The single textPaint takes each text item's color, typeface and shader
                        // in turn, overwriting those of the previous text item.
                        textPaint.setColor(((TextItem) item).textPaint.getColor());
                        textPaint.setTypeface(((TextItem) item).textPaint.getTypeface());
                        textPaint.setShader(((TextItem) item).textPaint.getShader());
                        canvas.drawBitmap(item.contentBitmap, adjustMatrix(item.matrix, getScaleRatio()), textPaint);
                    }
                }
                // The save dialog gets the finished composite, with this fragment as its listener.
                SaveFrameDialog dialog = new SaveFrameDialog();
                dialog.listener = this;
                dialog.bitmap = temp;
                dialog.show(requireActivity().getSupportFragmentManager(), SaveFrameDialog.class.getSimpleName());
            }
            break;

            case R.id.iv_sticker: {
                // stickerNames gets eight paths, the first of each folder: sticker/1/1.png through
                // sticker/8/1.png.
                ArrayList firstStickers = new ArrayList<>();
                for (int i = 1; i <= 8; i++) {
                    // Needs setupViews to have filled all eight folders, each one non-empty.
                    firstStickers.add(PhotoFolderCache.folderImages.get("sticker" + i).get(0));
                }
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
                StickerFragment stickerFragment = new StickerFragment();
                stickerFragment.stickerListener = this;
                stickerFragment.stickerNames = firstStickers;
                stickerFragment.setArguments(null);
                ft.add(R.id.container_edit_photo, stickerFragment);
                ft.addToBackStack(StickerFragment.class.getSimpleName());
                ft.commit();
                break;
            }
            case R.id.iv_text:
                showTextInput("", false);
                break;
            case R.id.iv_overlay: {
                Bundle data = new Bundle();
                data.putString("overlay", "TEXTURE");

                // The overlay panel gets currentBitmap as both its source and its blend bitmap,
                // with the overlay argument set to TEXTURE.
                Bitmap sourceBitmap = currentBitmap;
                OverlayEditFragment overlayFragment = new OverlayEditFragment();
                overlayFragment.listener = this;
                overlayFragment.sourceBitmap = sourceBitmap;
                overlayFragment.blendBitmap = sourceBitmap;
                overlayFragment.setArguments(data);

                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.add(R.id.container_edit_photo, overlayFragment);
                ft.addToBackStack(OverlayEditFragment.class.getSimpleName());
                ft.commit();
                break;
            }

            case R.id.iv_filter: {
                FilterFragment filterFragment = new FilterFragment();
                filterFragment.bitmap = currentBitmap;
                filterFragment.listener = this;
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.add(R.id.container_edit_photo, filterFragment);
                ft.addToBackStack(FilterFragment.class.getSimpleName());
                // Unlike the other panels, this one commits while allowing state loss, so the
                // transaction can still run after the activity has saved its state, and it may be
                // lost on restore.
                ft.commitAllowingStateLoss();
                break;
            }
            case R.id.iv_edit: {
                EditFragment editFragment = new EditFragment();
                editFragment.bitmap = currentBitmap;
                editFragment.listener = this;
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.add(R.id.container_edit_photo, editFragment);
                ft.addToBackStack(EditFragment.class.getSimpleName());
                ft.commit();
                break;
            }
            case R.id.iv_adjust: {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // The adjust panel gets currentBitmap wrapped in a JniBitmapHolder rather than the
                // bitmap itself.
                JniBitmapHolder bitmapHolder = new JniBitmapHolder(currentBitmap);
                AdjustFragment adjustFragment = new AdjustFragment();
                adjustFragment.callback = this;
                adjustFragment.imageModel = bitmapHolder;
                ft.add(R.id.container_edit_photo, adjustFragment);
                ft.addToBackStack(AdjustFragment.class.getSimpleName());
                ft.commit();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Appends a bitmap, first dropping the oldest entry once six are held. Example: with six
     * entries, a push removes entry 0 and appends, leaving six, so undo can step back at most five
     * times.
     */
    public final void pushHistory(Bitmap bitmap) {
        int MAX_HISTORY_SIZE = 6;
        if (bitmapHistory.size() >= MAX_HISTORY_SIZE) {
            bitmapHistory.remove(0); // remove first history.
        }
        bitmapHistory.add(bitmap); // add new bitmap to history.
    }

    // Scales an item's view matrix to bitmap coordinates, keeping its translation scaled as well.
    public final Matrix adjustMatrix(Matrix matrix, float scaleRatio) {
        // The item's matrix is copied, so the collage item keeps its own view matrix.
        Matrix newMatrix = new Matrix(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        float translateX = values[2];
        float translateY = values[5];

        // Scaling first and then adding the (s minus 1) times translation below equals scaling the
        // whole result about the origin. Example: with s equal to 2 and a matrix that only
        // translates by (100, 50), view point (10, 10) maps to (110, 60), and the result maps it
        // to (220, 120).
        newMatrix.preScale(scaleRatio, scaleRatio);

        Matrix translateMatrix = new Matrix();
        // Values 2 and 5 are the matrix's x and y translation.
        translateMatrix.setTranslate(translateX * scaleRatio - translateX, translateY * scaleRatio - translateY);

        newMatrix.postConcat(translateMatrix);

        return newMatrix;
    }

    /**
     * The ratio of bitmap pixels to collage-view pixels. Example: a 1080-wide bitmap in a 540-wide
     * view gives 2.0. If the view has not been laid out and its width is 0, the float division
     * gives Infinity.
     */
    public final float getScaleRatio() {
        return 1.0f * currentBitmap.getWidth() / collageView.getWidth();
    }
}
