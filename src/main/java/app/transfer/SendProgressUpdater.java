/*
 * Sending side of the progress bookkeeping. It converts a segment-relative offset into the current
 * item's progress and status, then posts the total across items to ProgressUpdater on the UI
 * thread. Byte carry-over between segments of one item is keyed on fileIndex changing from
 * lastSegmentCount, and fileIndex 0 resets it.
 */
package app.transfer;

public class SendProgressUpdater implements Runnable {

    public final TransferFragment session;
    public final long offset;

    public SendProgressUpdater(TransferFragment session, long offset) {
        this.session = session;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (session.fileIndex == 0) {
            session.previousBytes = 0;
        }
        // A new segment started: keep the bytes of the finished one
        if (session.fileIndex != session.lastSegmentCount) {
            session.lastSegmentCount = session.fileIndex;
            session.previousBytes += session.currentBytes;
        }

        // Set only after the carry, so previousBytes took the finished segment's final offset
        // before this one replaces it.
        session.currentBytes = offset;
        long size = session.items[session.itemIndex].size;
        // With 60 bytes from earlier segments, offset 20 and size 100, computePercent receives 80
        // and 100.
        session.items[session.itemIndex].progress = TransferFragment.computePercent(session,
                session.currentBytes + session.previousBytes, size);

        session.items[session.itemIndex].status = session.formatSize(
                (session.currentBytes + session.previousBytes)) + " / " + session.formatSize(size);
        session.itemAdapter.notifyDataSetChanged();

        // Sizes of all earlier items plus the current item's bytes; items of 100 and 50 bytes with
        // itemIndex 1 and 30 bytes sent give 130.
        long totalTransferred = 0;
        for (int i = 0; i < session.itemIndex; ++i) {
            totalTransferred += session.items[i].size;
        }
        totalTransferred += session.currentBytes + session.previousBytes;
        session.activity.runOnUiThread(new ProgressUpdater(session,
                totalTransferred));
    }

}
