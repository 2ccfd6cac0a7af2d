/*
 * Drives MovieMaker from setSequence through prepare, playback and completion against real decoded
 * PNGs. photos() writes the images, sequence() wraps them in FileBitmapTask and has
 * AppUtils.createAnimationSequence turn them into segments, and maker() attaches one Events object
 * as both listener kinds. Preparation reports arrive through the main looper. For that reason
 * awaitPrepare alternates short real sleeps with idling the looper, and play() then advances
 * Robolectric's clock so playback ticks run. Each test compares the ordered callback log that
 * Events records.
 */
package app.video.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.animation.PlayerContract;
import app.util.AppUtils;
import app.video.engine.image.BitmapTask;
import app.video.engine.image.FileBitmapTask;
import app.video.engine.image.ImageTaskList;
import app.video.engine.segment.DirectionalSegment;
import app.video.engine.segment.Segment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovieMakerTest {

    /**
     * Application context from Robolectric, passed to every FileBitmapTask that sequence()
     * creates.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** Three 400x300 photos on disk. */
    static List<String> photos() throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("photo" + i, ".png");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            // Each index gets a different opaque fill, so the three photos decode to distinct
            // images.
            bitmap.eraseColor(0xff000000 | (i * 0x404040));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** As PreviewActivity.rebuildMovie builds it: one FileBitmapTask per clip, 3 s per photo. */
    MediaSequence<Segment> sequence(TransitionType type, List<String> paths) {
        ArrayList<BitmapTask> tasks = new ArrayList<>();
        for (String path : paths) {
            // Each task decodes with a 100x100 request, yet the first test expects preparation to
            // report 200x150 for these 400x300 photos.
            tasks.add(new FileBitmapTask(context, path, 100, 100));
        }
        // Each photo gets 3000 ms; depending on the type, the whole sequence then runs 7500 or
        // 9000 ms.
        return AppUtils.createAnimationSequence(new ImageTaskList(tasks), type, 3 * 1000);
    }

    /**
     * Logs callbacks as strings in arrival order. Progress is not logged; it only updates the
     * field, so the completed and cancelled entries carry the position at that moment. A progress
     * value of -1 means no tick was ever reported.
     */
    static class Events implements MovieMaker.Listener, PlayerContract.PlayerListener {
        final List<String> log = new ArrayList<>();
        int progress = -1;

        @Override public void onPrepareError(MovieMaker maker) { log.add("error"); }
        @Override public void onPrepareProgress(MovieMaker maker, float p) { log.add("prepare " + p); }
        @Override public void onPrepared(MovieMaker maker, int w, int h) { log.add("prepared " + w + "x" + h); }
        @Override public void onStarted() { log.add("started"); }
        @Override public void onProgress(int p) { progress = p; }
        @Override public void onCompleted() { log.add("completed " + progress); }
        @Override public void onCancelled() { log.add("cancelled " + progress); }
        @Override public void onResumed() { log.add("resumed"); }
    }

    static MovieMaker maker(Context context, Events events) {
        MovieMaker maker = new MovieMaker(context);
        maker.listener = events;
        maker.playerListener = events;
        return maker;
    }

    /** Lets the prepare thread decode while the main looper delivers its reports. */
    static void awaitPrepare(Events events) throws Exception {
        // Bounded at 10 s of real time, so a prepare that never reports returns here and the
        // test's own assertions fail instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (events.log.stream().noneMatch(s -> s.startsWith("prepared") || s.equals("error"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            // The prepare reports are posted to the main looper, so without this idle the log
            // would never change while the loop waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void play(int ms) {
        // Advances the simulated clock and runs every callback that falls due, so playback time
        // passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Each segment as kind, direction of a slide, duration and the photo(s) it shows. */
    static String describe(MediaSequence<Segment> sequence) {
        StringBuilder sb = new StringBuilder();
        for (Segment s : sequence.segments) {
            sb.append(s.getClass().getSimpleName().replace("Segment", ""));
            if (s instanceof DirectionalSegment) {
                sb.append(((DirectionalSegment) s).direction);
            }
            sb.append(' ').append(s.duration).append(' ').append(s.photoIndex);
            if (s.isTransition()) {
                sb.append('>').append(s.nextPhotoIndex);
            }
            sb.append(", ");
        }
        return sb.toString();
    }

    /**
     * Five 1500 ms segments: three stills plus two directional transitions whose directions are
     * first and second, totalling 7500 ms.
     */
    static String slides(int first, int second) {
        return "Still 1500 0, Directional" + first + " 1500 0>1, Still 1500 1, Directional" + second
                + " 1500 1>2, Still 1500 2, ";
    }

    /**
     * A 1500 ms intro plus two 3000 ms pans, also totalling 7500 ms.
     */
    static final String WINDOW = "Intro 1500 0, Pan 3000 1, Pan 3000 2, ";

    @Test
    public void everyTransitionTypeBuildsItsSegmentsAndPlaysThreePhotosToTheEnd() throws Exception {
        // Indexed by TransitionType ordinal, so the entries must follow the enum's declaration
        // order; adding or reordering a value shifts every later expectation.
        List<String> expected = Arrays.asList(
                slides(0, 3), slides(1, 0), slides(3, 1), slides(2, 3), slides(0, 2),
                "Variant 3000 0, Variant 3000 1, Scale 3000 2, ",
                "Scale 3000 0, Scale 3000 1, Scale 3000 2, ",
                "Single 3000 0, Single 3000 1, Single 3000 2, ",
                WINDOW, WINDOW, WINDOW, WINDOW, WINDOW, WINDOW,
                slides(0, 0), slides(2, 2), slides(3, 3), slides(1, 1),
                "Zoom 1500 0, ZoomTransition 1500 0>1, Zoom 1500 1, ZoomTransition 1500 1>2, Zoom 1500 2, ");
        List<String> paths = photos();
        for (TransitionType type : TransitionType.values()) {
            MediaSequence<Segment> sequence = sequence(type, paths);
            String kinds = describe(sequence);
            assertEquals(type.name(), expected.get(type.ordinal()), kinds);
            // Ordinals 5 to 7 use three 3000 ms segments (9000 ms); every other type adds up to
            // 7500 ms.
            assertEquals(type.name(), type.ordinal() >= 5 && type.ordinal() <= 7 ? 9000 : 7500, sequence.duration);

            Events events = new Events();
            MovieMaker maker = maker(context, events);
            maker.setSequence(sequence);
            // start() is called before preparation ends, and the maker plays as soon as it is
            // ready; the log shows "started" ahead of "prepared".
            maker.start();
            awaitPrepare(events);
            assertTrue(type.name(), maker.isPlaying());
            // The extra 100 ms lets the final tick pass the end so completion is reported.
            play(sequence.duration + 100);
            // Each decoded photo adds a third to prepare progress, as floats (1/3 prints as
            // 0.33333334), and completion reports the full duration.
            assertEquals(type.name(), Arrays.asList("prepare 0.33333334", "prepare 0.6666667", "prepare 1.0",
                    "started", "prepared 200x150", "completed " + sequence.duration), events.log);
            assertFalse(maker.isPlaying());
            // A finished run returns to STATE_PREPARED, so the same maker can be started again.
            assertEquals(MovieMaker.STATE_PREPARED, maker.state);
        }
    }

    @Test
    public void pauseHoldsTheClockAndStartResumesItUntilAutoPlayGoesRound() throws Exception {
        Events events = new Events();
        MovieMaker maker = maker(context, events);
        // With autoPlay, setSequence prepares on its own without start(), and the maker ends ready
        // but not playing.
        maker.autoPlay = true;
        maker.setSequence(sequence(TransitionType.GRADIENT, photos()));
        awaitPrepare(events);
        assertTrue(maker.isReady());
        assertFalse(maker.isPlaying());

        maker.start();
        play(1000);
        maker.pause();
        int pausedAt = events.progress;
        // The range allows progress to trail the clock slightly, since it is reported on ticks
        // rather than every millisecond.
        assertTrue(String.valueOf(pausedAt), pausedAt >= 950 && pausedAt <= 1000);
        play(2000);
        assertEquals(pausedAt, events.progress);
        assertFalse(maker.isPlaying());

        maker.start();
        play(500);
        assertTrue(String.valueOf(events.progress), events.progress >= pausedAt + 450 && events.progress <= pausedAt + 540);
        // Runs to 200 ms past the end: with progress at 1500, for example, this plays 7500 - 1500
        // + 200 = 6200 ms.
        play(7500 - events.progress + 200);
        // autoPlay: the end is reported with the full duration, then the sequence starts again.
        assertEquals(Arrays.asList("started", "cancelled " + pausedAt, "resumed", "completed 7500", "started"),
                events.log.subList(4, events.log.size()));
        assertTrue(maker.isPlaying());
        // Under 300 ms shows the restart began from zero: the 200 ms overshoot plus tick slack.
        assertTrue(String.valueOf(events.progress), events.progress < 300);
    }

    @Test
    public void photosThatCannotBeReadReportAPrepareErrorAndNothingPlays() throws Exception {
        Events events = new Events();
        MovieMaker maker = maker(context, events);
        // Two missing files, so each failed decode still advances prepare progress by 0.5 before
        // the error.
        maker.setSequence(sequence(TransitionType.RANDOM, Arrays.asList("/no/such/a.jpg", "/no/such/b.jpg")));
        maker.start();
        awaitPrepare(events);
        play(5000);
        assertEquals(Arrays.asList("prepare 0.5", "prepare 1.0", "error"), events.log);
        assertFalse(maker.isReady());
        // Still -1 after start() and 5000 ms of play, so playback never began.
        assertEquals(-1, events.progress);
    }
}
