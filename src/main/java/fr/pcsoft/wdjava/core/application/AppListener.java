package fr.pcsoft.wdjava.core.application;

/**
 * Écouteur des étapes de la vie de l'application (voir AppManager.addListener).
 */
public abstract class AppListener {
   /**
    * L'application passe en arrière-plan : plus aucune de ses activités n'est visible.
    */
   public void onStop() {
   }
}
