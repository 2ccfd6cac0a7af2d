package app.permission;

import androidx.fragment.app.Fragment;

import b.m.b.r;

import d.a.h.e.a.h;

import java.util.Objects;

public class RxPermissionsHelper {
  public static final String TAG = "e";
  public static final Object LOCK = new Object();

  public static RequestPermissionsFragment getOrAddFragment(RxPermissionsHelper helper,
    r fragmentManager) {
    Objects.requireNonNull(helper);
    final RequestPermissionsFragment fragment =
      (RequestPermissionsFragment) fragmentManager.I(TAG);
    final boolean isNewInstance = fragment == null;
    if (isNewInstance) {
      RequestPermissionsFragment fragmentsList = new RequestPermissionsFragment();
      b.m.b.a_2 transaction = new b.m.b.a_2(fragmentManager);
      transaction.h(0, fragmentsList, TAG, 1);
      // Commit immediately without adding to the back stack
      if (transaction.g) {
        throw new IllegalStateException("This transaction is already being added to the back stack");
      }
      transaction.h = false;
      // The transaction runs immediately, so a lookup by tag right after this finds the fragment
      // instead of adding a second one.
      transaction.q.D(transaction, false);
      return fragmentsList;
    }
    return fragment;
  }

  public Supplier<RequestPermissionsFragment> fragmentSupplier;

  /**
   * Only the fragment manager is captured here. The helper fragment is created lazily, on the
   * first get().
   */
  public RxPermissionsHelper(Fragment fragment) {
    r fragmentManager = fragment.k();
    this.fragmentSupplier = new LazyFragment(this, fragmentManager);
  }

  public d.a.b_2<Boolean> request(final String... permissions) {
    // The LOCK object serves as the single trigger value that starts the request.
    final h trigger = new h<>(LOCK);
    return (d.a.b_2) new PermissionRequestTransformer(this, permissions).request(trigger);
  }

  public interface Supplier<V> {
  }
}
