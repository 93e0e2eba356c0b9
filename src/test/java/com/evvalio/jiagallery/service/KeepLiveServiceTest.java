/*
 * Checks that starting the app launches KeepLiveService, and that creating the service schedules
 * exactly one periodic, persisted job aimed at the service itself. It then checks that
 * stopJobScheduler cancels that job.
 */
package com.evvalio.jiagallery.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keeping the process alive. */
public class KeepLiveServiceTest extends ServerTest {

    @Test
    public void keepTheProcessAlive() {
        // The service was started while the application was set up, so its Intent is already
        // queued on the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.application).getNextStartedService();
        assertEquals(KeepLiveService.class.getName(), started.getComponent().getClassName());

        KeepLiveService service = Robolectric.buildService(KeepLiveService.class, started).create().get();
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertTrue(jobs.get(0).isPeriodic());
        assertTrue(jobs.get(0).isPersisted());
        assertEquals(KeepLiveService.class.getName(), jobs.get(0).getService().getClassName());
        // A false return from onStartJob tells the scheduler the job's work is already done.
        assertFalse(service.onStartJob(null));

        service.stopJobScheduler();
        // Stopping leaves the scheduler with no pending jobs.
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
