package com.fenlavo.alarm.core;

import jobs.AlarmJobScheduler;
import loader.AlarmPrefs;

public class SDKAlarmLoaderServiceOreo extends AlarmJobScheduler {

    /**
     * Fixed id for this job.
     */
    public static final int JOB_ID = 0;

    public SDKAlarmLoaderServiceOreo()  {}

    @Override
    public final void onRunJob() {
        AlarmPrefs loader = SDKAlarmController.getInstance().loader;
        // Same loading step as SDKAlarmLoaderService, run as a job instead of a started service.
        if (loader != null) loader.load();
        else new RuntimeException("SDKAlarmLoader should not be null");
    }

}
