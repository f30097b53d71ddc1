/*
 * Provides shared empty arrays and a binary search over the first size entries of an ascending int
 * array.
 */
package app.collections;

public abstract class ArrayUtils {
   	public static final Object[] EMPTY_OBJECTS = new Object[0];
   	public static final int[] EMPTY_INTS = new int[0];
   	
   	public static final int binarySearch(int[] array, int size, int value) {
    	int lo = 0;
    	int hi = size - 1;
    	int midValue;
    	
    	while (lo <= hi) {
    		int mid = (lo + hi) >>> 1;
    		midValue = array[mid];
    		if (midValue < value) {
    			lo = mid + 1;
    		} else if (midValue > value) {
    			hi = mid - 1;
    		} else {
    			return mid;
    		}
    	}
    	// A miss returns the complement of the insertion point. For example, searching 5 in [1, 3,
    	// 7] ends with lo 2 and returns -3.
    	return ~lo;
    }    
}
