package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.thread.MainThread;

/**
 * Appel d'une procédure de rappel, dans le thread UI ou dans le thread de l'appelant.
 */
public final class WDCallback {
   private final CallbackReference procedure;
   private final boolean threadUI;

   private WDCallback(CallbackReference procedure, boolean threadUI) {
      this.procedure = procedure;
      this.threadUI = threadUI;
   }

   /**
    * @param nbParametres nombre de paramètres attendus par la procédure (-1 : quelconque)
    * @param threadUI vrai pour appeler la procédure dans le thread UI
    */
   public static WDCallback create(CallbackReference procedure, int nbParametres, boolean threadUI) {
      return new WDCallback(procedure, threadUI);
   }

   public void executer(WDObjet... parametres) {
      if (this.threadUI) {
         MainThread.executerDansThreadUI(() -> this.procedure.appeler(parametres));
      } else {
         this.procedure.appeler(parametres);
      }
   }
}
