/*
 * Orders entry names A to Z ignoring case, with no file system lookup; entries must be Strings.
 */
package app.transfer;

import java.util.Comparator;

public class NameAscComparator implements Comparator {

    public NameAscComparator(DirectoryHolder fragment){
    }

    @Override
    public int compare(Object a, Object b) {
        String entryA = (String) a;
        String entryB = (String) b;
        return entryA.compareToIgnoreCase(entryB);
    }
}
