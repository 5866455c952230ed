package app.transfer;

import java.io.File;
import java.util.Comparator;

public class SizeDescComparator implements Comparator {
    public final DirectoryHolder holder;

    public SizeDescComparator(DirectoryHolder directoryHolder) {
        holder = directoryHolder;
    }

    // Directories first, then larger files; by name when a file is missing or both are directories
    @Override
    public int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        File file = new File(holder.currentPath + str);
        File file2 = new File(holder.currentPath + str2);
        // Names resolve by plain concatenation, so currentPath must end with a separator.
        return !file.exists() || !file2.exists() || (file.isDirectory() && file2.isDirectory()) ? str.compareToIgnoreCase(str2) : file.isDirectory() || file2.isDirectory() ? (file.isDirectory() ? -1 : 1) : Long.compare(file2.length(), file.length());
    }
}
