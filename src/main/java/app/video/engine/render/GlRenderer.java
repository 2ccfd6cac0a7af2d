/*
 * Ties the renderer to a GL texture view, registering itself as the view's renderer and asking for
 * a redraw whenever the sequence or the shown time changes.
 */
package app.video.engine.render;

import app.video.engine.MediaSequence;

import com.evralor.core.render.GLTextureView;

/**
 * The preview's renderer: each frame is shown in a GLTextureView.
 */
public class GlRenderer extends VideoExporter {

    public final GLTextureView view;

    public GlRenderer(GLTextureView view) {
        this.view = view;
        view.setRenderer(this);
    }

    @Override
    public void bindSequence(MediaSequence sequence) {
        super.bindSequence(sequence);
        view.requestRender();
    }

    @Override
    public void drawFrame(int time) {
        // The time is stored first so the requested redraw shows the new frame.
        super.drawFrame(time);
        view.requestRender();
    }
}
