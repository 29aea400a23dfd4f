/*
 * Tracks which activity is currently resumed and lazily holds one IceAllatroGlue for the whole
 * process. onCreate registers the app for activity lifecycle callbacks; only resume and pause do
 * work. get casts the application context, so it works only when this class is the manifest's
 * application.
 */
package com.tornelia.icedroidplus.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** The app's process: knows the activity in front and holds the digital-key glue. */
public class IceApp extends Application implements Application.ActivityLifecycleCallbacks {
  /**
   * Null from an activity's pause until the next resume.
   */
  private Activity mCurrentActivity;
  private IceAllatroGlue mIceAllatroGlue;

  public static IceApp get(Context context) {
    return (IceApp) context.getApplicationContext();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(this);
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  /**
   * Synchronized so two threads asking at the same moment get the same single instance.
   */
  public synchronized IceAllatroGlue getIceAllatroGlue() {
    if (mIceAllatroGlue == null) {
      mIceAllatroGlue = new IceAllatroGlue();
    }
    return mIceAllatroGlue;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    mCurrentActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Clears only when the paused activity is the recorded one, so a pause arriving after another
    // activity's resume leaves the newer one in place.
    if (mCurrentActivity == activity) {
      mCurrentActivity = null;
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
