/*
 * Abstract Fragment holding X, an insertion-ordered set of w<S> without duplicates.
 */
package c.c.b.b.x;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class x<S> extends Fragment {
    public final LinkedHashSet<w<S>> X = new LinkedHashSet<>();
}
