package app.permission;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

import java.util.Objects;

public class RxPermissionsHelper {
  public static final String TAG = "e";
  public static final Object LOCK = new Object();

  public static RequestPermissionsFragment getOrAddFragment(RxPermissionsHelper helper,
    FragmentManager fragmentManager) {
    Objects.requireNonNull(helper);
    final RequestPermissionsFragment fragment =
      (RequestPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
    final boolean isNewInstance = fragment == null;
    if (isNewInstance) {
      RequestPermissionsFragment newFragment = new RequestPermissionsFragment();
      // Commit immediately without adding to the back stack
      // The transaction runs immediately, so a lookup by tag right after this finds the fragment
      // instead of adding a second one.
      fragmentManager.beginTransaction().add(newFragment, TAG).commitNow();
      return newFragment;
    }
    return fragment;
  }

  public Supplier<RequestPermissionsFragment> fragmentSupplier;

  /**
   * Only the fragment manager is captured here. The helper fragment is created lazily, on the
   * first get().
   */
  public RxPermissionsHelper(Fragment fragment) {
    FragmentManager fragmentManager = fragment.getChildFragmentManager();
    this.fragmentSupplier = new LazyFragment(this, fragmentManager);
  }

  public Observable<Boolean> request(final String... permissions) {
    // The LOCK object serves as the single trigger value that starts the request.
    final Observable trigger = Observable.just(LOCK);
    return (Observable) new PermissionRequestTransformer(this, permissions).request(trigger);
  }

  public interface Supplier<V> {
  }
}
