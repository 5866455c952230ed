// Stand-in for the date picker's constraints, part of the app's shrunk copy of material's date
// picker, which no package serves under these names: the validator of the days that can be chosen.
package c.c.b.b.x;

public class a_2 {

    public final c e;

    public a_2(c validator) {
        e = validator;
    }

    /**
     * Lets a day be chosen from a given day on.
     */
    public static class c {

        public final long from;

        public c(long from) {
            this.from = from;
        }

        public boolean f(long day) {
            return day >= from;
        }
    }
}
