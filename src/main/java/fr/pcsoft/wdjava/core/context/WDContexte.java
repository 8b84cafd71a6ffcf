/*
 * Keeps a static, synchronized map from name to displayed internal window, shared by all threads;
 * registering null removes the name, so getFenetreInterne returns null for a name never set or
 * since removed.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetreInterne;

import java.util.HashMap;
import java.util.Map;

/**
 * Contexte de l'application : les fenêtres internes actuellement affichées, par nom.
 */
public final class WDContexte {
   private static final Map<String, WDFenetreInterne> fenetresInternes = new HashMap<>();

   private WDContexte() {
   }

   public static synchronized WDFenetreInterne getFenetreInterne(String nom) {
      return fenetresInternes.get(nom);
   }

   public static synchronized void setFenetreInterne(String nom, WDFenetreInterne fenetre) {
      if (fenetre == null) {
         fenetresInternes.remove(nom);
      } else {
         fenetresInternes.put(nom, fenetre);
      }
   }
}
