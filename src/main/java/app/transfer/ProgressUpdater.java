/*
 * Runnable that refreshes a transfer fragment's time, data, speed and percent views from a byte
 * count captured when it was built, reading and advancing the fragment's shared speed-sampling
 * fields.
 */
package app.transfer;

import java.util.Locale;

public class ProgressUpdater implements Runnable
{
    public final TransferFragment task;
    public final long transferred;

    public ProgressUpdater(TransferFragment task, long transferred)
    {
        this.task = task;
        this.transferred = transferred;
    }

    public void run()
    {
        String time = "Time " + (System.currentTimeMillis() - this.task.startTime) / 1000L + "s";
        String data = "Data " + this.task.formatSize(this.transferred) + " / " + this.task.formatSize(this.task.totalSize);
        // Speed is recomputed at most about once a second as bytes since the last sample divided
        // by elapsed milliseconds times 1024; for example, 2,048,000 bytes over 1000 ms shows
        // 2.00. The sample point then moves forward.
        if (System.currentTimeMillis() - this.task.lastSpeedTime > 1000L)
        {
            Double speed = (transferred - this.task.lastSpeedBytes) / ((System.currentTimeMillis() - this.task.lastSpeedTime) * 1024.);
            this.task.lastSpeedTime = System.currentTimeMillis();
            this.task.lastSpeedBytes = transferred;
            this.task.speedText.setText("Speed " + String.format(Locale.ENGLISH, "%.2f", speed) + "MB/s");
        }

        // Integer percent: 512 of 2048 bytes gives 25; a totalSize of zero makes this division
        // throw ArithmeticException.
        int i = (int) (transferred * 100 / this.task.totalSize);
        this.task.dataText.setText(data);
        this.task.timeText.setText(time);
        this.task.percentText.setText(String.valueOf(i));
        this.task.progressBar.setProgress(i);

        // Also refreshes the fragment's list adapter so its item rows redraw.
        this.task.itemAdapter.notifyDataSetChanged();
    }
}
