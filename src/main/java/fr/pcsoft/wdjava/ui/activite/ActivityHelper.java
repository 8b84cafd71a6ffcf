package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Accès à l'activité au premier plan.
 */
public final class ActivityHelper {
   private ActivityHelper() {
   }

   public static Activity getCurrentActivity() {
      return AppManager.getInstance().getActiviteCourante();
   }
}
