package app.transfer;

/**
 * A peer device: its label, its Wi-Fi Direct address and its avatar colour, all fixed once built.
 */
public class ShareTarget {
    public final String label;
    public final String address;
    public final String color;

    public ShareTarget(String label, String address, String color) {
        this.label = label;
        this.address = address;
        this.color = color;
    }
}
