package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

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
         // une nouvelle application (un nouveau processus) : aucune de ses activités n'est encore visible
         this.context = application;
         this.nbActivitesVisibles = 0;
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
      ++this.nbActivitesVisibles;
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
      if (--this.nbActivitesVisibles == 0) {
         for (AppListener listener : new ArrayList<>(this.listeners)) {
            listener.onStop();
         }
      }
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

   private final List<AppListener> listeners = new ArrayList<>();
   private int nbActivitesVisibles = 0;

   public synchronized void addListener(AppListener listener) {
      this.listeners.add(listener);
   }

   /**
    * Vrai quand l'application est en arrière-plan (aucune de ses activités n'est visible).
    */
   public boolean isSuspended() {
      return this.nbActivitesVisibles <= 0;
   }

   public PackageManager getPackageManager() {
      return this.context.getPackageManager();
   }

   /**
    * Jeu de caractères des chaînes de l'application.
    */
   public String getCharset() {
      return WDProjet.getInstance() != null && WDProjet.getInstance().isModeAnsi() ? "windows-1252" : "UTF-8";
   }

   public int getDisplayDensity() {
      return this.context.getResources().getDisplayMetrics().densityDpi;
   }

   /**
    * Lève une PermissionException si l'une des permissions n'est pas accordée.
    */
   public void checkPermissions(String[] permissions) throws PermissionException {
      for (String permission : permissions) {
         if (this.context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            throw new PermissionException(permission);
         }
      }
   }

   /**
    * Demande à l'utilisateur les permissions qui ne sont pas accordées ; lève alors une
    * PermissionException : le traitement pourra être refait une fois la permission accordée.
    */
   public void requestPermissions(String... permissions) throws PermissionException {
      try {
         checkPermissions(permissions);
      } catch (PermissionException e) {
         if (this.activiteCourante != null) {
            this.activiteCourante.requestPermissions(permissions, 0);
         }
         throw e;
      }
   }
}
