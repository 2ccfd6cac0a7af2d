/*
 * Declares static native methods implemented in the native_xrender library, which the static
 * initializer loads before any of them can be called. Its SurfaceHolder callbacks have empty
 * bodies, so surface creation, size changes and destruction do nothing here.
 */
package com.mivitro.jninative;

import android.content.Context;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class XRender implements SurfaceHolder.Callback {
    static {
        System.loadLibrary("native_xrender");
        new ArrayList<>();
    }

    //native ffmpeg
    public static native void setX264Preset(String preset);
    /**
     * The int results of these native methods go straight to the caller, and their meaning is set
     * only by the native code.
     */
    public static native int initFfmpeg(String url,int inWidth,int inHeight,int outWidth,int outHeight,int fps,int bitRate,int frameRate);
    public static native int writeVideoFrame(ByteBuffer bytebuffer);
    public static native void releaseFfmpeg();

    public static final int DEFAULT_VALUE = 0;
    public static native int init(Context ctxt);
    public static native int registerApp(String appId,String appKey);
    public static native void flushAudioData();
    public static native void cancelAudioData();
    public static native int writeAudioFrame(String jniEnc,int bitRate,int nChannel,int frequence,int ticks,int newpts);
    public static native void glNativeDrawFinal(int texId);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


}
