package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Description de l'écran d'accueil affiché au lancement. Les couleurs sont en 0xBBGGRR.
 */
public interface IWDSplashScreen {
   int getIdImageFond();

   int getModeAffichageImageFond();

   IWDDegrade getFondDegrade();

   int getCouleurFond();

   boolean isAvecAnimationChargement();

   int getIdNomApplication();

   int getIdLogo();

   int getIdMessageChargement();

   int getIdInfoVersion();

   int getCouleurLibelle();
}
