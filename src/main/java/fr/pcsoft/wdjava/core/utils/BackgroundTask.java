package fr.pcsoft.wdjava.core.utils;

/**
 * Traitement qui s'exécute de façon bloquante (execute) ou en arrière-plan (executeAsync) : dans ce
 * cas l'appelant n'attend pas et le résultat est remis à onResultAsync.
 */
public abstract class BackgroundTask extends BlockingTask {
   private boolean asynchrone = false;

   public final void executeAsync() {
      this.asynchrone = true;
      new Thread(this::launch).start();
   }

   @Override
   public void setResult(Object resultat) {
      super.setResult(resultat);
      if (this.asynchrone) {
         this.asynchrone = false;
         onResultAsync(resultat);
      }
   }

   /**
    * Résultat d'une exécution en arrière-plan.
    */
   protected void onResultAsync(Object resultat) {
   }
}
