/*
 * Orders SortEntry values by sort key, breaking ties by comparing their sort labels.
 */
package unnamed;

final class KeyComparator implements ValueComparer
{
   public final int compare(Object left, Object right)
   {
      SortEntry first = (SortEntry)left;
      SortEntry second = (SortEntry)right;
      int result = first.getSortKey().compareTo(second.getSortKey());
      return result == 0?first.getSortLabel().compareTo(second.getSortLabel()):result;
   }
}
