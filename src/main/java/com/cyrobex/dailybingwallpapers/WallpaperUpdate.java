/*
 * JobService run by the periodic job 24: onStartJob starts an asynchronous wallpaper change and
 * reports the job finished at once, without waiting for it and without asking for a reschedule.
 */
package com.cyrobex.dailybingwallpapers;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class WallpaperUpdate extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AlarmReciever.change_wallpaper cw = new AlarmReciever.change_wallpaper(this, false);
        cw.execute();
        jobFinished(jobParameters, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        jobFinished(jobParameters, false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
