// Stand-in for Google Mobile Ads com.google.android.gms.ads.RequestConfiguration (obfuscated c.g.b.b.a.q) and its Builder (q.a_2).
package c.g.b.b.a;

public class q {

    private final String maxAdContentRating;

    private q(String maxAdContentRating) {
        this.maxAdContentRating = maxAdContentRating;
    }

    public a_2 toBuilder() {
        return new a_2().setMaxAdContentRating(maxAdContentRating);
    }

    /** RequestConfiguration.Builder. */
    public static class a_2 {

        private String maxAdContentRating;

        public a_2 setMaxAdContentRating(String rating) {
            this.maxAdContentRating = rating;
            return this;
        }

        public q build() {
            return new q(maxAdContentRating);
        }
    }
}
