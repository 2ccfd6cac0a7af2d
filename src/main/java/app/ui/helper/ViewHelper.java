/*
 * Static helpers for logging, string building, ad binding and buffer or map plumbing. Most
 * concatenate strings and numbers through a StringBuilder or +. The ad helpers copy one field of a
 * UnifiedNativeAd into a view and return the matching view from the ad view. No fields are
 * declared: results come from the arguments, though some methods change the builder, list, map,
 * buffer or parcel passed in.
 */
package app.ui.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.video.engine.segment.DirectionalSegment;
import app.video.engine.segment.Segment;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ViewHelper {

    /**
     * Logs under tag with message followed by value, e.g. ("count=", 3, "T") logs
     * "count=3".
     */
    public static void logWarning(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    /**
     * The fragment's string form is appended to the caller's builder, which keeps it, and
     * everything in the builder is logged at debug level.
     */
    public static void appendFragmentLog(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * The message and cause go only to the log; the returned exception is built with neither.
     */
    public static RemoteException createRemoteException(String str, Throwable th) {
        Log.w("Ads", str, th);
        return new RemoteException();
    }

    /**
     * The inflater comes from group's context; with attachToRoot true the view is attached to parent and
     * parent is returned.
     */
    public static View inflateView(ViewGroup group, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(group.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    /**
     * floatValue() throws if ad.getStarRating() returns null.
     */
    public static View bindStarRating(UnifiedNativeAd ad, RatingBar ratingBar, UnifiedNativeAdView adView) {
        ratingBar.setRating(ad.getStarRating().floatValue());
        // The returned view comes from adView, not the ratingBar argument, so the two may differ.
        return adView.getStarRatingView();
    }

    /**
     * Sets the advertiser text on textView but returns adView's advertiser view, which need not be
     * the same view.
     */
    public static View bindAdvertiser(UnifiedNativeAd ad, TextView textView, UnifiedNativeAdView adView) {
        textView.setText(ad.getAdvertiser());
        return adView.getAdvertiserView();
    }

    /**
     * segment is added before the transition is built; direction and duration go only to the transition.
     */
    public static DirectionalSegment addAndCreateDirectional(ArrayList<Segment> list, Segment segment, int direction, int duration) {
        list.add(segment);
        return new DirectionalSegment(direction, duration);
    }

    // The NaN checks have no effect on the result; only the last two values are multiplied.
    public static double multiplyLastTwo(double a, double b, double c, double d, double e, double f) {
        Double.isNaN(a);
        Double.isNaN(b);
        Double.isNaN(c);
        Double.isNaN(d);
        return e * f;
    }

    /**
     * Example: value 5, min 2, range 3, startDelay 1 gives (5 - 2) * 3 + 1 = 10.
     */
    public static float lerpValue(float value, float min, float range, float startDelay) {
        return (value - min) * range + startDelay;
    }

    public static IObjectWrapper readAdBinder(Parcel parcel) {
        IObjectWrapper a1 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled right after the binder is read, so the caller must not touch it
        // again.
        parcel.recycle();
        return a1;
    }

    /**
     * capacity only sizes the builder at the start and it grows as needed: (4, "id=", 12) still
     * gives "id=12".
     */
    public static String concatWithCapacity(int capacity, String s, int i) {
        return new StringBuilder(capacity).append(s).append(i).toString();
    }

    public static String concatMixed(int capacity, String s1, int i1, String s2, int i2) {
        // Parts are joined with no separators: (0, "w", 3, "h", 4) gives "w3h4".
        return new StringBuilder(capacity).append(s1).append(i1).append(s2).append(i2).toString();
    }

    public static String concatTwoStrings(int capacity, String s1, String s2) {
        return new StringBuilder(capacity).append(s1).append(s2).toString();
    }

    public static String concatThreeStrings(int capacity, String s1, String s2, String s3) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).toString();
    }

    /**
     * A leading space is added, and the caller's builder keeps the appended text; the whole
     * builder content is returned.
     */
    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    /**
     * Two separate effects: the star-rating view's visibility changes, and the returned value is
     * the ad's advertiser text.
     */
    public static String setStarRatingVisibility(UnifiedNativeAdView adView, int visibility, UnifiedNativeAd ad) {
        adView.getStarRatingView().setVisibility(visibility);
        return ad.getAdvertiser();
    }

    public static String concat(String s, int i) {
        // A null s is written as "null", so (null, 3) gives "null3".
        return s + i;
    }

    public static int lengthPlus(String s, int i) {
        // String.valueOf turns a null s into "null", so (null, 1) gives 5, not an exception.
        return String.valueOf(s).length() + i;
    }

    public static String concatStringUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatStringFragmentString(String s1, Fragment fragment, String s2) {
        return s1 + fragment + s2;
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static String joinPath(String s1, String s2, String s3) {
        // No separator is inserted, so any slashes must already be in the parts.
        return s1 + s2 + s3;
    }

    public static String buildFilePath(StringBuilder builder, String s1, String s2) {
        builder.append(s1);
        builder.append(s2);
        // Returns the whole builder content, including anything it held before these appends.
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String s) {
        // The parser's position text comes first and s after it; the caller's builder keeps both.
        builder.append(parser.getPositionDescription());
        builder.append(s);
        return builder.toString();
    }

    public static StringBuilder newBuilderFour(int capacity, String s1, String s2, String s3, String s4) {
        // Returns the builder rather than a string, so callers can keep appending.
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
    }

    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderTwo(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    public static StringBuilder newBuilderThree(String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(s2).append(s3);
    }

    /**
     * The list entry and the sum are independent: ("n=", 2, ";", list, 10, 5) adds "n=2;" and
     * returns 15.
     */
    public static int addLabelAndSum(String label, int value, String suffix, ArrayList<String> list, int total, int amount) {
        list.add(label + value + suffix);
        return total + amount;
    }

    public static FloatBuffer floatBufferOf(ByteBuffer buffer) {
        // ByteBuffer.order changes the passed buffer's own byte order. The float view shares its
        // content from the current position onward.
        return buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Values pair up as a with key1, b with key2, c with key3 and d with key4; if keys repeat, the
     * later put wins, so key1 equal to key4 keeps d.
     */
    public static void putIndexes(int a, HashMap<String, Integer> map, String key1, int b, String key2, int c, String key3, int d, String key4) {
        map.put(key1, a);
        map.put(key2, b);
        map.put(key3, c);
        map.put(key4, d);
    }
}
