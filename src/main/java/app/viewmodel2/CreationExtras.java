/*
 * A key-value bag keyed by the Key marker interface and stored in an insertion-ordered
 * LinkedHashMap. getExtras exposes that map for direct mutation. Subclasses decide how getValue
 * reads it, and the EmptyExtras singleton answers null for every key.
 */
package app.viewmodel2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class CreationExtras {
   private final Map extras = new LinkedHashMap();

   public abstract Object getValue(CreationExtras.Key key);

   public final Map getExtras() {
      return this.extras;
   }

   public interface Key {
   }

   public static final class EmptyExtras extends CreationExtras {
      public static final CreationExtras.EmptyExtras INSTANCE = new CreationExtras.EmptyExtras();

      private EmptyExtras() {
      }

      @Override
      public Object getValue(CreationExtras.Key key) {
         Intrinsics.checkNotNullParameter(key, "key");
         return null;
      }
   }
}
