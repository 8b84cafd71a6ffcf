package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Etat de l'application : son contexte et l'activité au premier plan.
 */
public final class AppManager implements Application.ActivityLifecycleCallbacks {
   private static final AppManager instance = new AppManager();

   private Context context = null;
   private Activity activiteCourante = null;

   private AppManager() {
   }

   public static AppManager getInstance() {
      return instance;
   }

   /**
    * Appelé au lancement de l'application, par le lanceur.
    */
   public void init(Activity lanceur) {
      Application application = lanceur.getApplication();
      if (this.context != application) {
         this.context = application;
         application.registerActivityLifecycleCallbacks(this);
      }
      this.activiteCourante = lanceur;
   }

   public Context getContext() {
      return this.context;
   }

   public Activity getActiviteCourante() {
      return this.activiteCourante;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      this.activiteCourante = activity;
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
      this.activiteCourante = activity;
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      if (this.activiteCourante == activity) {
         this.activiteCourante = null;
      }
   }
}
