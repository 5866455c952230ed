/*
 * Holds two mutable strings, first and second, with no other behaviour.
 */
package app.transfer;

public class StringPair {

    public String first;

    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
