/*
 * Creates the request fragment on the first get() call and caches it. The lookup-or-add runs under
 * the instance lock, so concurrent callers share one fragment.
 */
package app.permission;

import androidx.fragment.app.FragmentManager;

public class LazyFragment implements RxPermissionsHelper.Supplier<RequestPermissionsFragment> {
  public final RxPermissionsHelper helper;
  public final FragmentManager fragmentManager;
  public RequestPermissionsFragment fragment;

  public LazyFragment(RxPermissionsHelper helper, FragmentManager fragmentManager) {
    this.helper = helper;
    this.fragmentManager = fragmentManager;
  }

  public Object get() {
    synchronized (this) {
      if (fragment == null) {
        fragment = RxPermissionsHelper.getOrAddFragment(helper, fragmentManager);
      }
      return fragment;
    }
  }
}
