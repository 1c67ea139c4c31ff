/*
 * Pairs a sort key with a label and compares entries by key, falling back to the label only on a
 * tie. Both are compared with String.compareTo, so a null key or label throws
 * NullPointerException.
 */
package unnamed;

public final class SortEntry implements ValueComparer {

    private String sortKey;
    private String sortLabel;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortkey) {
        this.sortKey = sortkey;
    }

    public String getSortLabel() {
        return sortLabel;
    }

    public void setSortLabel(String sortlabel) {
        this.sortLabel = sortlabel;
    }

    // orders by key, then by label
    public int compare(Object a, Object b) {
        // These casts throw ClassCastException if either argument is not a SortEntry.
        SortEntry as = (SortEntry) a;
        SortEntry bs = (SortEntry) b;
        
        int compareVal = 0;
        compareVal = as.sortKey.compareTo(bs.sortKey);
        if(compareVal==0){
        	
        	compareVal = as.sortLabel.compareTo(bs.sortLabel);
        	
        }
        return compareVal;
    }
}
