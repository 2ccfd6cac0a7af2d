// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest (obfuscated c.g.b.b.a.e_2) and its Builder (e_2.a_2).
package c.g.b.b.a;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    final List<String> testDevices;

    public e_2(a_2 builder) {
        this.testDevices = new ArrayList<>(builder.testDevices);
    }

    /** AdRequest.Builder. */
    public static class a_2 {

        final List<String> testDevices = new ArrayList<>();

        public a_2 addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public e_2 build() {
            return new e_2(this);
        }
    }
}
