package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.GregorianCalendar;

/**
 * Utilitaires du runtime : calendriers, dates et nombres.
 */
public final class CoreUtils {
   private CoreUtils() {
   }

   /**
    * @return un calendrier grégorien positionné à l'instant présent
    */
   public static GregorianCalendar createCalendar() {
      return new GregorianCalendar();
   }

   /**
    * Convertit une valeur en date.
    *
    * @param valeur la valeur (date ou chaîne "AAAAMMJJ")
    * @param erreurSiInvalide lève une erreur si la valeur n'est pas une date valide
    * @param copie renvoie une nouvelle date même si la valeur en est déjà une
    */
   public static WDDate toWDDate(WDObjet valeur, boolean erreurSiInvalide, boolean copie) {
      WDDate date = valeur.isDate() && !copie ? (WDDate) valeur : new WDDate(valeur.getString());
      if (erreurSiInvalide && !date.isValide()) {
         WDErreurManager.raiseError("Invalid date: " + valeur.getString());
      }
      return date;
   }

   /**
    * Lit une date écrite selon un masque (AAAA, AA, MM, M, JJ, J ; les autres caractères sont
    * recopiés tels quels).
    *
    * @return la date au format "AAAAMMJJ", ou une chaîne vide si le texte ne suit pas le masque
    */
   public static String parseDate(String texte, String masque) {
      int annee = 0, mois = 0, jour = 0, pos = 0;
      for (int i = 0; i < masque.length(); ) {
         char c = masque.charAt(i);
         int n = 1;
         while (i + n < masque.length() && masque.charAt(i + n) == c) {
            n++;
         }
         i += n;
         if (c == 'A' || c == 'M' || c == 'J') {
            int fin = pos;
            int max = c == 'A' && n >= 4 ? 4 : 2;
            while (fin < texte.length() && fin - pos < max && Character.isDigit(texte.charAt(fin))) {
               fin++;
            }
            if (fin == pos || (n > 1 && fin - pos < Math.min(n, max))) {
               return "";
            }
            int valeur = Integer.parseInt(texte.substring(pos, fin));
            pos = fin;
            if (c == 'A') {
               annee = n >= 4 ? valeur : 2000 + valeur;
            } else if (c == 'M') {
               mois = valeur;
            } else {
               jour = valeur;
            }
         } else {
            for (int k = 0; k < n; k++, pos++) {
               if (pos >= texte.length() || texte.charAt(pos) != c) {
                  return "";
               }
            }
         }
      }
      if (pos != texte.length()) {
         return "";
      }
      return new WDDate(annee, mois, jour).getString();
   }

   /**
    * @return le nombre écrit sur au moins nbChiffres chiffres, complété par des zéros à gauche
    */
   public static String formatNumber(int nombre, int nbChiffres) {
      StringBuilder s = new StringBuilder(String.valueOf(nombre));
      while (s.length() < nbChiffres) {
         s.insert(0, '0');
      }
      return s.toString();
   }
}
