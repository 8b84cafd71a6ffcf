package fr.pcsoft.wdjava.ui.font;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

/**
 * Police d'un style. Le masque indique les attributs que la police définit (NOM, GRAS,
 * ITALIQUE, SOULIGNE, BARRE, TAILLE) : une police partielle prend les autres de la police dont
 * elle hérite. La taille est en pixels.
 */
public class FontAttributes {
   public static final int NOM = 1, GRAS = 2, ITALIQUE = 4, SOULIGNE = 8, BARRE = 16, TAILLE = 32;
   private static final int TOUT = 63;

   private String name;
   private double size;
   private boolean bold;
   private boolean italic;
   private boolean underline;
   private boolean strikeThrough;
   private int masque;

   public FontAttributes(String name, double size, boolean bold, boolean italic, boolean underline, boolean strikeThrough, int masque) {
      this.name = name;
      this.size = size;
      this.bold = bold;
      this.italic = italic;
      this.underline = underline;
      this.strikeThrough = strikeThrough;
      this.masque = masque;
   }

   /**
    * @return la police par défaut : sans-serif, 14 sp
    */
   public static FontAttributes getDefaut() {
      float taille = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, Resources.getSystem().getDisplayMetrics());
      return new FontAttributes("sans-serif", taille, false, false, false, false, TOUT);
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
      this.masque |= NOM;
   }

   public double getSize() {
      return this.size;
   }

   public void setSize(double size) {
      this.size = size;
      this.masque |= TAILLE;
   }

   public boolean isBold() {
      return this.bold;
   }

   public void setBold(boolean bold) {
      this.bold = bold;
      this.masque |= GRAS;
   }

   public boolean isItalic() {
      return this.italic;
   }

   public void setItalic(boolean italic) {
      this.italic = italic;
      this.masque |= ITALIQUE;
   }

   public boolean isUnderline() {
      return this.underline;
   }

   public void setUnderline(boolean underline) {
      this.underline = underline;
      this.masque |= SOULIGNE;
   }

   public boolean isStrikeThrough() {
      return this.strikeThrough;
   }

   public void setStrikeThrough(boolean strikeThrough) {
      this.strikeThrough = strikeThrough;
      this.masque |= BARRE;
   }

   public boolean isComplete() {
      return this.masque == TOUT;
   }

   /**
    * @return la police complète : les attributs de cette police, les autres pris de la police
    *         parente (ou de la police par défaut)
    */
   public FontAttributes completer(FontAttributes parent) {
      FontAttributes p = parent != null ? parent : getDefaut();
      return new FontAttributes((this.masque & NOM) != 0 ? this.name : p.name, (this.masque & TAILLE) != 0 ? this.size : p.size,
            (this.masque & GRAS) != 0 ? this.bold : p.bold, (this.masque & ITALIQUE) != 0 ? this.italic : p.italic,
            (this.masque & SOULIGNE) != 0 ? this.underline : p.underline,
            (this.masque & BARRE) != 0 ? this.strikeThrough : p.strikeThrough, TOUT);
   }

   /**
    * Donne la police au pinceau.
    */
   public void appliquer(Paint pinceau) {
      int style = (this.bold ? Typeface.BOLD : 0) | (this.italic ? Typeface.ITALIC : 0);
      pinceau.setTypeface(Typeface.create(this.name, style));
      pinceau.setTextSize((float) this.size);
      pinceau.setUnderlineText(this.underline);
      pinceau.setStrikeThruText(this.strikeThrough);
   }

   /**
    * @return la largeur en pixels du texte écrit dans cette police
    * @param vue la vue où le texte sera écrit (peut être null : la largeur n'en dépend pas)
    */
   public int getLargeurTexte(String texte, View vue) {
      Paint pinceau = new Paint();
      appliquer(pinceau);
      return (int) Math.ceil(pinceau.measureText(texte));
   }
}
