/*
 * Headless fragment that holds the pending permission subjects and receives the system's answer.
 * It is retained across configuration changes, so the map survives while a dialog is up. On
 * request code 42, each returned permission gets one result emitted to its subject, and then the
 * subject is completed and removed.
 */
package app.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RequestPermissionsFragment extends Fragment {
  // Contains all the current permission requests.
  // Once a result arrives, they are removed from it.
  public Map<String, PublishSubject<PermissionResult>> pendingRequests = new HashMap<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Retain this fragment instance.
    setRetainInstance(true);
  }

  @Override @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
    final int[] grantResults) {
    if (requestCode == 42) {
      // Rationale flags are computed in a first pass. The second pass pairs them by index with
      // grantResults.
      final boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

      for (int i = 0; i < permissions.length; i++) {
        shouldShowRequestPermissionRationale[i] =
          shouldShowRequestPermissionRationale(permissions[i]);
      }

      for (int i = 0, size = permissions.length; i < size; i++) {
        // Find the corresponding subject
        final PublishSubject<PermissionResult> subject = pendingRequests.get(permissions[i]);
        if (subject == null) {
          // No subject found
          Log.e(RxPermissionsHelper.TAG,
            "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
          // Returning here leaves the later permissions in this batch unemitted, and their
          // subjects stay pending.
          return;
        }
        // The entry is removed before emitting, so a new request for this permission creates a
        // fresh subject.
        pendingRequests.remove(permissions[i]);
        final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
        subject.onComplete();
      }
    }
  }
}
