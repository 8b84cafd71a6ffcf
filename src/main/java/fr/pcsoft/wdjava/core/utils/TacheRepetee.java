package fr.pcsoft.wdjava.core.utils;

/**
 * Tâche répétée à intervalle régulier dans le thread UI.
 */
public abstract class TacheRepetee extends WDTimer {
   protected TacheRepetee(int intervalle) {
      super(intervalle);
   }
}
