/*
 * Pairs a Java Class with a one-argument function, and both parts are checked non-null at
 * construction. ViewModelFactory invokes the function with the creation extras when a requested
 * class equals clazz.
 */
package app.viewmodel2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InitializerEntry {
   private final Class clazz;
   private final Function1 initializer;

   public InitializerEntry(Class clazz, Function1 initializer) {
      Intrinsics.checkNotNullParameter(clazz, "clazz");
      Intrinsics.checkNotNullParameter(initializer, "initializer");
      this.clazz = clazz;
      this.initializer = initializer;
   }

   public final Class getClazz() {
      return this.clazz;
   }

   public final Function1 getInitializer() {
      return this.initializer;
   }
}
