/*
 * Collects initializers in insertion order, turning each KClass into its Java Class. build copies
 * the list into an array for a new ViewModelFactory, so entries added after build never reach a
 * factory that already exists. Because the factory keeps the last match, a later entry for the
 * same class wins.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public final class ViewModelFactoryBuilder {
   private final List initializers = new ArrayList();

   public final void addInitializer(KClass clazz, Function1 initializer) {
      Intrinsics.checkNotNullParameter(clazz, "clazz");
      Intrinsics.checkNotNullParameter(initializer, "initializer");
      this.initializers.add(new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializer));
   }

   public final ViewModelProvider.Factory build() {
      // The array is sized to the list and keeps its order, which the last-match rule in
      // ViewModelFactory depends on.
      InitializerEntry[] entries = (InitializerEntry[])this.initializers.toArray(new InitializerEntry[0]);
      return new ViewModelFactory(Arrays.copyOf(entries, entries.length));
   }
}
