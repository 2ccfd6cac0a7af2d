/*
 * Static helpers for the slideshow app: they store recent music and the rate-dialog choice in
 * shared preferences, show an interstitial on a time interval, and build segment sequences for
 * each transition type. They also map integer codes to and from WorkManager enums, compile and
 * link OpenGL shaders with error checks, compute RecyclerView scroll metrics, and format sizes,
 * dates and durations. The only shared state is the static interstitial controller, which
 * showAdIfIntervalPassed reads. createAnimationSequence delegates to createPanSequence,
 * createDirectionalSequence and createPanSegment, loadInterpolator falls back to
 * parseInterpolator, and createGlProgram relies on compileGlShader and checkGlErrorAndThrow.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.util.Xml;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.PathInterpolatorCompat;
import androidx.work.BackoffPolicy;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;

import app.ads.InterstitialController;
import app.ads.OpenSettingsListener;
import app.model.MusicTrack;
import app.model.edit.CropRatio;
import app.video.engine.MediaSequence;
import app.video.engine.TransitionType;
import app.video.engine.segment.Segment;
import app.video.engine.image.ImageTaskList;
import app.video.engine.segment.DirectionalSegment;
import app.video.engine.segment.IntroSegment;
import app.video.engine.segment.PanSegment;
import app.video.engine.segment.ScaleSegment;
import app.video.engine.segment.SingleSegment;
import app.video.engine.segment.StillSegment;
import app.video.engine.segment.VariantSegment;
import app.video.engine.segment.ZoomSegment;
import app.video.engine.segment.ZoomTransitionSegment;
import app.storage2.AppFolders;
import app.storage2.MediaScanCallback;
import app.storage2.StoragePaths;
import app.ui.helper.ViewHelper;

import com.slideshow.photomovie.videomaker.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so all callers share the one controller field below and the class is
 * used without instances.
 */
public final class AppUtils {
    /**
     * showAdIfIntervalPassed reads this field, and while it is null that method returns without
     * doing anything. The annotation silences the lint warning about keeping this type in a static
     * field.
     */
    @SuppressLint("StaticFieldLeak")
    public static InterstitialController interstitialAd;

    /**
     * Writes at most the first 20 tracks, in list order, as a JSON array of objects with id,
     * title, path and duration. It replaces the whole "recent_music" value, so an empty list
     * stores "[]" and drops earlier entries.
     */
    public static void saveRecentMusic(Context context, List<MusicTrack> list) {
        JSONArray jsonArray = new JSONArray();
        int count = 0;
        for (MusicTrack musicTrack : list) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", musicTrack.id);
                jsonObject.put("title", musicTrack.title);
                jsonObject.put("path", musicTrack.path);
                jsonObject.put("duration", musicTrack.duration);
                jsonArray.put(jsonObject);
                count++;
                // The count rises only after a track is added, so the twentieth track is kept
                // before the loop stops. A track whose put throws is skipped and does not count
                // toward the limit.
                if (count >= 20) {
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A single apply after the loop writes the array asynchronously, so readers in this
        // process see the new value at once, while the disk write finishes later.
        context.getSharedPreferences("slideshow_music", Context.MODE_PRIVATE).edit().putString("recent_music", jsonArray.toString()).apply();
    }

    /**
     * Uses the same preference file that getRatePreferences returns, so the flag stored here can
     * be read through that method.
     */
    public static void saveRateDialogAgree(Context context, boolean agree) {
        SharedPreferences.Editor edit = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
        edit.putBoolean("android_rate_is_agree_show_dialog", agree);
        edit.apply();
    }

    /**
     * There are four outcomes. With no controller it does nothing. With an ad loaded and the
     * interval passed it shows the ad. With an ad loaded but the interval not yet passed it does
     * nothing. With no ad loaded it requests a load and shows nothing on this call.
     */
    public static void showAdIfIntervalPassed(int intervalSeconds) {
        InterstitialController interstitialController = interstitialAd;
        if (interstitialController == null) {
            return;
        }
        if (interstitialController.interstitial.isLoaded()) {
            // The interval is compared in milliseconds. With intervalSeconds 30 and the last show
            // 20 seconds ago, 20000 is not greater than 30000, so nothing is shown.
            if (System.currentTimeMillis() - interstitialController.lastLoadTime > intervalSeconds * 1000) {
                interstitialController.interstitial.show();
                // The timestamp is reset at show time, so the next interval is counted from this
                // display.
                interstitialController.lastLoadTime = System.currentTimeMillis();
                return;
            }
            return;
        }
        // A later call can show the ad once this load has finished.
        interstitialController.load();
    }

    /**
     * Because the dialog cannot be cancelled, it closes only through one of its two buttons.
     */
    public static void showPermissionDialog(Activity activity, int requestCode, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.title_need_permissions);
        builder.setMessage(R.string.msg_need_permission);
        // The positive button hands the activity and requestCode to OpenSettingsListener, so the
        // caller can match the result by that code.
        builder.setPositiveButton(R.string.goto_settings, new OpenSettingsListener(activity, requestCode));
        // The negative button runs the caller's listener, so the caller decides what follows a
        // refusal.
        builder.setNegativeButton(android.R.string.cancel, onClickListener);
        builder.setCancelable(false);
        builder.show();
    }

    // Reads a count followed by (uri, flag) pairs; on read errors the entries read so far are returned.
    public static ContentUriTriggers readUriList(byte[] bytes) {
        // A null array returns this empty trigger set without touching a stream.
        ContentUriTriggers triggers = new ContentUriTriggers();
        if (bytes == null) {
            return triggers;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The stream must hold an int count first and then that many UTF string and boolean
            // pairs. A count of zero or less adds no entries.
            for (int count = objectInputStream.readInt(); count > 0; count--) {
                Uri uri = Uri.parse(objectInputStream.readUTF());
                boolean triggerForDescendants = objectInputStream.readBoolean();
                triggers.add(uri, triggerForDescendants);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in the finally block whether reading succeeded or failed
            // part way.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return triggers;
    }

    /**
     * Deletes the external video rows whose _data column equals the path. The scan that follows
     * runs only if the file is still on disk, so that it is indexed again.
     */
    public static void removeVideoFromMediaStore(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
        File file = new File(path);
        if (file.exists()) {
            // The file is handed to the scanner twice, once through MediaScannerConnection with
            // the shared callback and once through the scan-file broadcast.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, MediaScanCallback.instance);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Scales by the horizontal density over 160. With xdpi 320 and dp 10 this gives 10 × 2.0 = 20
     * pixels, and Math.round rounds halves up.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    // Each photo gets a still segment followed by a directional transition; the trailing transition is dropped.
    public static MediaSequence<Segment> createAnimationSequence(ImageTaskList source, TransitionType type, int duration) {
        // The enum ordinal selects the layout. Ordinal 0, and any ordinal with no case of its own,
        // falls to the default branch.
        int ordinal = type.ordinal();
        switch (ordinal) {
            case 1: {
                ArrayList list = new ArrayList();
                for (int index = 0; index < source.size(); index++) {
                    // Directions cycle every four photos. Here photos 0 to 4 get directions 1, 0,
                    // 2, 3, 1. The other directional cases differ only in this order. Because
                    // index is never negative, position is always 0 to 3 and the final else is not
                    // reached.
                    int position = index % 4;
                    DirectionalSegment segment;
                    if (position == 0) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 1, duration / 2);
                    } else if (position == 1) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 0, duration / 2);
                    } else if (position == 2) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 2, duration / 2);
                    } else if (position == 3) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 3, duration / 2);
                    } else {
                        continue;
                    }
                    list.add(segment);
                }
                // The size check skips the removal for an empty source, where calling remove at
                // index -1 would throw.
                if (list.size() > 0) {
                    list.remove(list.size() - 1);
                }
                return new MediaSequence<>(source, list);
            }
            case 2: {
                ArrayList list = new ArrayList();
                for (int index = 0; index < source.size(); index++) {
                    int position = index % 4;
                    DirectionalSegment segment;
                    if (position == 0) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 3, duration / 2);
                    } else if (position == 1) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 1, duration / 2);
                    } else if (position == 2) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 0, duration / 2);
                    } else if (position == 3) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 2, duration / 2);
                    } else {
                        continue;
                    }
                    list.add(segment);
                }
                if (list.size() > 0) {
                    list.remove(list.size() - 1);
                }
                return new MediaSequence<>(source, list);
            }
            case 3: {
                ArrayList list = new ArrayList();
                for (int index = 0; index < source.size(); index++) {
                    int position = index % 4;
                    DirectionalSegment segment;
                    if (position == 0) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 2, duration / 2);
                    } else if (position == 1) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 3, duration / 2);
                    } else if (position == 2) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 1, duration / 2);
                    } else if (position == 3) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 0, duration / 2);
                    } else {
                        continue;
                    }
                    list.add(segment);
                }
                if (list.size() > 0) {
                    list.remove(list.size() - 1);
                }
                return new MediaSequence<>(source, list);
            }
            case 4: {
                ArrayList list = new ArrayList();
                for (int index = 0; index < source.size(); index++) {
                    int position = index % 4;
                    DirectionalSegment segment;
                    if (position == 0) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 0, duration / 2);
                    } else if (position == 1) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 2, duration / 2);
                    } else if (position == 2) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 3, duration / 2);
                    } else if (position == 3) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 1, duration / 2);
                    } else {
                        continue;
                    }
                    list.add(segment);
                }
                if (list.size() > 0) {
                    list.remove(list.size() - 1);
                }
                return new MediaSequence<>(source, list);
            }
            case 5: {
                ArrayList list = new ArrayList();
                // Variants run 0, 1, 2, 0 and so on over size minus one photos, then one
                // ScaleSegment from 1.0 to 1.1 ends the list. Five photos give variants 0, 1, 2, 0
                // and then the scale. An empty source still gets the single scale segment.
                int variant = 0;
                for (int index = 0; index < source.size() - 1; index++) {
                    int next = variant + 1;
                    list.add(new VariantSegment(duration, variant));
                    // The variant wraps back to 0 once it would reach 3, which keeps it in the
                    // range 0 to 2.
                    if (next == 3) {
                        variant = 0;
                    } else {
                        variant = next;
                    }
                }
                list.add(new ScaleSegment(duration, 1.0f, 1.1f));
                return new MediaSequence<>(source, list);
            }
            case 6: {
                ArrayList list = new ArrayList();
                // One ScaleSegment from 10.0 to 1.0 per photo, with no separate transition
                // segments between them.
                for (int index = 0; index < source.size(); index++) {
                    list.add(new ScaleSegment(duration, 10.0f, 1.0f));
                }
                return new MediaSequence<>(source, list);
            }
            case 7: {
                ArrayList list = new ArrayList();
                for (int index = 0; index < source.size(); index++) {
                    // One SingleSegment per photo, so n photos give n segments.
                    list.add(new SingleSegment(duration));
                }
                return new MediaSequence<>(source, list);
            }
            case 8: {
                ArrayList list = new ArrayList();
                // The intro takes half the duration and is added even for an empty source.
                list.add(new IntroSegment(duration / 2));
                for (int index = 1; index < source.size(); index++) {
                    // The pan variant follows the photo index modulo 5, so indices 1 to 5 select
                    // variants 1, 2, 3, 4 and then the default branch.
                    list.add(createPanSegment(duration, index));
                }
                return new MediaSequence<>(source, list);
            }
            case 9:
                // Cases 9 to 13 use one fixed pan variant for every photo. Variant 5 lands on the
                // default branch of createPanSegment because 5 % 5 is 0.
                return createPanSequence(source, duration, 1);
            case 10:
                return createPanSequence(source, duration, 2);
            case 11:
                return createPanSequence(source, duration, 3);
            case 12:
                return createPanSequence(source, duration, 4);
            case 13:
                return createPanSequence(source, duration, 5);
            case 14:
                return createDirectionalSequence(source, duration, DirectionalSegment.LEFT_RIGHT);
            case 15:
                return createDirectionalSequence(source, duration, DirectionalSegment.RIGHT_LEFT);
            case 16:
                return createDirectionalSequence(source, duration, DirectionalSegment.TOP_BOTTOM);
            case 17:
                return createDirectionalSequence(source, duration, DirectionalSegment.BOTTOM_TOP);
            case 18: {
                // Gives each photo a zoom segment, with a transition segment between consecutive
                // photos. Three photos therefore give 5 segments. Only the first zoom starts at
                // 1.0; the later zooms start at 1.05.
                ArrayList list = new ArrayList();
                for (int index = 0; index < source.size(); index++) {
                    if (index == 0) {
                        list.add(new ZoomSegment(duration / 2, 1.0f, 1.1f));
                    } else {
                        list.add(new ZoomSegment(duration / 2, 1.05f, 1.1f));
                    }
                    // No transition follows the last photo, so the list ends on a zoom segment.
                    if (index < source.size() - 1) {
                        list.add(new ZoomTransitionSegment(duration / 2, 1.1f, 1.15f, 1.0f, 1.05f));
                    }
                }
                return new MediaSequence<>(source, list);
            }
            // The direction order here is 0, 3, 2, 1, repeating every four photos.
            default: {
                ArrayList list = new ArrayList();
                for (int index = 0; index < source.size(); index++) {
                    int position = index % 4;
                    DirectionalSegment segment;
                    if (position == 0) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 0, duration / 2);
                    } else if (position == 1) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 3, duration / 2);
                    } else if (position == 2) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 2, duration / 2);
                    } else if (position == 3) {
                        segment = ViewHelper.addAndCreateDirectional(list, new StillSegment(duration / 2), 1, duration / 2);
                    } else {
                        continue;
                    }
                    list.add(segment);
                }
                if (list.size() > 0) {
                    list.remove(list.size() - 1);
                }
                return new MediaSequence<>(source, list);
            }
        }
    }

    /**
     * From API 24 the URI comes from FileProvider under the authority string given here. That
     * string must match a provider declared for the app, and the file must lie under one of its
     * configured paths, or FileProvider throws IllegalArgumentException. Older versions get a
     * plain file URI.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.slideshow.photomovie.videomaker.provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Only the codes 0 and 1 are accepted. Any other stored value throws IllegalArgumentException,
     * so callers must keep the codes in that range.
     */
    public static BackoffPolicy toBackoffPolicy(int value) {
        if (value == 0) {
            return BackoffPolicy.EXPONENTIAL;
        }
        if (value == 1) {
            return BackoffPolicy.LINEAR;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to BackoffPolicy");
    }

    /**
     * The codes 0 to 4 map in the order shown, and any other value throws
     * IllegalArgumentException.
     */
    public static NetworkType toNetworkType(int value) {
        if (value == 0) {
            return NetworkType.NOT_REQUIRED;
        }
        if (value == 1) {
            return NetworkType.CONNECTED;
        }
        if (value == 2) {
            return NetworkType.UNMETERED;
        }
        if (value == 3) {
            return NetworkType.NOT_ROAMING;
        }
        if (value == 4) {
            return NetworkType.METERED;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to NetworkType");
    }

    /**
     * Reads codes back from workStateToInt, which returns the enum ordinal. The round trip holds
     * as long as code k here names the state with ordinal k.
     */
    public static WorkInfo.State toWorkState(int value) {
        if (value == 0) {
            return WorkInfo.State.ENQUEUED;
        }
        if (value == 1) {
            return WorkInfo.State.RUNNING;
        }
        if (value == 2) {
            return WorkInfo.State.SUCCEEDED;
        }
        if (value == 3) {
            return WorkInfo.State.FAILED;
        }
        // Code 4 gives BLOCKED and code 5 gives CANCELLED; every other code throws.
        if (value != 4) {
            if (value == 5) {
                return WorkInfo.State.CANCELLED;
            }
            throw new IllegalArgumentException("Could not convert " + value + " to State");
        }
        return WorkInfo.State.BLOCKED;
    }

    /**
     * From Lollipop the platform loader is used. Before that, the three material interpolator IDs
     * are built from AndroidX classes and not parsed, and any other ID is parsed from its
     * animation XML by parseInterpolator. The parser is closed in the finally block on every path.
     */
    public static Interpolator loadInterpolator(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(context, id);
        }
        XmlResourceParser xmlResourceParser = null;
        try {
            if (id == android.R.interpolator.fast_out_linear_in) {
                return new FastOutLinearInInterpolator();
            }
            if (id == android.R.interpolator.fast_out_slow_in) {
                return new FastOutSlowInInterpolator();
            }
            if (id == android.R.interpolator.linear_out_slow_in) {
                return new LinearOutSlowInInterpolator();
            }
            // The parser opens the resource at document start, so parseInterpolator reads from the
            // beginning of the file.
            xmlResourceParser = context.getResources().getAnimation(id);
            context.getResources();
            context.getTheme();
            return parseInterpolator(context, xmlResourceParser);
        } catch (XmlPullParserException e) {
            // Parse and IO failures are both rethrown as Resources.NotFoundException that keeps
            // the original cause. The ID appears in hexadecimal, so 255 appears as 0xff.
            Resources.NotFoundException notFoundException = new Resources.NotFoundException("Can't load animation resource ID #0x" + Integer.toHexString(id));
            notFoundException.initCause(e);
            throw notFoundException;
        } catch (IOException e) {
            Resources.NotFoundException notFoundException = new Resources.NotFoundException("Can't load animation resource ID #0x" + Integer.toHexString(id));
            notFoundException.initCause(e);
            throw notFoundException;
        } finally {
            if (xmlResourceParser != null) {
                xmlResourceParser.close();
            }
        }
    }

    /**
     * Compilation failures surface as exceptions from compileGlShader, while a failed link logs
     * under the GLHelper tag and returns 0. Like every GLES20 call, it needs a current EGL context
     * on the calling thread.
     */
    public static int createGlProgram(String vertexSource, String fragmentSource) {
        int[] linkStatus = new int[1];
        int vertexShader = compileGlShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        String message = "Load Vertex Shader Failed";
        if (vertexShader != 0) {
            int fragmentShader = compileGlShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
            if (fragmentShader != 0) {
                int program = GLES20.glCreateProgram();
                GLES20.glAttachShader(program, vertexShader);
                checkGlErrorAndThrow();
                GLES20.glAttachShader(program, fragmentShader);
                checkGlErrorAndThrow();
                GLES20.glLinkProgram(program);
                checkGlErrorAndThrow();
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // A successful link reports GL_TRUE, which is 1, so any positive status counts as
                // linked.
                if (linkStatus[0] > 0) {
                    // Deleting the shaders after linking only marks them. By the OpenGL ES rules
                    // they are freed once the program no longer holds them, so the linked program
                    // keeps working.
                    GLES20.glDeleteShader(vertexShader);
                    checkGlErrorAndThrow();
                    GLES20.glDeleteShader(fragmentShader);
                    checkGlErrorAndThrow();
                    return program;
                }
                message = "Linking Failed";
            } else {
                message = ":Load Fragment Shader Failed";
            }
        }
        Log.d("GLHelper", message);
        return 0;
    }

    /**
     * A failed compile throws with the driver's info log rather than returning a shader.
     */
    public static int compileGlShader(String shaderSource, int shaderType) {
        // Each GL call is followed by an error check, so a failing step throws a RuntimeException
        // carrying the GL error code before the next step runs.
        int[] compileStatus = new int[1];
        int shader = GLES20.glCreateShader(shaderType);
        checkGlErrorAndThrow();
        GLES20.glShaderSource(shader, shaderSource);
        checkGlErrorAndThrow();
        GLES20.glCompileShader(shader);
        checkGlErrorAndThrow();
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        checkGlErrorAndThrow();
        // A non-zero GL_COMPILE_STATUS means success, and only then is the shader handle returned.
        if (compileStatus[0] != 0) {
            return shader;
        }
        throw new RuntimeException(ViewHelper.newStringBuilder("Load Shader Failed Compilation\n").append(GLES20.glGetShaderInfoLog(shader)).toString());
    }

    /**
     * The path's points reach the property as PointF values, so no type converter is passed. This
     * overload of ObjectAnimator.ofObject is available from API 21.
     */
    public static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> property, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimator.ofObject(target, property, null, path);
        }
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    /**
     * The listing URL is the store address with packageName appended as the id parameter. Setting
     * the intent package limits the intent to the store app, so no browser is offered in its
     * place.
     */
    public static void openAppInPlayStore(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: nothing opens, and the caller carries on as after a store visit.
            e.printStackTrace();
        }
    }

    /**
     * Formats byte counts with units of 1000 when si is true or 1024 otherwise. Any value below
     * the unit, including a negative one, prints raw, so 999 gives "999 B". String.format uses the
     * default locale, so the decimal mark can be a comma.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        double size = bytes;
        // The exponent is the floor of the base-unit logarithm. For 1536 bytes in binary,
        // log(1536)/log(1024) is about 1.06, which gives 1.
        int exponent = (int) (Math.log(size) / Math.log(unit));
        // The prefix letter sits at exponent minus one. A long never goes past exponent 6 in
        // either base, so the six letters cover every case. Binary units add "i", so 1536 becomes
        // "1.5 KiB" and SI gives "1.5 kB".
        String prefix = new StringBuilder().append((si ? "kMGTPE" : "KMGTPE").charAt(exponent - 1)).append(si ? "" : "i").toString();
        return String.format("%.1f %sB", new Object[]{Double.valueOf(size / Math.pow(unit, exponent)), prefix});
    }

    /**
     * Returns the state's ordinal for ordinals 0 to 5 and throws for any other, and toWorkState
     * reads these codes back.
     */
    public static int workStateToInt(WorkInfo.State state) {
        switch (state.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }

    /**
     * Finds a power-of-two subsample factor from the outWidth and outHeight already set in
     * options. For a 4000x3000 image with 1000x750 requested, the halves are 2000x1500. Doubling
     * goes 1 to 2 to 4 and stops because 1500/4 is below 750, so the result is 4 and the image
     * decodes to 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubling continues only while both halved sides divided by the factor stay at or
            // above the request, so the decoded image is not smaller than the request on either
            // side.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * glGetError returns and clears one pending error flag. Any flag is logged and thrown as a
     * RuntimeException with the numeric code.
     */
    public static void checkGlError() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLHelper", ": glError " + error);
            throw new RuntimeException(ViewHelper.concat(": glError ", error));
        }
    }

    /**
     * Called after each GL step in compileGlShader and createGlProgram, so an error is tied to the
     * step just before it when no earlier flag was left unread.
     */
    public static void checkGlErrorAndThrow() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLHelper", ": glError " + error);
            throw new RuntimeException(ViewHelper.concat(": glError ", error));
        }
    }

    /**
     * Returns 0 unless both views are given and layoutManager.getChildCount() and
     * state.getItemCount() are non-zero.
     */
    public static int countItemsBetween(RecyclerView.State state, OrientationHelper orientationHelper, View startView, View endView, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() != 0) {
            if (state.getItemCount() != 0) {
                if (startView != null) {
                    if (endView != null) {
                        if (!smooth) {
                            // The position distance plus one, so positions 3 and 7 give 5.
                            return Math.abs(layoutManager.getPosition(startView) - layoutManager.getPosition(endView)) + 1;
                        }
                        // In smooth mode it returns the decorated pixel span from the start of
                        // startView to the end of endView, capped at the total space. A span from
                        // 100 to 700 with a total space of 500 gives 500.
                        return Math.min(orientationHelper.getTotalSpace(), orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView));
                    }
                }
                return 0;
            }
        }
        return 0;
    }

    public static int computeOffsetBetween(RecyclerView.State state, OrientationHelper orientationHelper, View startView, View endView, RecyclerView.LayoutManager layoutManager, boolean smooth, boolean reverse) {
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startView != null && endView != null) {
            // The two views may be given in either order, so the smaller and larger adapter
            // positions are taken separately. Outside reverse mode the count of items before is
            // the smaller position, so 3 and 7 give 3.
            int min = Math.min(layoutManager.getPosition(startView), layoutManager.getPosition(endView));
            int max = Math.max(layoutManager.getPosition(startView), layoutManager.getPosition(endView));
            // In reverse the count runs from the far end: state.getItemCount() of 10 and a larger
            // position of 7 give 2. Negative counts are clamped to 0.
            int itemsBefore = reverse ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
            if (!smooth) {
                return itemsBefore;
            }
            // Scales itemsBefore by |getDecoratedEnd(endView) - getDecoratedStart(startView)| divided
            // by the position distance plus one, then adds getStartAfterPadding() -
            // getDecoratedStart(startView). With 3 items before and a span of 300 over 3
            // items, that gives 300 plus the offset.
            return Math.round((itemsBefore * (Math.abs(orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView)) / (Math.abs(layoutManager.getPosition(startView) - layoutManager.getPosition(endView)) + 1.0f))) + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startView)));
        }
        return 0;
    }

    /**
     * Returns 0 unless both views are present and both the child count and the item count are
     * non-zero. Outside smooth mode the extent is simply the item count.
     */
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientationHelper, View startView, View endView, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startView == null || endView == null) {
            return 0;
        }
        if (!smooth) {
            // With 20 items this returns 20 whatever the view positions are.
            return state.getItemCount();
        }
        // Same per-item ratio multiplied by state.getItemCount(), truncated toward zero.
        return (int) ((orientationHelper.getDecoratedEnd(endView) - orientationHelper.getDecoratedStart(startView)) / (Math.abs(layoutManager.getPosition(startView) - layoutManager.getPosition(endView)) + 1.0f) * state.getItemCount());
    }

    /**
     * The millis string must parse as a long, or Long.parseLong throws NumberFormatException. The
     * pattern uses Android DateFormat codes.
     */
    public static String formatDate(String millis, String pattern) {
        return DateFormat.format(pattern, Long.parseLong(millis)).toString();
    }

    /**
     * Maps each known tag name to a platform interpolator, passing the tag's attributes to the
     * constructors that take them. pathInterpolator goes to PathInterpolatorCompat together with
     * the parser, and an unknown tag throws a RuntimeException.
     */
    public static Interpolator parseInterpolator(Context context, XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        Interpolator interpolator = null;
        // The depth at entry sets where reading stops. For a freshly opened resource parser it is
        // 0, so reading runs to the end of the document.
        int depth = xmlPullParser.getDepth();
        while (true) {
            int next = xmlPullParser.next();
            // The loop stops at an end tag no deeper than the starting depth, or at end of
            // document. If several tags appear the last one wins, and none at all returns null.
            if ((next != XmlPullParser.END_TAG || xmlPullParser.getDepth() > depth) && next != XmlPullParser.END_DOCUMENT) {
                if (next == XmlPullParser.START_TAG) {
                    AttributeSet attrs = Xml.asAttributeSet(xmlPullParser);
                    String name = xmlPullParser.getName();
                    if (name.equals("linearInterpolator")) {
                        interpolator = new LinearInterpolator();
                    } else if (name.equals("accelerateInterpolator")) {
                        interpolator = new AccelerateInterpolator(context, attrs);
                    } else if (name.equals("decelerateInterpolator")) {
                        interpolator = new DecelerateInterpolator(context, attrs);
                    } else if (name.equals("accelerateDecelerateInterpolator")) {
                        interpolator = new AccelerateDecelerateInterpolator();
                    } else if (name.equals("cycleInterpolator")) {
                        interpolator = new CycleInterpolator(context, attrs);
                    } else if (name.equals("anticipateInterpolator")) {
                        interpolator = new AnticipateInterpolator(context, attrs);
                    } else if (name.equals("overshootInterpolator")) {
                        interpolator = new OvershootInterpolator(context, attrs);
                    } else if (name.equals("anticipateOvershootInterpolator")) {
                        interpolator = new AnticipateOvershootInterpolator(context, attrs);
                    } else if (name.equals("bounceInterpolator")) {
                        interpolator = new BounceInterpolator();
                    } else if (name.equals("pathInterpolator")) {
                        // PathInterpolatorCompat also receives the parser, so it can read the path
                        // data from the current tag.
                        interpolator = new PathInterpolatorCompat(context, attrs, xmlPullParser);
                    } else {
                        // An unrecognized name stops parsing at once. Interpolators built from
                        // earlier tags are discarded.
                        throw new RuntimeException(ViewHelper.newStringBuilder("Unknown interpolator name: ").append(xmlPullParser.getName()).toString());
                    }
                }
            } else {
                return interpolator;
            }
        }
    }

    /**
     * A BitmapDrawable gives back its own bitmap without copying. Any other drawable is drawn into
     * a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width;
        int height;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Non-empty bounds take priority over the intrinsic size, so the bitmap matches the size
        // the drawable was given.
        if (!drawable.getBounds().isEmpty()) {
            width = drawable.getBounds().width();
        } else {
            width = drawable.getIntrinsicWidth();
        }
        if (!drawable.getBounds().isEmpty()) {
            height = drawable.getBounds().height();
        } else {
            height = drawable.getIntrinsicHeight();
        }
        // A missing intrinsic size, which is -1 for a ColorDrawable without bounds, becomes 1
        // pixel, because Bitmap.createBitmap rejects zero or negative sizes.
        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This replaces the drawable's bounds with the full canvas, and the new bounds remain
        // after the method returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Shows only minutes within the hour and seconds, so hours drop out. 3,725,000 ms is 3725 s,
     * which gives "02:05".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d", new Object[]{Long.valueOf((seconds % 3600) / 60), Long.valueOf(seconds % 60)});
    }

    /**
     * Rounds to whole seconds, adding one when the leftover exceeds 500 ms, so exactly 500 does
     * not round up. 61,600 ms becomes 62,600 ms and prints "01:02".
     */
    public static String formatTimecode(long millis) {
        if (millis % 1000 > 500) {
            millis += 1000;
        }
        long seconds = (millis / 1000) % 60;
        long minutes = (millis / 60000) % 60;
        // Hours are not reduced by any modulus, so long durations show their full hour count.
        long hours = millis / 3600000;
        String secondsText = (seconds < 10 ? ViewHelper.newStringBuilder("0") : ViewHelper.newStringBuilder("")).append(seconds).toString();
        String minutesText = minutes < 10 ? "0" + minutes : "" + minutes;
        String hoursText = "" + hours;
        // For negative input only the seconds field is replaced, here by "00"; the minutes field
        // is not adjusted.
        if (seconds < 0) {
            secondsText = "00";
        }
        StringBuilder sb = new StringBuilder();
        // The hour field, without padding, appears only when positive, so 3,725,000 ms gives
        // "1:02:05".
        if (hours > 0) {
            sb.append(hoursText);
            sb.append(":");
        }
        sb.append(minutesText);
        sb.append(":");
        sb.append(secondsText);
        return sb.toString();
    }

    /**
     * Adds a still segment followed by a segment in the one given direction for each photo, all of
     * half duration. n photos give 2n minus 1 segments once the last directional segment is
     * removed.
     */
    public static MediaSequence<Segment> createDirectionalSequence(ImageTaskList source, int duration, int direction) {
        ArrayList list = new ArrayList();
        for (int index = 0; index < source.size(); index++) {
            list.add(new StillSegment(duration / 2));
            list.add(new DirectionalSegment(direction, duration / 2));
        }
        // The check skips the removal for an empty source, which returns an empty list.
        if (list.size() > 0) {
            list.remove(list.size() - 1);
        }
        return new MediaSequence<>(source, list);
    }

    /**
     * A half-duration intro comes first, even for an empty source, followed by size minus one pan
     * segments that all use the same variant.
     */
    public static MediaSequence<Segment> createPanSequence(ImageTaskList source, int duration, int variant) {
        ArrayList list = new ArrayList();
        list.add(new IntroSegment(duration / 2));
        for (int index = 1; index < source.size(); index++) {
            list.add(createPanSegment(duration, variant));
        }
        return new MediaSequence<>(source, list);
    }

    /**
     * Joins the primary external storage root with the music folder name from AppFolders.
     */
    public static String getMusicDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppFolders.musicDir;
    }

    /**
     * Joins the primary external storage root with the temp folder name from StoragePaths.
     */
    public static String getTempDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + StoragePaths.tempDirectory;
    }

    /**
     * Falls back to the backtick-quoted column name when the plain lookup finds nothing.
     * getColumnIndexOrThrow then throws IllegalArgumentException when neither name exists.
     */
    public static int getColumnIndexSafe(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow("`" + column + "`");
    }

    // Centers a crop of the given aspect ratio inside a right x bottom area.
    public static Rect computeCropRect(Rect rect, int right, int bottom, float ratioWidth, float ratioHeight) {
        Rect cropRect = new Rect();
        float targetRatio = ratioWidth / ratioHeight;
        float areaWidth = right;
        float areaHeight = bottom;
        float areaRatio = areaWidth / areaHeight;
        // Ratios within 0.01 of each other count as equal and the full area is used, so 16:9 in
        // 1920x1080 gives 0, 0, 1920, 1080.
        if (Math.abs(targetRatio - areaRatio) < 0.01) {
            cropRect.left = 0;
            cropRect.top = 0;
            cropRect.right = right;
        } else if (!(areaRatio > targetRatio)) {
            // Here the area is taller than the target, and top is half of the extra height. A 1:1
            // ratio in 1000x2000 gives a scale of 0.001 and a top of about 500. The bottom becomes
            // about 1500, and the truncating cast can take one pixel off.
            float scale = ratioWidth / areaWidth;
            cropRect.left = 0;
            int offset = cropRect.top = (int) ((areaHeight * scale - ratioHeight) / scale / 2.0f);
            cropRect.right = right;
            bottom -= offset;
        } else {
            // Here the area is wider, and left is half of the extra width. A 1:1 ratio in
            // 2000x1000 gives a left of about 500 and a right of about 1500.
            float scale = ratioHeight / areaHeight;
            int offset = cropRect.left = (int) ((areaWidth * scale - ratioWidth) / scale / 2.0f);
            cropRect.top = 0;
            right -= offset;
            cropRect.right = right;
        }
        // The bottom is the full height in the first and wide cases, and the height minus the top
        // offset in the tall case.
        cropRect.bottom = bottom;
        return cropRect;
    }

    /**
     * Builds a new list on each call in the fixed order below, so callers may change it freely.
     * Each entry pairs two strings with two floats, and the plain ratio entries repeat the numbers
     * of their second string, as "4:5" carries 4 and 5.
     */
    public static List<CropRatio> getAspectRatioPresets() {
        ArrayList<CropRatio> list = new ArrayList<>();
        list.add(new CropRatio("Default", "Default", 0.0f, 0.0f));
        list.add(new CropRatio("Free ratio", "Free ratio", 1000.0f, 1000.0f));
        list.add(new CropRatio("Ins", "1:1", 1.0f, 1.0f));
        list.add(new CropRatio("Ins", "4:5", 4.0f, 5.0f));
        list.add(new CropRatio("Ins", "Ins Horizontal", 600.0f, 315.0f));
        list.add(new CropRatio("Ins", "9:16", 9.0f, 16.0f));
        list.add(new CropRatio("Fb", "1:1", 1.0f, 1.0f));
        list.add(new CropRatio("Fb Cover", "Fb Cover", 820.0f, 461.0f));
        list.add(new CropRatio("Fb", "9:16", 9.0f, 16.0f));
        list.add(new CropRatio("Youtube Cover", "Youtube Cover", 2560.0f, 1440.0f));
        list.add(new CropRatio("Twitter Cover", "Twitter Cover", 3.0f, 1.0f));
        list.add(new CropRatio("Ratio", "1:2", 1.0f, 2.0f));
        list.add(new CropRatio("Ratio", "2:3", 2.0f, 3.0f));
        list.add(new CropRatio("Ratio", "3:4", 3.0f, 4.0f));
        list.add(new CropRatio("Circle", "Circle", 100.0f, 100.0f));
        list.add(new CropRatio("Ratio", "5:4", 5.0f, 4.0f));
        list.add(new CropRatio("Ratio", "4:3", 4.0f, 3.0f));
        list.add(new CropRatio("Ratio", "3:2", 3.0f, 2.0f));
        list.add(new CropRatio("Ratio", "16:9", 16.0f, 9.0f));
        list.add(new CropRatio("Ratio", "2:1", 2.0f, 1.0f));
        return list;
    }

    public static int getVideoDuration(String path) {
        // A new retriever is created on every call, and the finally block reaches release on every
        // path.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // The duration is read from the file at this path, and a path that cannot be opened
            // ends in the catch block.
            mediaMetadataRetriever.setDataSource(path);
            // The duration is in milliseconds. Any failure, including a missing value, returns -1.
            return Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            try { mediaMetadataRetriever.release(); } catch (IOException ignored) { }
            return -1;
        } finally {
            try { mediaMetadataRetriever.release(); } catch (IOException ignored) { }
        }
    }

    /**
     * This is the file that saveRateDialogAgree writes, so the agree flag can be read from these
     * preferences.
     */
    public static SharedPreferences getRatePreferences(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }

    /**
     * The index modulo 5 selects one of five fixed parameter sets. Index 7 gives case 2. A
     * negative index has a negative remainder in Java, so it falls to the default set.
     */
    public static PanSegment createPanSegment(int duration, int index) {
        switch (index % 5) {
            case 1:
                return new PanSegment(duration, -1.0f, 1.0f, 1.0f, -1.0f, 0.0f, 0.0f);
            case 2:
                // This case and the default pass five floats where the others pass six, so they
                // use a different PanSegment constructor.
                return new PanSegment(duration, -1.0f, -2.1f, 1.0f, -2.1f, 1.1f);
            case 3:
                return new PanSegment(duration, 0.0f, 1.0f, 0.0f, -1.0f, 0.0f, 1.0f);
            case 4:
                return new PanSegment(duration, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, 0.0f);
            default:
                return new PanSegment(duration, 2.1f, 1.0f, 2.1f, -1.0f, -1.1f);
        }
    }
}
