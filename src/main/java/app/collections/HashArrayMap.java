/*
 * Implements a compact map stored in two arrays. hashes holds key hash codes in ascending order,
 * and array holds each entry's key at 2i and its value at 2i+1. Lookups binary-search hashes, then
 * scan the run of equal hashes for an equal key, with null keys stored under hash 0. equals,
 * hashCode and toString follow java.util.Map conventions, so the map can be compared with any Map.
 */
package app.collections;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HashArrayMap {
    private int[] hashes;
    private Object[] array;
    private int size;
    
    public HashArrayMap(int capacity) {
        if (capacity == 0) {
            hashes = ArrayUtils.EMPTY_INTS;
            array = ArrayUtils.EMPTY_OBJECTS;
        } else {
            hashes = new int[capacity];
            // Two object slots per entry, one for the key and one for the value.
            array = new Object[capacity << 1];
        }
        size = 0;
    }

    // Bit 0 of defaults set means the capacity was not given and 0 is used
    public HashArrayMap(int capacity, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? 0 : capacity);
    }
    
    public final boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }
    
    public final Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? array[(index << 1) + 1] : null;
    }
    
    protected final int indexOfKeyHash(Object key, int hash) {
        int N = size;

        if (N == 0) {
            return -1;
        }
        // Example: with hashes [3, 7, 7, 9] and a missing key of hash 7, the search hits index 1.
        // The forward scan stops at end 3 on hash 9 and the backward scan stops at hash 3, so ~3 =
        // -4 marks insertion after the run of 7s.
        final int index = ArrayUtils.binarySearch(hashes, N, hash);
        if (index < 0) {
            return index;
        }
        // Equal hashes don't mean equal keys, so the key at the found slot is checked first, then
        // its neighbours in both directions.
        if (Intrinsics.areEqual(key, array[index << 1])) {
            return index;
        }        
        int end;
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (Intrinsics.areEqual(key, array[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Intrinsics.areEqual(key, array[i << 1])) {
                return i;
            }
        }
        return ~end;
    }
    
    public final int indexOfKey(Object key) {
        // A negative result is the complement of an insertion point, so callers test >= 0 for a
        // hit.
        return key == null ? indexOfNull() : indexOfKeyHash(key, key.hashCode());
    }    
    
    protected final int indexOfNull() {
        int N = size;
        if (N == 0) {
            return -1;
        }
        final int index = ArrayUtils.binarySearch(hashes, N, 0);
        if (index < 0) {
            return index;
        }
        // Null keys are matched by comparing the stored key with null, since null has no equals.
        if (array[index << 1] == null) {
            return index;
        }
        int end;
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (array[end << 1] == null) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (array[i << 1] == null) {
                return i; 
            }
        }
        return ~end;
    }
    
    @Override    
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // A NullPointerException or ClassCastException thrown by the other map's get or
        // containsKey is treated as not equal.
        try {
            if (object instanceof HashArrayMap) {
                HashArrayMap map = (HashArrayMap)object;
                // Sizes must match first. Then every local entry needs an equal value on the other
                // side, and a null value also needs the key present so a missing key isn't
                // mistaken for a null value.
                if (size != map.size) {
                        return false;
                }
                for (int i = 0; i < size; i++) {
                    Object key = keyAt(i);
                    Object value = valueAt(i);
                    Object theirValue = map.get(key);
                    if (value == null) {
                        if (theirValue != null || map.containsKey(key) == false) {
                            return false;
                        }
                    }   else if (Intrinsics.areEqual(value, theirValue) == false) {
                        return false;
                    }
                }
                return true;
            }  else if (object instanceof Map<?, ?>) {
                if (size != ((Map<?, ?>)object).size()) {
                    return false;
                }
                for (int i = 0; i < size; i++) {
                    Object key = keyAt(i);
                    Object value = valueAt(i);
                    Object theirValue = ((Map<?, ?>)object).get(key);
                    if (value == null) {
                        if (theirValue != null || ((Map<?, ?>)object).containsKey(key) == false) {
                            return false;
                        }
                    }  else if (Intrinsics.areEqual(value, theirValue) == false) {
                        return false;
                    }
                }
                return true;
            }
        }    catch (NullPointerException ignored) {
            } catch (ClassCastException ignored) {
            }    
            return false;
        }
    
    public final boolean isEmpty() {
        return size <= 0;
    }
    
    /**
     * No check is made against size, so index must lie in 0 to size - 1.
     */
    public final Object keyAt(int index) {
        return array[index << 1];
    }

    public final Object valueAt(int index) {
        return array[(index << 1) + 1];
    }
    
    @Override
    public int hashCode() {
        int[] hashes = this.hashes;
        Object[] array = this.array;
        int result = 0;
        for (int i = 0, v = 1, s = size; i < s; i++, v += 2) {
            Object value = array[v];
            // Each entry adds its stored key hash XOR its value hash, the same per-entry formula
            // java.util.Map uses.
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
     }
    
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
      // 28 chars per entry is only the initial capacity; the builder grows as needed.
      StringBuilder buffer = new StringBuilder(size * 28);
      buffer.append('{');
      for (int i = 0, s = size; i < s; i++) {
          if (i > 0) {
              buffer.append(", "); 
          }
          Object key = keyAt(i);
          // A map that holds itself prints "(this Map)" instead of recursing into its own
          // toString.
          if (key != this) { 
              buffer.append(key);   
          }  else   {
              buffer.append("(this Map)");
          }
          buffer.append('=');
          Object value = valueAt(i);
          if (value != this) {
              buffer.append(value);
          }  else   {
              buffer.append("(this Map)");
          }
      }
      buffer.append('}');
      return buffer.toString();
   }

}
