package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Cadre d'un élément : un fond et une bordure. Un cadre créé avec une couleur de fond la garde
 * (couleur fixe) ; sinon son fond prend la couleur que lui donne le style de l'élément dessiné.
 */
public class Cadre {
   private int couleurFond;
   private final boolean couleurFondFixe;
   private final int couleurBord;
   private final int epaisseurBord;
   private final Paint pinceau = new Paint();

   /**
    * @param couleurFond couleur ARGB du fond (0 : transparent, pris du style)
    * @param couleurBord couleur ARGB de la bordure
    * @param epaisseurBord épaisseur de la bordure en pixels (0 : pas de bordure)
    */
   public Cadre(int couleurFond, int couleurBord, int epaisseurBord) {
      this.couleurFond = couleurFond;
      this.couleurFondFixe = couleurFond != 0;
      this.couleurBord = couleurBord;
      this.epaisseurBord = epaisseurBord;
   }

   public void setCouleurFond(int couleurFond) {
      if (!this.couleurFondFixe) {
         this.couleurFond = couleurFond;
      }
   }

   public boolean isCouleurFondFixe() {
      return this.couleurFondFixe;
   }

   /**
    * Dessine le cadre sur toute la surface de la vue.
    */
   public void dessiner(Canvas c, View vue, Paint pinceau) {
      dessiner(c, 0, 0, vue.getWidth(), vue.getHeight(), pinceau);
   }

   /**
    * Dessine le cadre dans le rectangle donné, avec le pinceau donné ou, s'il est null, celui du
    * cadre.
    */
   public void dessiner(Canvas c, int x, int y, int largeur, int hauteur, Paint pinceau) {
      Paint p = pinceau != null ? pinceau : this.pinceau;
      if (this.couleurFond != 0) {
         p.setStyle(Paint.Style.FILL);
         p.setColor(this.couleurFond);
         c.drawRect(x, y, x + largeur, y + hauteur, p);
      }
      if (this.epaisseurBord > 0) {
         float demi = this.epaisseurBord / 2f;
         p.setStyle(Paint.Style.STROKE);
         p.setStrokeWidth(this.epaisseurBord);
         p.setColor(this.couleurBord);
         c.drawRect(x + demi, y + demi, x + largeur - demi, y + hauteur - demi, p);
      }
   }
}
