/*
 * A writable CreationExtras that starts as a copy of another instance's entries and then reads and
 * writes its own map by key.
 */
package app.viewmodel2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
   public MutableCreationExtras() {
      // Passes mask 1, which selects EmptyExtras.INSTANCE, so a no-argument instance begins by
      // copying that singleton's entries.
      this(null, 1, null);
   }

   public MutableCreationExtras(CreationExtras initialExtras) {
      Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
      // Copies the entries into this instance's own map, so later puts here leave initialExtras
      // unchanged.
      this.getExtras().putAll(initialExtras.getExtras());
   }

   // Default-argument constructor: bit 0 of the mask selects the empty extras.
   public MutableCreationExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? CreationExtras.EmptyExtras.INSTANCE : initialExtras);
   }

   @Override
   public Object getValue(CreationExtras.Key key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // Yields null both for a missing key and for a key stored with a null value. putValue
      // replaces any earlier value for the same key.
      return this.getExtras().get(key);
   }

   public final void putValue(CreationExtras.Key key, Object value) {
      Intrinsics.checkNotNullParameter(key, "key");
      this.getExtras().put(key, value);
   }
}
