package fr.pcsoft.wdjava.core.context;

import java.util.HashSet;
import java.util.Set;

/**
 * Traitement (code d'un évènement d'un champ) en cours d'exécution. Les évènements notifiés
 * pendant le traitement sont considérés comme traités par lui : ils ne sont pas relancés tant
 * qu'il s'exécute.
 */
public class ContexteTraitement {
   private final Set<Integer> evenementsNotifies = new HashSet<>();

   public void notifierEvenement(int idEvenement) {
      this.evenementsNotifies.add(idEvenement);
   }

   public boolean isEvenementNotifie(int idEvenement) {
      return this.evenementsNotifies.contains(idEvenement);
   }
}
