/*
 * Updates the current item's progress from a new byte offset, then posts the running total over
 * all items to a ProgressUpdater on the UI thread. offset counts bytes within the current segment.
 * previousBytes adds up the segments of the same item that have finished, and a finished segment
 * is detected when fileIndex moves away from lastSegmentCount.
 */
package app.transfer;

public class ReceiveProgressUpdater implements Runnable {

    public final TransferFragment session;
    public final long offset;

    public ReceiveProgressUpdater(TransferFragment session, long offset) {
        this.session = session;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Index 0 marks the first segment, so bytes carried over from an earlier transfer are
        // dropped.
        if (session.fileIndex == 0) {
            session.previousBytes = 0;
        }
        // A new segment started: keep the bytes of the finished one
        if (session.fileIndex != session.lastSegmentCount) {
            session.lastSegmentCount = session.fileIndex;
            session.previousBytes += session.currentBytes;
        }

        // This assignment comes after the carry above, so the carried value is the previous
        // segment's last offset, not the new one.
        session.currentBytes = offset;
        long size = session.items[session.itemIndex].size;
        // Progress counts all segments so far; with previousBytes 60, offset 20 and size 100,
        // computePercent gets 80 of 100.
        session.items[session.itemIndex].progress = TransferFragment.computePercent(session,
                session.currentBytes + session.previousBytes, size);

        // The status reads as "transferred / size", with both values passed through formatSize.
        session.items[session.itemIndex].status = session.formatSize(
                (session.currentBytes + session.previousBytes)) + " / " + session.formatSize(size);
        session.itemAdapter.notifyDataSetChanged();

        // Example: items of 100 and 50 bytes, itemIndex 1, 30 bytes sent gives 130.
        long totalTransferred = 0;
        for (int i = 0; i < session.itemIndex; ++i) {
            totalTransferred += session.items[i].size;
        }
        totalTransferred += session.currentBytes + session.previousBytes;
        session.activity.runOnUiThread(new ProgressUpdater(session,
                totalTransferred));
    }

}
