package fr.pcsoft.wdjava.core.context;

/**
 * Contexte d'appel du thread courant.
 */
public class WDAppelContexte {
   private static final ThreadLocal<WDAppelContexte> contextes = new ThreadLocal<WDAppelContexte>() {
      @Override
      protected WDAppelContexte initialValue() {
         return new WDAppelContexte();
      }
   };

   public static WDAppelContexte getContexte() {
      return contextes.get();
   }

   private ContexteTraitement contexteTraitement = null;

   /**
    * @return le traitement en cours d'exécution dans ce thread, null hors d'un traitement.
    */
   public ContexteTraitement getContexteTraitement() {
      return this.contexteTraitement;
   }

   public void setContexteTraitement(ContexteTraitement contexte) {
      this.contexteTraitement = contexte;
   }
}
