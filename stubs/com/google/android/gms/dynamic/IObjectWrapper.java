// Stand-in for Google Play services com.google.android.gms.dynamic.IObjectWrapper and its Stub.
package com.google.android.gms.dynamic;

import android.os.IBinder;

public interface IObjectWrapper {

    abstract class Stub {

        /** Nothing is bound here, so there is no wrapper. */
        public static IObjectWrapper asInterface(IBinder binder) {
            // Null for any binder here; Play services gives a proxy for a non-null binder.
            return null;
        }
    }
}
