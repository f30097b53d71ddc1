/*
 * Creates ViewModels from a fixed array of InitializerEntry pairs. The create method that takes
 * extras runs every entry whose class equals the requested class exactly, so an entry for a
 * superclass never serves a subclass request. It keeps the last result and throws
 * IllegalArgumentException naming the class when nothing usable was produced. The single-argument
 * create goes to the Factory interface's default.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
   private final InitializerEntry[] initializers;

   public ViewModelFactory(InitializerEntry... initializers) {
      Intrinsics.checkNotNullParameter(initializers, "initializers");
      this.initializers = initializers;
   }

   @Override
   public ViewModel create(Class modelClass) {
      return ViewModelProvider.Factory.super.create(modelClass);
   }

   @Override
   public ViewModel create(Class modelClass, androidx.lifecycle.viewmodel.CreationExtras extras) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      Intrinsics.checkNotNullParameter(extras, "extras");

      // the last matching initializer wins
      ViewModel viewModel = null;
      // Every matching entry runs, not only the last, so side effects of earlier initializers
      // still happen. If the last match returns something that is not a ViewModel, an earlier good
      // result is dropped and the call throws.
      for (InitializerEntry entry : this.initializers) {
         if (Intrinsics.areEqual(entry.getClazz(), modelClass)) {
            Object created = entry.getInitializer().invoke(extras);
            if (created instanceof ViewModel) {
               viewModel = (ViewModel)created;
            } else {
               viewModel = null;
            }
         }
      }

      if (viewModel != null) {
         return viewModel;
      } else {
         StringBuilder message = new StringBuilder();
         message.append("No initializer set for given class ");
         message.append(modelClass.getName());
         // Example message: for a class named app.Foo with no entry, it reads "No initializer set
         // for given class app.Foo".
         throw new IllegalArgumentException(message.toString());
      }
   }
}
