/*
 * Calls DebugCommand.init again when one of the three role home screens resumes straight after a
 * home screen paused. onActivityPaused records whether the paused activity was a home screen, and
 * onActivityResumed records the same for the resumed one. Only both flags together trigger the
 * call; the other callbacks do nothing.
 */
package com.dalvatra.skzc.myskzcapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalvatra.customdebug.DebugCommand;
import com.dalvatra.skzc.myskzcapplication.ui.receptionist.ReceptionistHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.salesman.SalesmanHomeActivity;
import com.dalvatra.skzc.myskzcapplication.ui.user.UserHomeActivity;

public class AppRunningStatusCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Both flags are overwritten on every pause and resume, so they describe only the most recent
     * pause and resume.
     */
    private boolean mMainOnPaused = false,mMainOnResumed = false;
    public AppRunningStatusCallbacks(Context context){
        DebugCommand.init(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }
    //由后台切入前台  或 第一次启动
    @Override
    public void onActivityResumed(Activity activity) {

        if (activity instanceof ReceptionistHomeActivity) {
            mMainOnResumed = true;
        } else if (activity instanceof SalesmanHomeActivity) {
            mMainOnResumed = true;
        } else if (activity instanceof UserHomeActivity) {
            mMainOnResumed = true;
        }else{
            mMainOnResumed = false;
        }
        // Example: a home screen pauses and then resumes, as on return from the background, giving
        // true and true. Going from home to another screen and back sets mMainOnPaused to false
        // when the other screen pauses, so nothing is called.
        if(mMainOnPaused && mMainOnResumed){
            DebugCommand.init(activity);
        }
    }
    //由前台切入到后台
    @Override
    public void onActivityPaused(Activity activity) {

        if (activity instanceof ReceptionistHomeActivity) {
            mMainOnPaused = true;
        } else if (activity instanceof SalesmanHomeActivity) {
            mMainOnPaused = true;
        } else if (activity instanceof UserHomeActivity) {
            mMainOnPaused = true;
        }else{
            mMainOnPaused = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
