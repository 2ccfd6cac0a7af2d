/*
 * Turns each trigger emission into one Observable of PermissionResult per requested permission,
 * concatenated in input order. Permissions that are already granted, and every permission before
 * SDK M, yield an immediate granted result. Permissions revoked by policy yield an immediate
 * denied result. The rest wait on a PublishSubject kept in the fragment's pendingRequests map.
 * Permissions with no existing subject are sent to the system in one requestPermissions call, and
 * RequestPermissionsFragment later completes those subjects.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PermissionRequestFunction implements Function {
  public final RxPermissionsHelper helper;
  public final String[] permissions;

  public PermissionRequestFunction(RxPermissionsHelper helper, String[] permissions) {
    this.helper = helper;
    this.permissions = permissions;
  }

  /**
   * Throws IllegalStateException on M and later if the fragment has no activity. Example: for
   * [CAMERA, AUDIO] with CAMERA granted and AUDIO not pending, the result is concat(just(CAMERA
   * granted), AUDIO subject), and only AUDIO is requested.
   */
  @Override public Object apply(Object trigger) {
    RxPermissionsHelper helper = this.helper;
    String[] permissions = this.permissions;
    Objects.requireNonNull(helper);
    ArrayList list = new ArrayList<>(permissions.length);
    List<String> unrequestedPermissions = new ArrayList<>();

    // In case of multiple permissions, we create an observable for each of the permissions.
    for (String permission : permissions) {
      Objects.requireNonNull((RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get());
      int sdk = Build.VERSION.SDK_INT;
      boolean granted;
      if (sdk >= Build.VERSION_CODES.M) {
        Activity activity = ((RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get()).getActivity();
        if (activity == null) {
          throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
      } else {
        // Before M, permissions are granted at install time, so each one is reported as granted.
        granted = true;
      }
      Observable permissionResult;
      if (granted) {
        permissionResult = Observable.just(new PermissionResult(permission, true, false));
      } else {
        boolean revoked;
        if (sdk >= Build.VERSION_CODES.M) {
          Fragment fragment = (RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get();
          Activity activity = fragment.getActivity();
          if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
          }
          revoked = activity.getPackageManager()
            .isPermissionRevokedByPolicy(permission, fragment.getActivity().getPackageName());
        } else {
          revoked = false;
        }
        if (!revoked) {
          // A permission that already has a subject reuses it, so a second caller waits on the
          // same answer instead of starting another system request.
          PublishSubject<PermissionResult> subject =
            ((RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get()).pendingRequests.get(permission);

          // Create a new subject if not exists
          if (subject == null) {
            unrequestedPermissions.add(permission);
            subject = PublishSubject.create();
            ((RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get()).pendingRequests.put(permission, subject);
          }

          // concat subscribes to each entry only after the previous one completes, so the results
          // come out in input order.
          list.add(subject);
          continue;
        }
        permissionResult = Observable.just(new PermissionResult(permission, false, false));
      }
      list.add(permissionResult);
    }

    // An empty list means every permission was decided at once or was already pending, so no
    // system dialog is started.
    if (!unrequestedPermissions.isEmpty()) {
      String[] unrequestedPermissionsArray =
        unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
      RequestPermissionsFragment requestFragment =
        (RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get();
      TextUtils.join(", ", unrequestedPermissionsArray);
      Objects.requireNonNull(requestFragment);
      Fragment fragment = (RequestPermissionsFragment) ((LazyFragment) helper.fragmentSupplier).get();
      // Request code 42 must match the check in RequestPermissionsFragment.onRequestPermissionsResult,
      // or the results are ignored.
      fragment.requestPermissions(unrequestedPermissionsArray, 42);
    }
    return Observable.concat(Observable.fromIterable(list));
  }
}
