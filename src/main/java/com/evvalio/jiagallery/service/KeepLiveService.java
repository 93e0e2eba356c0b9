/*
 * Job service that, when created, schedules a periodic job targeting the service itself; the job
 * does no work when it runs. onCreate publishes the instance through a static field and then calls
 * startJobScheduler; stopJobScheduler cancels the scheduled jobs and stops the service.
 */
package com.evvalio.jiagallery.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

@TargetApi(21)
public class KeepLiveService extends JobService {

    /**
     * Set in onCreate and never cleared, so getInstance returns null only before the first
     * creation.
     */
    private  static KeepLiveService _instance;
    private JobScheduler jobScheduler;

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
        //申请JobScheduler
        startJobScheduler();
    }

    public static KeepLiveService getInstance(){
        return _instance;
    }

    public void startJobScheduler(){
        try {
            // Job id 1 is fixed, so scheduling again replaces the pending job with that id rather
            // than adding another.
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(getPackageName(), KeepLiveService.class.getName()));
            // 15 * 60 * 1000 = 900000 ms, a 15-minute period.
            builder.setPeriodic(15 * 60 * 1000L);
            // A persisted job survives a device reboot.
            builder.setPersisted(true);
            if (jobScheduler == null) {
                jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }
            jobScheduler.schedule(builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopJobScheduler(){
        // Does nothing unless startJobScheduler obtained the scheduler; cancelAll removes every
        // job this app has scheduled, not only id 1.
        if(jobScheduler!=null) {
            jobScheduler.cancelAll();
            jobScheduler = null;
            stopSelf();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false tells the system the job finished at once, so each periodic run only
        // brings the service up.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
