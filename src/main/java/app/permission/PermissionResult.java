/*
 * Immutable outcome for one permission: its name, whether it was granted and whether a rationale
 * should be shown. Equality is by value over all three fields.
 */
package app.permission;

public class PermissionResult {
  public final String name;
  public final boolean granted;
  public final boolean shouldShowRationale;

  public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRationale = shouldShowRationale;
  }

  /**
   * Equality requires the exact class, so a subclass instance never equals a PermissionResult.
   * name must be non-null, or the final comparison throws.
   */
  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || PermissionResult.class != o.getClass()) {
      return false;
    }

    PermissionResult that = (PermissionResult) o;

    if (granted != that.granted) {
      return false;
    }
    if (shouldShowRationale != that.shouldShowRationale) {
      return false;
    }
    return name.equals(that.name);
  }

  /**
   * Combines the name hash with each flag counted as 0 or 1, using the usual 31 multiplier, over
   * the same fields that equals compares.
   */
  @Override public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + (granted ? 1 : 0);
    result = 31 * result + (shouldShowRationale ? 1 : 0);
    return result;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("Permission{");
    sb.append("name='").append(name).append('\'');
    sb.append(", granted=").append(granted);
    sb.append(", shouldShowRequestPermissionRationale=").append(shouldShowRationale);
    sb.append('}');
    return sb.toString();
  }
}
