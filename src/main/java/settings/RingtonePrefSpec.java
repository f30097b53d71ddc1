/*
 * Immutable pairing of a ringtone preference key with the request code used when that preference's
 * picker is launched; equality and hashing cover both fields, so two specs match only when key and
 * code both match.
 */
package settings;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class RingtonePrefSpec {
  @NonNull
  private final String key;
  private final int requestCode;

  public RingtonePrefSpec(@NonNull String key, int requestCode) {
    this.key = key;
    this.requestCode = requestCode;
  }

  @NonNull
  public final String getKey() {
    return this.key;
  }

  public final int getRequestCode() {
    return this.requestCode;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RingtonePrefSpec)) {
      return false;
    }
    RingtonePrefSpec ringtonePrefSpec = (RingtonePrefSpec) obj;
    if (!Intrinsics.areEqual(this.key, ringtonePrefSpec.key)) {
      return false;
    }
    return this.requestCode == ringtonePrefSpec.requestCode;
  }

  public int hashCode() {
    // The key's hashCode is called directly, so the key must not be null; a key hash h with code
    // 1100 gives h * 31 + 1100, and int overflow wraps.
    return (this.key.hashCode() * 31) + this.requestCode;
  }

  @NonNull
  public String toString() {
    return "RingtonePrefSpec(key=" + this.key + ", requestCode=" + this.requestCode + ")";
  }
}
