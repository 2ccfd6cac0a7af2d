package app.permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

public class PermissionRequestTransformer {

  public final RxPermissionsHelper helper;
  public final String[] permissions;

  public PermissionRequestTransformer(RxPermissionsHelper helper, String[] permissions) {
    this.helper = helper;
    this.permissions = permissions;
  }

  public ObservableSource request(final Observable trigger) {
    RxPermissionsHelper helper = this.helper;
    String[] permissions = this.permissions;
    Objects.requireNonNull(helper);
    Object lock = RxPermissionsHelper.LOCK;
    // Null and empty arrays are rejected before the fragment is ever created.
    if (permissions == null || permissions.length == 0) {
      throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
    }
    // Emit the lock object only if every permission already has a pending request.
    Observable pending = null;
    // The loop stops at the first permission with no pending request. That alone makes pending
    // empty.
    for (String permission : permissions) {
      if (!((RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get())
        .pendingRequests.containsKey(permission)) {
        pending = Observable.empty();
        break;
      }
    }
    if (pending == null) {
      pending = Observable.just(lock);
    }
    ObservableSource[] sources = {trigger, pending};
    Observable results = Observable.mergeArray(sources)
      .flatMap(new PermissionRequestFunction(helper, permissions), false, Integer.MAX_VALUE);
    // Count and skip are both the permission count. For example, requesting 3 permissions gives
    // batches of exactly 3 results that never overlap.
    int count = this.permissions.length;
    return results.buffer(count).flatMap(new Function() {
      @Override public Object apply(Object o) {
        List list = (List) o;
        // An empty batch maps to an empty source rather than to a boolean.
        if (list.isEmpty()) {
          return Observable.empty();
        }
        // Return true if all permissions are granted.
        for (Object p : list) {
          // A single denied permission makes the whole batch false.
          if (!((PermissionResult) p).granted) {
            return Observable.just(Boolean.FALSE);
          }
        }
        return Observable.just(Boolean.TRUE);
      }
    }, false, Integer.MAX_VALUE);
  }
}
