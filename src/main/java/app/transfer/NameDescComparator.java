/*
 * Orders entry names Z to A by negating the case-insensitive comparison; entries must be Strings.
 */
package app.transfer;

import java.util.Comparator;

public class NameDescComparator implements Comparator {

    public NameDescComparator(DirectoryHolder fragment){
    }

    @Override
    public int compare(Object a, Object b) {
        String entryA = (String) a;
        String entryB = (String) b;
        return -1 * entryA.compareToIgnoreCase(entryB);
    }
}
