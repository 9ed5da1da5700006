/*
 * Handles the broadcast sent by the alarm that MainHome sets. It starts an asynchronous wallpaper
 * change, then replaces job 24 with a new three-hour periodic WallpaperUpdate job. Because the
 * Wi-Fi-only setting is read again here, a changed preference applies to the new job.
 */
package com.cyrobex.dailybingwallpapers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Scheduler_Reciever extends BroadcastReceiver {

    public Scheduler_Reciever() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmReciever.change_wallpaper cw = new AlarmReciever.change_wallpaper(context, false);
        cw.execute();

        DBWOptions o = new DBWOptions(context);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // The old job is cancelled first, together with its old network constraint, before the
        // replacement is scheduled under the same id.
        jobScheduler.cancel(24);

        ComponentName componentName = new ComponentName(context, WallpaperUpdate.class);

        JobInfo.Builder builder = new JobInfo.Builder(24, componentName);

        builder.setPeriodic(3 * 60 * 60 * 1000);   //Time in Milliseconds
        if (o.overwifionly())
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        else
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        jobScheduler.schedule(builder.build());
    }
}
