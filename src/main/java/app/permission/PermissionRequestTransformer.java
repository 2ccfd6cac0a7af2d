package app.permission;

import d.a.h.e.a.h;

import java.util.List;
import java.util.Objects;

public class PermissionRequestTransformer {

  public final RxPermissionsHelper helper;
  public final String[] permissions;

  public PermissionRequestTransformer(RxPermissionsHelper helper, String[] permissions) {
    this.helper = helper;
    this.permissions = permissions;
  }

  public d.a.c_2 request(final d.a.b_2 trigger) {
    RxPermissionsHelper helper = this.helper;
    String[] permissions = this.permissions;
    Objects.requireNonNull(helper);
    Object lock = RxPermissionsHelper.LOCK;
    // Null and empty arrays are rejected before the fragment is ever created.
    if (permissions == null || permissions.length == 0) {
      throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
    }
    // Emit the lock object only if every permission already has a pending request.
    d.a.b_2 pending = null;
    // The loop stops at the first permission with no pending request. That alone makes pending
    // d_2.b.
    for (String permission : permissions) {
      if (!((RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get())
        .pendingRequests.containsKey(permission)) {
        pending = d.a.h.e.a.d_2.b;
        break;
      }
    }
    if (pending == null) {
      pending = new h<>(lock);
    }
    d.a.c_2[] sources = {trigger, pending};
    d.a.b_2 results = new d.a.h.e.a.f<>(sources)
      .d(d.a.h.b.a_2.a, false, 2)
      .d(new PermissionRequestFunction(helper, permissions), false, Integer.MAX_VALUE);
    // Count and skip are both the permission count. For example, requesting 3 permissions gives
    // batches of exactly 3 results that never overlap.
    int count = this.permissions.length;
    d.a.h.g.b_2 bufferSupplier = d.a.h.g.b_2.INSTANCE;
    d.a.h.b.b_2.a(count, "count");
    d.a.h.b.b_2.a(count, "skip");
    return new d.a.h.e.a.b_2<>(results, count, count, bufferSupplier).d(new d.a.g.c_2() {
      @Override public Object a(Object o) {
        List list = (List) o;
        // An empty batch maps to d_2.b rather than to a boolean.
        if (list.isEmpty()) {
          return d.a.h.e.a.d_2.b;
        }
        // Return true if all permissions are granted.
        for (Object p : list) {
          // A single denied permission makes the whole batch false.
          if (!((PermissionResult) p).granted) {
            return d.a.b_2.g(Boolean.FALSE);
          }
        }
        return d.a.b_2.g(Boolean.TRUE);
      }
    }, false, Integer.MAX_VALUE);
  }
}
