/*
 * Holds three panels laid out one width apart and moves them together by translation. A page
 * change slides all three by one width, lets the subclass shift the contents, and then resets the
 * translation to 0. Only one slide runs at a time, because a new page change or a touch-down first
 * ends the running slide. Touches arrive only through gererToucher, which the owner must forward.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Trois panneaux côte à côte [PREVIOUS][CURRENT][NEXT] dont seul le panneau courant est visible.
 * Un glissement du doigt au-delà du quart de la largeur, ou un appel à {@link #suivant} ou
 * {@link #precedent}, fait glisser les panneaux puis appelle {@link #onNext} ou
 * {@link #onPrevious} (qui décalent les contenus d'un panneau à l'autre) et
 * {@link #onPageChanged}. Sans hauteur imposée, les panneaux sont carrés.
 */
public abstract class SwipePanelHolder<T extends View> extends ViewGroup {
   private static final int DUREE_GLISSEMENT = 200;

   private final List<T> panneaux = new ArrayList<>(3);
   private float xAppui = 0;
   private boolean glissement = false;
   private ValueAnimator animation = null;

   public SwipePanelHolder(Context context) {
      super(context);
   }

   public abstract T createPanel(Context context);

   public abstract void onNext();

   public abstract void onPrevious();

   public abstract void onPageChanged();

   private List<T> getPanneaux() {
      // créés au premier usage : la sous-classe n'est pas encore initialisée dans ce constructeur
      if (this.panneaux.isEmpty()) {
         for (int i = 0; i < 3; i++) {
            T panneau = createPanel(getContext());
            this.panneaux.add(panneau);
            addView(panneau);
         }
      }
      return this.panneaux;
   }

   public T getPreviousPanel() {
      return getPanneaux().get(0);
   }

   public T getCurrentPanel() {
      return getPanneaux().get(1);
   }

   public T getNextPanel() {
      return getPanneaux().get(2);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int largeur = MeasureSpec.getSize(widthMeasureSpec);
      int hauteur = MeasureSpec.getSize(heightMeasureSpec);
      int mode = MeasureSpec.getMode(heightMeasureSpec);
      if (mode != MeasureSpec.EXACTLY) {
         // When the height is not fixed, an AT_MOST limit of 500 with a width of 300 gives 300,
         // and UNSPECIFIED gives the width, so the panels are square when there is room.
         hauteur = mode == MeasureSpec.AT_MOST ? Math.min(largeur, hauteur) : largeur;
      }
      for (T panneau : getPanneaux()) {
         panneau.measure(MeasureSpec.makeMeasureSpec(largeur, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hauteur, MeasureSpec.EXACTLY));
      }
      setMeasuredDimension(largeur, hauteur);
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      int largeur = r - l;
      for (int i = 0; i < 3; i++) {
         // Panel i spans from (i-1)*width to i*width, so a width of 300 puts the previous panel at
         // -300..0, the current one at 0..300 and the next one at 300..600.
         getPanneaux().get(i).layout((i - 1) * largeur, 0, i * largeur, b - t);
      }
   }

   private void decaler(float dx) {
      for (T panneau : getPanneaux()) {
         panneau.setTranslationX(dx);
      }
   }

   /**
    * Passe au panneau suivant, en glissant si anime.
    */
   public void suivant(boolean anime) {
      changerPage(true, anime);
   }

   /**
    * Passe au panneau précédent, en glissant si anime.
    */
   public void precedent(boolean anime) {
      changerPage(false, anime);
   }

   private void changerPage(final boolean suivant, boolean anime) {
      if (this.animation != null) {
         // Ending a running slide fires its end listener, so a pending page change runs its
         // callbacks before the new one starts.
         this.animation.end();
      }
      glisserVers(suivant ? -getWidth() : getWidth(), anime, new Runnable() {
         @Override
         public void run() {
            if (suivant) {
               onNext();
            } else {
               onPrevious();
            }
            // After the callbacks have moved the contents between panels, the translation returns
            // to 0 so the panels sit in their laid-out slots again.
            decaler(0);
            for (T panneau : getPanneaux()) {
               panneau.invalidate();
            }
            onPageChanged();
         }
      });
   }

   private void glisserVers(float cible, boolean anime, final Runnable fin) {
      float depart = getCurrentPanel().getTranslationX();
      // With no animation, a zero width (not yet laid out) or nothing to move, the panels jump to
      // the target and the completion runs at once.
      if (!anime || getWidth() == 0 || depart == cible) {
         decaler(cible);
         if (fin != null) {
            fin.run();
         }
         return;
      }
      this.animation = ValueAnimator.ofFloat(depart, cible).setDuration(DUREE_GLISSEMENT);
      this.animation.addUpdateListener(a -> decaler((Float) a.getAnimatedValue()));
      this.animation.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator a) {
            // This is cleared first so that a page change started from the completion does not try
            // to end this finished animation.
            animation = null;
            if (fin != null) {
               fin.run();
            }
         }
      });
      this.animation.start();
   }

   /**
    * Suit le doigt posé sur un panneau (coordonnées de l'écran).
    */
   public void gererToucher(MotionEvent evt) {
      int action = evt.getActionMasked();
      // The offset is in screen coordinates, so it stays stable while the panels under the finger
      // are being translated.
      float dx = evt.getRawX() - this.xAppui;
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            if (this.animation != null) {
               this.animation.end();
            }
            this.xAppui = evt.getRawX();
            this.glissement = false;
            break;
         case MotionEvent.ACTION_MOVE:
            // Below the minimum distance the panels stay put, so a tap does not move them; once
            // that distance is passed, dragging goes on even back under it.
            if (Math.abs(dx) >= UtilsUI.DISTANCE_SCROLL_MIN) {
               this.glissement = true;
            }
            if (this.glissement) {
               decaler(dx);
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            if (this.glissement) {
               // With a width of 400, a drag of 100 px or more to the left goes to the next page
               // and 100 px or more to the right goes to the previous one; a cancel never changes
               // the page.
               if (action == MotionEvent.ACTION_UP && dx <= -getWidth() / 4f) {
                  suivant(true);
               } else if (action == MotionEvent.ACTION_UP && dx >= getWidth() / 4f) {
                  precedent(true);
               } else {
                  // A short drag or a cancelled gesture slides back to the current page without
                  // any callbacks.
                  glisserVers(0, true, null);
               }
            }
            this.glissement = false;
            break;
      }
   }
}
