package c.c.b.b.x;

import java.util.LinkedHashSet;

public abstract class x<S> extends b.n.d.m {
    /**
     * No duplicate listeners, and iteration follows insertion order.
     */
    public final LinkedHashSet<w<S>> X = new LinkedHashSet<>();
}
