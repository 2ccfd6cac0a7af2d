/*
 * Loads the native_xrender library when the class first initializes.
 */
package com.mivitro.core.bmp;

public class JniBitmapHolder {
    static {
        System.loadLibrary("native_xrender");
    }

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
