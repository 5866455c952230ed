// Stand-in for the date picker's selection listener, part of the app's shrunk copy of material's
// date picker, which no package serves under these names.
package c.c.b.b.x;

public interface w<S> {

    void a(S selection);
}
