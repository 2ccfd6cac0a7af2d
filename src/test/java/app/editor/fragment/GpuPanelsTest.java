/*
 * Drives the photo editor's adjust, overlay and filter panels in Robolectric and checks which GPU
 * filter each save or thumbnail asks for, which bitmap it is applied to, and what lands back in
 * the editor. Every test starts from openEditor, which fakes OpenGL ES 2.0 support, writes a plain
 * JPEG and opens the editor on it. ShadowGPUImage stands in for the off-screen render and logs
 * each call in a static list, so tests assert on filter, input, output and the rendering GPUImage
 * instance. Helpers step the main looper, and await also sleeps so work off the main thread can
 * finish.
 */
package app.editor.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.process.BaseFilter;
import app.filter.process.FilterProcessor;
import app.filter.process.FilterType;
import app.filter.process.ImageSource;
import app.filters.BitmapLoader;
import app.filters.FilterFragment;
import app.filters.adapter.TitleAdapter;
import com.evralor.app.make.EditPhotoMVActivity;
import com.evralor.app.make.border.BorderImageView;
import com.slideshow.photomovie.videomaker.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The editor's GPU panels (adjust, overlay, filter), opened from EditPhotoFragment as the photo
 * strip opens the editor. GL is the device's: the GPUImage shadow below records which filter each
 * off-screen render is asked for and hands back a new bitmap in place of GL's output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GpuPanelsTest.ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class GpuPanelsTest {

    /**
     * Replaces only getBitmapWithFilterApplied. Each call returns a fresh mutable copy, so the
     * result can be told apart from its input by identity.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Each entry holds the GPUImage's filter field, the input bitmap, the returned copy and
         * the GPUImage itself, in that order. It is static, so openEditor must clear it. It is
         * synchronized so a render made off the main thread can be logged while the test thread
         * reads.
         */
        static final List<Object[]> renders = Collections.synchronizedList(new ArrayList<>());
        @RealObject GPUImage real;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The filter is read from the real object at call time, so a filter swapped in before
            // the render is the one recorded.
            renders.add(new Object[]{ReflectionHelpers.getField(real, "filter"), bitmap, out, real});
            return out;
        }
    }

    EditPhotoMVActivity activity;
    EditPhotoFragment editor;

    @Before
    public void openEditor() throws Exception {
        // The filter panel's remembered group and row are static and outlive a test's activity.
        // Resetting them keeps one test's selection out of the next.
        ShadowGPUImage.renders.clear();
        FilterFragment.lastGroupIndex = 0;
        FilterFragment.lastSelectedPosition = 0;
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // GPUImage refuses to work on a device that does not report OpenGL ES 2.0. 0x20000 is how
        // ConfigurationInfo encodes version 2.0.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xff1e78c8);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The editor loads its photo from a file path, so an 800x600 solid bitmap is written
            // out as JPEG first.
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, EditPhotoMVActivity.class)
                .putExtra("com.photovideo.edit.PHOTO_TYPE", 2)
                .putExtra("com.photovideo.edit.KEY_PHOTO_PATH", photo.getAbsolutePath());
        // setup() takes the activity through create, start, resume and visible. The extra idle
        // lets the editor fragment be committed into the container.
        activity = Robolectric.buildActivity(EditPhotoMVActivity.class, intent).setup().get();
        idle(100);
        editor = (EditPhotoFragment) top();
    }

    Fragment top() {
        // The container holds whichever panel is open. Comparing this with editor by identity is
        // how tests tell that a panel has closed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_edit_photo);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the click handler's posted work and any fragment transaction before the test
        // continues.
        idle(100);
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds. Each sleeps 5 ms of real time so worker threads can progress, then
        // runs 10 ms of main-looper tasks. Fails if the condition is still false after about five
        // seconds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static float field(Object filter, String name) {
        // Reads a private float of a GPUImage filter by reflection and unboxes it.
        return ReflectionHelpers.<Float>getField(filter, name);
    }

    /**
     * Returns the group's single filter of the given type, or null if there is none. A second
     * match fails, which proves revisiting a mode reuses its filter instead of adding another.
     */
    static <T> T only(AdjustFragment adjust, Class<T> type) {
        T found = null;
        for (GPUImageFilter f : adjust.filterGroup.getFilters()) {
            if (type.isInstance(f)) {
                assertNull("one " + type.getSimpleName(), found);
                found = type.cast(f);
            }
        }
        return found;
    }

    Bitmap asset(String path) throws Exception {
        // Decodes a packaged asset so it can be compared pixel by pixel with sameAs.
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void adjustBarSetsEachModesFilterSaveRendersTheGroupAndExitLeavesThePhoto() throws Exception {
        Bitmap photo = editor.currentBitmap;
        click(R.id.iv_adjust);
        // Leaving the panel without saving must hand back the editor with the very same bitmap
        // instance.
        click(R.id.btn_adjust_exit);
        assertSame(editor, top());
        assertSame(photo, editor.currentBitmap);

        click(R.id.iv_adjust);
        // Gives the reopened panel two seconds of main-looper time before its fields are read.
        idle(2000);
        AdjustFragment adjust = (AdjustFragment) top();
        // Pixel equality, not identity: the panel holds its own bitmap with the photo's content.
        assertTrue(adjust.bitmap.sameAs(photo));
        assertSame(adjust.filterGroup, adjust.gpuImageView.getFilter());
        // vignette's first change, made from a bar already at its 0, adds the filter at that change
        click(R.id.img_adjust_6);
        click(R.id.img_adjust_7);
        // A progress of 60 is expected to set the vignette start to 0.48.
        adjust.seekBar.setProgress(60);
        assertEquals(0.48f, field(only(adjust, GPUImageVignetteFilter.class), "vignetteStart"), 1e-5);
        int[] modes = {R.id.img_adjust_1, R.id.img_adjust_2, R.id.img_adjust_3, R.id.img_adjust_4,
                R.id.img_adjust_5, R.id.img_adjust_6};
        // Bar values for modes 1 to 6. The asserts below expect brightness -0.08, contrast 1.24
        // (mode 2, bar 80), hue 0.6 rad, exposure 0.08, red 0.6 (mode 5, bar 30 of 50) and shadows
        // 0.3.
        int[] progress = {30, 80, 30, 70, 30, 30};
        for (int i = 0; i < modes.length; i++) {
            click(modes[i]);
            adjust.seekBar.setProgress(progress[i]);
        }
        assertEquals(-0.08f, field(only(adjust, GPUImageBrightnessFilter.class), "brightness"), 1e-5);
        assertEquals(1.24f, field(only(adjust, GPUImageContrastFilter.class), "contrast"), 1e-5);
        // GPUImage takes degrees and hands the shader radians: the shader gets the bar's 0.6
        assertEquals(0.6, Math.toRadians(field(only(adjust, GPUImageHueFilter.class), "hue")), 1e-5);
        assertEquals(0.08f, field(only(adjust, GPUImageExposureFilter.class), "exposure"), 1e-5);
        assertEquals(0.6f, field(only(adjust, GPUImageRGBFilter.class), "red"), 1e-5);
        assertEquals(0.3f, field(only(adjust, GPUImageHighlightShadowFilter.class), "shadows"), 1e-5);
        // Six mode filters plus the vignette make seven.
        assertEquals(7, adjust.filterGroup.getFilters().size());
        // each mode brings its own value back to the bar; warmth's bar ends at 50
        click(R.id.img_adjust_5);
        assertEquals(50, adjust.seekBar.getMax());
        assertEquals(30, adjust.seekBar.getProgress());
        click(R.id.img_adjust_2);
        assertEquals(80, adjust.seekBar.getProgress());
        assertEquals("Contrast", adjust.titleText.getText().toString());

        // a second tap within 1.5 s is dropped: the group is rendered once over the photo (both taps
        // go to the same button, before the first render can close the panel)
        View save = activity.findViewById(R.id.btn_save);
        // The two clicks are not separated by an idle, so both arrive before the first save can
        // close the panel.
        save.performClick();
        save.performClick();
        await(() -> top() == editor);
        assertEquals(1, ShadowGPUImage.renders.size());
        Object[] render = ShadowGPUImage.renders.get(0);
        assertSame(adjust.filterGroup, render[0]);
        // rendered by the view's own GPUImage, which hands the group over from the view's GL context
        assertSame(adjust.gpuImageView.getGPUImage(), render[3]);
        // Compared by content, since the render is given the panel's own copy and not the editor's
        // photo.
        assertTrue(((Bitmap) render[1]).sameAs(photo));
        assertSame(render[2], editor.currentBitmap);
        assertSame(render[2], ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap());
        // Two entries: the photo before the save and the saved result.
        assertEquals(2, editor.bitmapHistory.size());
    }

    @Test
    public void overlayRowScreensItsImageAtTheBarsIntensityAndSaveRendersIt() throws Exception {
        Bitmap photo = editor.currentBitmap;
        click(R.id.iv_overlay);
        // No extra idle is needed here: the overlay panel's fields are read right after the click.
        OverlayEditFragment overlay = (OverlayEditFragment) top();
        assertSame(photo, overlay.sourceBitmap);
        // row 0, "none": a screen blend left at strength 0
        GPUImageMixBlendFilter none = (GPUImageMixBlendFilter) overlay.gpuImageView.getFilter();
        assertEquals(0f, field(none, "mix"), 0);
        // The texture tab starts with 15 rows.
        assertEquals(15, overlay.overlayRecycler.getAdapter().getItemCount());

        RecyclerView rows = overlay.overlayRecycler;
        // Clicks row 3's own button through its view holder, so that row must already be laid out.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_item_overlay).performClick();
        idle(100);
        assertEquals(3, overlay.textureIndex);
        assertEquals(FilterType.BLEND_SCREEN, ((BaseFilter) overlay.selectedOverlay).getFilterType());
        GPUImageMixBlendFilter blend = (GPUImageMixBlendFilter) overlay.gpuImageView.getFilter();
        assertTrue(blend.getBitmap().sameAs(asset("overlay/texture/vintage_3.jpg")));
        // Picking a row sets the blend to 0.4 before the bar is moved. Moving the bar to 70 then
        // reads back as a mix of 0.7.
        assertEquals(0.4f, field(blend, "mix"), 1e-5);
        overlay.overlaySeekBar.setProgress(70);
        assertEquals(0.7f, field(blend, "mix"), 1e-5);

        // the noise tab lists its own images from row 1
        click(R.id.txt_noise);
        // Switching to the noise tab replaces the rows with 25 others. Returning to the texture
        // tab must leave the bar at 70.
        assertEquals(25, overlay.overlayRecycler.getAdapter().getItemCount());
        assertTrue(((BaseFilter) overlay.overlayList.get(1)).getOverlayBitmap().sameAs(asset("overlay/noise/overlay_1.jpg")));
        click(R.id.txt_texture);
        assertEquals(70, overlay.overlaySeekBar.getProgress());

        click(R.id.btn_overlay_save);
        await(() -> top() == editor);
        assertEquals(1, ShadowGPUImage.renders.size());
        Object[] render = ShadowGPUImage.renders.get(0);
        GPUImageMixBlendFilter saved = (GPUImageMixBlendFilter) render[0];
        // The saved blend uses the panel's filteredBitmap as its overlay.
        assertSame(overlay.filteredBitmap, saved.getBitmap());
        assertEquals(0.7f, field(saved, "mix"), 1e-5);
        // Unlike the adjust save, the overlay save renders the editor's own photo instance.
        assertSame(photo, render[1]);
        assertSame(render[2], editor.currentBitmap);
        assertEquals(2, editor.bitmapHistory.size());
    }

    @Test
    public void aFilterThatFailsHandsBackThePhotoOnTheMainThread() throws Exception {
        Bitmap photo = editor.currentBitmap;
        List<Object[]> results = Collections.synchronizedList(new ArrayList<>());
        // An item that is not a BaseFilter makes the render throw.
        FilterProcessor.start(activity, photo, new ImageSource(), null, null,
                bitmap -> results.add(new Object[]{Thread.currentThread(), bitmap}));
        // The callback is posted to the main looper, so await's idling is what delivers it.
        await(() -> !results.isEmpty());
        // In Robolectric the test thread is the main looper's thread, so this proves the callback
        // ran on the main thread.
        assertSame(Thread.currentThread(), results.get(0)[0]);
        // On failure the callback receives the untouched input bitmap.
        assertSame(photo, results.get(0)[1]);
    }

    @Test
    public void filterTapRendersThatTypeIntoThePhotoAndStaysMarkedWhenReopened() throws Exception {
        Bitmap photo = editor.currentBitmap;
        click(R.id.iv_filter);
        FilterFragment filters = (FilterFragment) top();
        assertSame(photo, filters.sourceBitmap);
        RecyclerView titles = activity.findViewById(R.id.rv_filter_title);
        // Five filter groups. Tapping title 1 shows a group of nine filters.
        assertEquals(5, titles.getAdapter().getItemCount());
        titles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_title).performClick();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.rv_filter);
        assertEquals(9, list.getAdapter().getItemCount());
        // each shown row asked for its own thumbnail
        await(() -> ShadowGPUImage.renders.size() >= list.getChildCount() && list.getChildCount() > 2);
        for (Object[] render : ShadowGPUImage.renders) {
            // All thumbnails are rendered from one shared reduced bitmap, never from the full
            // photo.
            assertSame(filters.thumbnailBitmap, render[1]);
        }
        // Cleared so the full-size render of the tap below can be found without thumbnail entries
        // in the way.
        ShadowGPUImage.renders.clear();

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> editor.currentBitmap != photo);
        // Thumbnail renders may still be arriving, so the full render is picked out by its input
        // being the photo instance itself.
        Object[] render = ShadowGPUImage.renders.stream().filter(r -> r[1] == photo).findFirst().get();
        assertEquals(FilterType.SATURATION, filters.selectedFilter.getFilterType());
        // The rendered filter must be of the class the loader builds for the chosen type.
        assertEquals(BitmapLoader.createFilterForType(activity, FilterType.SATURATION).getClass(), render[0].getClass());
        assertTrue(render[0] instanceof GPUImageSaturationFilter);
        assertSame(render[2], editor.currentBitmap);
        // The editor's on-screen image must show the rendered result.
        assertSame(render[2], ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_container_collage)).getDrawable()).getBitmap());
        assertEquals(2, editor.bitmapHistory.size());

        click(R.id.btn_filter_exit);
        assertSame(editor, top());
        click(R.id.iv_filter);
        FilterFragment again = (FilterFragment) top();
        // The reopened panel restores group 1 and its selected title from state that outlives the
        // panel, the same state openEditor resets.
        assertEquals(1, again.currentGroupIndex);
        assertEquals(1, ((TitleAdapter) again.titleListView.getAdapter()).selectedPosition);
        BorderImageView marked = again.filterListView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_img_child);
        BorderImageView other = again.filterListView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.filter_img_child);
        // Only the row tapped earlier, row 2, shows a border; its neighbour does not.
        assertTrue(ReflectionHelpers.<Boolean>getField(marked, "showBorder"));
        assertFalse(ReflectionHelpers.<Boolean>getField(other, "showBorder"));
    }
}
