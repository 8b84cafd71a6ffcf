package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.context.ContexteTraitement;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Champ placé dans un conteneur : ses composants sont créés quand il y est placé
 * ({@link #setPere}), et ses évènements exécutent {@link #executerTraitement}.
 */
public abstract class AbstractChamp extends ChampBase {
   protected ChampConteneur pere = null;

   /**
    * Crée les composants du champ (sa vue principale).
    */
   protected abstract void creerComposants();

   /**
    * Initialise le champ : crée ses composants s'ils ne le sont pas.
    */
   public void init() {
      if (getCompPrincipal() == null) {
         creerComposants();
      }
   }

   /**
    * Place le champ dans le conteneur.
    */
   public void setPere(ChampConteneur pere) {
      this.pere = pere;
      init();
      pere.ajouterChamp(this);
   }

   protected boolean isFenetreCree() {
      return this.pere != null && getCompPrincipal() != null;
   }

   /**
    * Le runtime n'a qu'un agencement par fenêtre : aucun changement d'agencement n'a lieu.
    */
   protected boolean isChangementAgencementEnCours() {
      return false;
   }

   public void repeindreChamp() {
      View vue = getCompPrincipal();
      if (vue != null) {
         vue.invalidate();
      }
   }

   /**
    * Exécute le traitement de l'évènement, sauf si le traitement en cours l'a déjà notifié.
    */
   public final WDObjet appelPCode(int idEvenement) {
      WDAppelContexte appel = WDAppelContexte.getContexte();
      ContexteTraitement englobant = appel.getContexteTraitement();
      if (englobant != null && englobant.isEvenementNotifie(idEvenement)) {
         return null;
      }
      appel.setContexteTraitement(new ContexteTraitement());
      try {
         return executerTraitement(idEvenement);
      } finally {
         appel.setContexteTraitement(englobant);
      }
   }

   /**
    * Traitement d'un évènement du champ : aucun par défaut.
    */
   protected WDObjet executerTraitement(int idEvenement) {
      return null;
   }

   public ElementProjet getElementProjet() {
      return this.pere;
   }

   /**
    * Retire le champ de son conteneur.
    */
   public void release() {
      View vue = getCompPrincipal();
      if (vue != null && vue.getParent() instanceof ViewGroup) {
         ((ViewGroup) vue.getParent()).removeView(vue);
      }
      this.pere = null;
   }

   public boolean isCalendrier() {
      return false;
   }

   public boolean isSauverValeurEnFinEditionZR() {
      return false;
   }

   /**
    * @return la propriété liée à une rubrique par attribut automatique, null si aucune
    */
   public EWDPropriete getProprietePourAttributAuto() {
      return null;
   }
}
