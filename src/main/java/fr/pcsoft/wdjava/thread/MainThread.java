package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Exécution de traitements dans le thread principal (thread UI).
 */
public final class MainThread {
   private static Handler handler = null;

   private MainThread() {
   }

   public static synchronized Handler getHandler() {
      if (handler == null) {
         handler = new Handler(Looper.getMainLooper());
      }
      return handler;
   }

   public static boolean isMainThread() {
      return Looper.myLooper() == Looper.getMainLooper();
   }

   /**
    * Exécute le traitement dans le thread UI : immédiatement si l'appelant y est déjà.
    */
   public static void executerDansThreadUI(Runnable traitement) {
      if (isMainThread()) {
         traitement.run();
      } else {
         getHandler().post(traitement);
      }
   }

   /**
    * Exécute le traitement plus tard dans le thread UI, une fois le traitement courant terminé.
    */
   public static void executerPlusTard(Runnable traitement) {
      getHandler().post(traitement);
   }
}
