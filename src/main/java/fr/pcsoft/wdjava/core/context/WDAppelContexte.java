package fr.pcsoft.wdjava.core.context;

/**
 * Contexte d'appel du thread courant.
 */
public class WDAppelContexte {
   private static final ThreadLocal<WDAppelContexte> contextes = ThreadLocal.withInitial(WDAppelContexte::new);

   public static WDAppelContexte getContexte() {
      return contextes.get();
   }
}
