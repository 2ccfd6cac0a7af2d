package app.player;

import c.g.b.a.f0;
import c.g.b.a.g0;
import c.g.b.a.o0.e0;
import c.g.b.a.w;
import c.g.b.a.y;
import c.g.b.a.z;

/**
 * The constructor ignores the player. These callbacks forward to the helpers in y, and the rest do
 * nothing, so subclasses override only what they need.
 */
public class DefaultPlayerEventListener implements z.a_2 {
    public DefaultPlayerEventListener(f0 player) {
    }

    @Override
    public void m(g0 timeline, Object manifest, int reason) {
        y.h(this, timeline, manifest, reason);
    }

    @Override
    public void z(e0 trackGroups, c.g.b.a.q0.g trackSelections) {
        y.i(this, trackGroups, trackSelections);
    }

    @Override
    public void g(int repeatMode) {
        y.d(this, repeatMode);
    }

    @Override
    public void f(boolean shuffleModeEnabled) {
        y.a(this, shuffleModeEnabled);
    }

    @Override
    public void E(w playbackParams) {
    }

    @Override
    public void C(boolean isLoading) {
    }

    @Override
    public void n(int state) {
    }

    @Override
    public void c() {

    }
}
