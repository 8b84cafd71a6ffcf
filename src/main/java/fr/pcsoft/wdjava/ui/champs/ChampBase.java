/*
 * Stores a field's tooltip text and pushes the tooltip, text colour and background colour onto the
 * view returned by getCompPrincipal. Each setter leaves the view alone while that view is null or,
 * for the text colour, not a TextView. Colours pass through ColorUtils.fromWDColor before they
 * reach Android.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Base des champs : bulle et couleurs (0xBBGGRR), appliquées à la vue principale.
 */
public abstract class ChampBase extends WDObjet implements IChamp {
   private String bulle = "";

   @Override
   public void setBulle(String bulle) {
      this.bulle = bulle;
      View vue = getCompPrincipal();
      if (vue != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // setTooltipText exists only from Android O. On older versions the text is still stored
         // and getBulle still returns it.
         vue.setTooltipText(bulle);
      }
   }

   @Override
   public WDChaine getBulle() {
      return new WDChaine(this.bulle);
   }

   @Override
   public void setCouleur(int couleur) {
      appliquerCouleur(couleur);
   }

   @Override
   public void setCouleurFond(int couleurFond) {
      appliquerCouleurFond(couleurFond);
   }

   protected void appliquerCouleur(int couleur) {
      View vue = getCompPrincipal();
      if (vue instanceof TextView) {
         ((TextView) vue).setTextColor(ColorUtils.fromWDColor(couleur));
      }
   }

   protected void appliquerCouleurFond(int couleurFond) {
      View vue = getCompPrincipal();
      if (vue != null) {
         vue.setBackgroundColor(ColorUtils.fromWDColor(couleurFond));
      }
   }
}
