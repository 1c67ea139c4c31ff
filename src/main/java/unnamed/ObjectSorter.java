/*
 * Stable top-down merge sort over an Object array using a ValueComparer. One scratch buffer of the
 * array's length is shared by every recursive call.
 */
package unnamed;

public final class ObjectSorter {

  private ObjectSorter() {
  }

  public static void sort(Object[] array, ValueComparer comparer) {
    mergeSort(array, 0, array.length, comparer, new Object[array.length]);
  }

  private static void mergeSort(Object[] array, int from, int to, ValueComparer comparer, Object[] buffer) {
    int length;
    if((length = to - from) > 1) {
      int mid = from + length / 2;
      mergeSort(array, from, mid, comparer, buffer);
      mergeSort(array, mid, to, comparer, buffer);
      // The merge is skipped when the left half's last element is not greater than the right
      // half's first. Ties take the left element, which keeps equal items in order.
      if(comparer.compare(array[mid - 1], array[mid]) > 0) {
        int out = 0;
        int left = from;

        int right;
        for(right = mid; left < mid && right < to; ++out) {
          buffer[out] = comparer.compare(array[left], array[right]) <= 0?array[left++]:array[right++];
        }

        System.arraycopy(array, left, buffer, out, mid - left);
        System.arraycopy(array, right, buffer, out, to - right);
        System.arraycopy(buffer, 0, array, from, length);
      }

    }
  }
}
