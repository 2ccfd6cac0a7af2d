/*
 * Puts the preview renderer's frame on screen through ordinary View drawing, and keeps a
 * background thread that turns render requests into redraws. setRenderer starts GLThread.
 * requestRender, onPause and onDetachedFromWindow set flags on that thread while holding the
 * shared threadManager lock and call notifyAll; the thread wakes, acts on the flags and notifies
 * back. onPause and detach block the calling thread until the render thread confirms it has paused
 * or exited, and a later attach restarts a thread that has exited.
 */
package com.evralor.core.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.video.engine.render.VideoRenderer;

/**
 * Stand-in for the app's OpenGL preview view (a TextureView with its own GL render thread, in the
 * manner of GLSurfaceView): this build has no GPU, so it is a plain View that draws its renderer's
 * frame with a Canvas: the photo of the current segment scaled to fill, under the frame overlay at
 * its alpha. No transition or filter is drawn. Its render thread is kept, with the fields and the
 * pause/resume handshake over threadManager that PreviewActivity uses: a render request is only
 * carried out (by redrawing the view) while the thread is not paused.
 */
public class GLTextureView extends View {

    /** The lock shared by the view and its render thread. */
    public static final GLThreadManager threadManager = new GLThreadManager();

    /**
     * Null until setRenderer is called, and every request is ignored until then; a thread that has
     * exited is replaced with a new one.
     */
    public GLThread glThread;
    public VideoRenderer renderer;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets what the view draws and starts its render thread.
     */
    public void setRenderer(VideoRenderer renderer) {
        this.renderer = renderer;
        // A live thread is kept and simply draws the new renderer on its next redraw, so no thread
        // is ever started twice.
        if (glThread == null || glThread.exited) {
            glThread = new GLThread(this);
            glThread.start();
        }
    }

    public void requestRender() {
        if (glThread == null) {
            return;
        }
        // The flag is set under the lock the thread waits on; notifyAll wakes the thread so it
        // reads the flag now.
        synchronized (threadManager) {
            glThread.requestRender = true;
            threadManager.notifyAll();
        }
    }

    /**
     * Pauses the render thread and waits until it has paused.
     */
    public void onPause() {
        if (glThread == null) {
            return;
        }
        synchronized (threadManager) {
            glThread.requestPaused = true;
            threadManager.notifyAll();
            // The loop re-checks after each wake-up and returns at once if the thread had already
            // exited.
            while (!glThread.exited && !glThread.paused) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns without the pause being confirmed.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a renderer was set before and the thread has exited, which is the
        // case after a detach.
        if (renderer != null && glThread != null && glThread.exited) {
            setRenderer(renderer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (glThread != null) {
            synchronized (threadManager) {
                // Asks the thread to exit and waits; the thread's finally block sets exited even
                // if the thread was interrupted.
                glThread.shouldExit = true;
                threadManager.notifyAll();
                while (!glThread.exited) {
                    try {
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Black is drawn first, so it shows wherever the renderer draws nothing and before any
        // renderer is set.
        canvas.drawColor(Color.BLACK);
        if (renderer != null) {
            renderer.draw(canvas, getWidth(), getHeight());
        }
    }

    /**
     * Holds no state; only its monitor is used.
     */
    public static class GLThreadManager {
    }

    /**
     * Waits on threadManager for requests: it follows requestPaused into paused, and while not
     * paused it carries out a render request by redrawing the view, then sets renderComplete. All
     * fields are read and written under threadManager.
     */
    public static class GLThread extends Thread {
        public final GLTextureView view;
        public boolean requestPaused;
        public boolean paused;
        public boolean requestRender;
        public boolean renderComplete;
        public boolean shouldExit;
        public boolean exited;

        public GLThread(GLTextureView view) {
            super("GLThread");
            this.view = view;
            // As a daemon, the thread does not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            // The thread holds the lock except inside wait(), which releases it, so the other side
            // can only change the flags while the thread sleeps.
            synchronized (threadManager) {
                try {
                    while (!shouldExit) {
                        // Copies the requested pause state and notifies, which ends onPause's wait
                        // loop.
                        if (paused != requestPaused) {
                            paused = requestPaused;
                            threadManager.notifyAll();
                        }
                        // A render requested while paused stays pending and is carried out after
                        // resume.
                        if (!paused && requestRender) {
                            requestRender = false;
                            // postInvalidate lets this background thread schedule onDraw on the UI
                            // thread.
                            view.postInvalidate();
                            renderComplete = true;
                            threadManager.notifyAll();
                        }
                        // Sleeps until the next notifyAll; each wake-up checks all the flags again
                        // from the top.
                        threadManager.wait();
                    }
                } catch (InterruptedException e) {
                    // leaves the loop; the thread ends
                } finally {
                    // exited is set on every way out, so the waits in onPause and
                    // onDetachedFromWindow always end.
                    exited = true;
                    threadManager.notifyAll();
                }
            }
        }
    }
}
