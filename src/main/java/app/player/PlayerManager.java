package app.player;

import android.content.Context;
import android.os.Looper;

import app.filters.BitmapLoader;
import c.g.b.a.f0;
import c.g.b.a.i;
import c.g.b.a.i0.j;
import c.g.b.a.o0.u;
import c.g.b.a.o0.x;
import c.g.b.a.s0.o;
import c.g.b.a.t0.b0;
import c.g.b.a.v;
import c.g.b.a.w;

import java.util.HashMap;

/**
 * Players are keyed by the caller's hash code, and one player is kept per key for the life of the
 * process.
 */
public final class PlayerManager {
    public static PlayerManager instance;
    public HashMap<Integer, f0> players = new HashMap<>();

    public static PlayerManager getInstance() {
        if (instance == null)
            instance = new PlayerManager();
        return instance;
    }

    /**
     * The sources are used only when a new player is created; an existing player is only moved to
     * index and time and given playWhenReady.
     */
    public f0 getOrCreatePlayer(int hashCode, Context context, c.g.b.a.r0.f playerView, int index, boolean playWhenReady, long time, u... sources) {
        f0 player = players.get(hashCode);
        if (player == null) {
            c.g.b.a.q0.c_2 trackSelector = new c.g.b.a.q0.c_2();
            c.g.b.a.g loadControl = new c.g.b.a.g();
            i renderersFactory = new i(context);
            int sdkInt = b0.a;
            Looper currentLooper = Looper.myLooper();
            // Falls back to the main looper when the calling thread has none.
            Looper looper = currentLooper == null ? Looper.getMainLooper() : currentLooper;
            c.g.b.a.h0.a_2.a_3 analyticsFactory = new c.g.b.a.h0.a_2.a_3();
            // shared bandwidth meter, created on first use
            c.g.b.a.s0.f bandwidthMeter;
            // One bandwidth meter is shared by all players; the lock makes sure it is created only
            // once.
            synchronized (BitmapLoader.class) {
                if (BitmapLoader.bandwidthMeter == null) {
                    BitmapLoader.bandwidthMeter = new o.b_2().a();
                }
                bandwidthMeter = BitmapLoader.bandwidthMeter;
            }

            player = new f0(context, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, analyticsFactory, looper);
            playerView.setPlayer(player);
            player.f0(playWhenReady);
            // The position is set before the source is attached, so playback starts at index and
            // time.
            player.k0(index, time);
            x mediaSource = new x(sources);
            // prepare the player with the concatenated source
            player.k();
            u previousSource = player.w;
            // A source left on the player is detached before the new one replaces it.
            if (previousSource != null) {
                previousSource.f(player.m);
                player.m.P();
            }
            player.w = mediaSource;
            mediaSource.e(player.d, player.m);
            j audioFocusManager = player.n;
            boolean currentPlayWhenReady = player.l0();
            int playerCommand;
            // The command is -1 only when an audio focus manager exists and playback is not
            // requested; otherwise it is 1.
            if (audioFocusManager.a != null) {
                if (!currentPlayWhenReady) {
                    playerCommand = -1;
                } else {
                    if (audioFocusManager.d != 0) {
                        audioFocusManager.a(true);
                    }
                    playerCommand = 1;
                }
            } else {
                playerCommand = 1;
            }
            player.j(player.l0(), playerCommand);
            c.g.b.a.l playerImpl = player.c_4;
            playerImpl.s = null;
            v playbackInfo = playerImpl.d(true, false, 2);
            playerImpl.p = true;
            playerImpl.o++;
            playerImpl.f.h.a.obtainMessage(0, 1, 0, mediaSource).sendToTarget();
            playerImpl.i(playbackInfo, false, 4, 1, false, false);
            // Registered only after full setup, so a later lookup never sees a half-prepared
            // player.
            players.put(hashCode, player);
        } else {
            player.k0(index, time);
            player.f0(playWhenReady);
        }
        return player;
    }

    /**
     * Sends playback parameters built from speedRate and pitch, and returns false when no player
     * exists for hashCode.
     */
    public boolean setVolume(int hashCode, float speedRate, float pitch) {
        if (players.containsKey(hashCode)) {
            f0 player = players.get(hashCode);
            w playbackParameters = new w(speedRate, pitch, false);
            player.k();
            c.g.b.a.l playerImpl = player.c_4;
            playerImpl.f.h.b(4, playbackParameters).sendToTarget();
            return true;
        }
        return false;
    }
}
