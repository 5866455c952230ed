/*
 * Runs the FTP screen: its help button runs FtpHelpRunnable directly on the UI thread, with this
 * activity as the argument. Back does not leave at once but asks first, in a Yes/No dialog whose
 * buttons go to FtpCloseListener and FtpCancelListener, each given this activity.
 */
package com.ztech.share;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.transfer.FtpCancelListener;
import app.transfer.FtpCloseListener;
import app.transfer.FtpHelpRunnable;

/**
 * The FTP screen: a help dialog of four pages, and a question before leaving.
 */
public class ActivityFTP extends AppCompatActivity {

    public ActivityFTP context;
    public ActivityFTP activity;
    public AlertDialog helpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp);
        // Both fields point at the activity itself, so they hold a value only after onCreate has
        // run.
        context = this;
        activity = this;
        findViewById(R.id.ftp_help_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The runnable is called with run() on the UI thread, not started on a new thread.
                new FtpHelpRunnable(ActivityFTP.this).run();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so pressing Back does not finish the screen by
        // itself; only the dialog's buttons act.
        new AlertDialog.Builder(this)
                .setMessage("Close FTP?")
                .setPositiveButton("Yes", new FtpCloseListener(this))
                .setNegativeButton("No", new FtpCancelListener(this))
                .show();
    }
}
