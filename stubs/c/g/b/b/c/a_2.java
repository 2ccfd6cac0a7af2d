// Stand-in for Google Play services com.google.android.gms.dynamic.IObjectWrapper (obfuscated c.g.b.b.c.a_2) and its Stub (a_2.a_3).
package c.g.b.b.c;

import android.os.IBinder;

public interface a_2 {

    /** IObjectWrapper.Stub. */
    abstract class a_3 {

        /** asInterface: nothing is bound here, so there is no wrapper. */
        public static a_2 c1(IBinder binder) {
            return null;
        }
    }
}
