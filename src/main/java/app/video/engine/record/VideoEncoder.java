/*
 * MovieRecorder drives one instance per recording: the constructor opens the file, writeHeader
 * comes first, each writeFrame appends one line, and close flushes the buffered text.
 */
package app.video.engine.record;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the app's hardware video encoder and muxer (MediaCodec and MediaMuxer fed from a GL
 * surface), which this build cannot run. It writes no video: the output file is plain text, a
 * header line with the output settings and the music range, then one line per frame with its time
 * in ms, the index of the photo it shows and that photo's path.
 */
public class VideoEncoder {

    public final BufferedWriter writer;
    /**
     * Counts the frame lines written; nothing in this class reads it.
     */
    public int frames;

    public VideoEncoder(String path) throws IOException {
        // FileWriter creates or truncates the file at path and writes in the platform's default
        // charset.
        writer = new BufferedWriter(new FileWriter(path));
    }

    public void writeHeader(int width, int height, int bitRate, int frameRate, int iFrameInterval, String musicPath, long musicStart, long musicEnd) throws IOException {
        writer.write("video " + width + "x" + height + " bitrate=" + bitRate + " fps=" + frameRate
                + " iframe=" + iFrameInterval + " music=" + musicPath + " start=" + musicStart + " end=" + musicEnd);
        writer.newLine();
    }

    public void writeFrame(int time, int photoIndex, String photo) throws IOException {
        // Tabs separate the fields, so an empty path leaves a trailing tab after the index.
        writer.write(time + "\t" + photoIndex + "\t" + photo);
        writer.newLine();
        frames++;
    }

    public void close() throws IOException {
        // Until this runs the last lines may still sit in the buffer; closing flushes them.
        writer.close();
    }
}
