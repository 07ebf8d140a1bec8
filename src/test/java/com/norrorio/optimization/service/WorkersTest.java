package com.norrorio.optimization.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // What work-testing's WorkManagerTestInitHelper does (2.7.1 is not served): each enqueued
        // work runs at once on the calling thread, on a database that the main thread may use.
        Configuration config = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    WorkInfo.State run(OneTimeWorkRequest request) throws Exception {
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        shadowOf(Looper.getMainLooper()).idle();
        return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
    }

    @Test
    public void batteryWorkSucceeds() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BetteryWork.class)
                .setInputData(new Data.Builder().putInt("level", 100).build()).build();
        assertEquals(WorkInfo.State.SUCCEEDED, run(request));
    }
}
