/*
 * Runs MovieRecorder on its own thread over a VideoExporter bound to a RANDOM sequence of three 3
 * s photos, then reads the output file back as text lines. The file holds a header line with the
 * configuration, then one line per frame giving timestamp, photo index and path. The listener
 * collects progress and finish reports. It stops a recording the way the app does, by clearing
 * recording and paused from inside onRecordProgress. awaitEnd waits for the recorder thread to
 * die, then idles the main looper so the finish report posted there is delivered.
 */
package app.video.engine.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.util.AppUtils;
import app.video.engine.MediaSequence;
import app.video.engine.TransitionType;
import app.video.engine.image.BitmapTask;
import app.video.engine.image.FileBitmapTask;
import app.video.engine.image.ImageTaskList;
import app.video.engine.render.VideoExporter;
import app.video.engine.segment.Segment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieRecorderTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because progress may be added from the recorder thread rather than the main
     * thread.
     */
    final List<int[]> progress = Collections.synchronizedList(new ArrayList<>());
    /**
     * Finish reports are asserted to arrive on the main looper, so a plain list is enough.
     */
    final List<Boolean> finished = new ArrayList<>();

    /** Set up as ExportProgressFragment sets it up: 406x720 at 30 fps, 3 photos of 3 s, no preview open. */
    MovieRecorder recorder(File output, String... photos) {
        MovieRecorder recorder = new MovieRecorder(context);
        // These values reappear in the header line: 406x720, bitrate 4000000, 30 fps, and 1 for
        // the i-frame setting.
        recorder.configOutput(406, 720, 4000000, 30, 1, output.getAbsolutePath());
        ArrayList<BitmapTask> tasks = new ArrayList<>();
        for (String photo : photos) {
            tasks.add(new FileBitmapTask(context, photo, 406, 720));
        }
        MediaSequence<Segment> sequence = AppUtils.createAnimationSequence(new ImageTaskList(tasks), TransitionType.RANDOM, 3 * 1000);
        VideoExporter exporter = new VideoExporter(null);
        exporter.bindSequence(sequence);
        // The music path and its 1000 to 5000 window are echoed in the header line.
        recorder.setMusic("/music/song.mp3", 1000L, 5000L);
        recorder.setDataSource(exporter);
        return recorder;
    }

    MovieRecorder.RecordListener listener(final MovieRecorder recorder, final int stopAfter) {
        return new MovieRecorder.RecordListener() {
            @Override
            public void onRecordProgress(int elapsed, int total) {
                progress.add(new int[]{elapsed, total});
                // With stopAfter at Integer.MAX_VALUE this never fires and the recording runs to
                // its end.
                if (elapsed >= stopAfter) {
                    // as StopExportConfirmListener stops it
                    recorder.recording = false;
                    recorder.paused = false;
                }
            }

            @Override
            public void onRecordFinish(boolean success) {
                // Runs while the main looper is idled, so a report from any other thread fails the
                // test.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                finished.add(success);
            }
        };
    }

    static void awaitEnd(MovieRecorder recorder) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Gives up after 10 s of real time even if the thread is still running, then delivers
        // whatever the thread posted.
        while (recorder.thread.isAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsEveryFrameOfTheSequenceAtTheFrameRateAndReportsProgress() throws Exception {
        File output = File.createTempFile("Video_1_error", ".mp4");
        MovieRecorder recorder = recorder(output, "/p/a.jpg", "/p/b.jpg", "/p/c.jpg");
        recorder.startRecord(listener(recorder, Integer.MAX_VALUE));
        awaitEnd(recorder);

        assertEquals(Collections.singletonList(true), finished);
        // 7.5 s at 30 fps: 225 frames, one progress report each, ending at the whole duration.
        assertEquals(225, progress.size());
        assertEquals("33/7500", progress.get(0)[0] + "/" + progress.get(0)[1]);
        assertEquals("7500/7500", progress.get(224)[0] + "/" + progress.get(224)[1]);
        List<String> lines = Files.readAllLines(output.toPath());
        assertEquals("video 406x720 bitrate=4000000 fps=30 iframe=1 music=/music/song.mp3 start=1000 end=5000", lines.get(0));
        // One header line plus 225 frame lines. Line k+1 holds frame k at k*1000/30 ms truncated;
        // frame 67, for example, lands at 2233 and frame 68 at 2266.
        assertEquals(226, lines.size());
        // The photo changes half-way through each slide (2250 ms, 5250 ms).
        assertEquals("0\t0\t/p/a.jpg", lines.get(1));
        assertEquals("2233\t0\t/p/a.jpg", lines.get(68));
        assertEquals("2266\t1\t/p/b.jpg", lines.get(69));
        assertEquals("5266\t2\t/p/c.jpg", lines.get(159));
        assertEquals("7466\t2\t/p/c.jpg", lines.get(225));
    }

    @Test
    public void aStoppedRecordingKeepsItsFramesAndReportsNoFinishWhileAWriteFailureReportsFailure() throws Exception {
        File output = File.createTempFile("Video_2_error", ".mp4");
        MovieRecorder stopped = recorder(output, "/p/a.jpg", "/p/b.jpg", "/p/c.jpg");
        stopped.startRecord(listener(stopped, 3000));
        awaitEnd(stopped);
        assertFalse(stopped.thread.isAlive());
        assertTrue(finished.isEmpty());
        // Even when stopped early, the file keeps the header plus one line per progress report.
        assertEquals(1 + progress.size(), Files.readAllLines(output.toPath()).size());
        // Frame 89 reports 90*1000/30 = 3000 exactly, which meets stopAfter and ends the loop.
        assertEquals(3000, progress.get(progress.size() - 1)[0]);

        // A file in a directory that does not exist makes writing fail. That is reported as
        // finish(false), with error set and recording cleared.
        MovieRecorder failing = recorder(new File("/no/such/dir/Video_3_error.mp4"), "/p/a.jpg");
        failing.startRecord(listener(failing, Integer.MAX_VALUE));
        awaitEnd(failing);
        assertEquals(Collections.singletonList(false), finished);
        assertNotNull(failing.error);
        assertFalse(failing.recording);
    }
}
