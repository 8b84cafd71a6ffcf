package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;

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

   /**
    * Lance l'activité depuis l'activité donnée ou, sans activité, depuis l'application.
    */
   public static void startActivity(Intent intent, Activity activite) {
      if (activite != null) {
         activite.startActivity(intent);
      } else {
         AppManager.getInstance().getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }
   }
}
