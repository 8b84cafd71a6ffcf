package fr.pcsoft.wdjava.ui.masque;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Masques de dates, désignés par un identifiant. Le masque 1 est le format des dates du code,
 * "AAAAMMJJ" ; un masque inconnu reçoit un nouvel identifiant.
 */
public final class MasqueDate {
   private static final List<String> masques = new ArrayList<>(Arrays.asList("", "AAAAMMJJ"));

   private MasqueDate() {
   }

   public static synchronized String getFormat(int idFormat) {
      return idFormat >= 0 && idFormat < masques.size() ? masques.get(idFormat) : masques.get(1);
   }

   public static synchronized int getIdFormat(String format) {
      int id = masques.indexOf(format);
      if (id < 0) {
         masques.add(format);
         id = masques.size() - 1;
      }
      return id;
   }
}
