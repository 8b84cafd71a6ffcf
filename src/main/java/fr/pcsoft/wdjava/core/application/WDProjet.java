/*
 * Registry that the generated project subclass fills. The constructor publishes the object as the
 * static instance. lancer then runs declarerRessources, where the subclass registers windows,
 * associated files and globals through the protected ajouter methods, then trtInitProjet, then
 * opens the first window. Windows keep their registration order, so the first one added is the one
 * opened. Associated files are keyed by their upper-cased file name without folders.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Projet de l'application : ses fenêtres, ses fenêtres internes, ses fichiers associés (ressources
 * Android) et ses variables globales. La classe générée du projet en hérite.
 */
public abstract class WDProjet {
   /**
    * Holds the last project constructed; it is null before any exists, which AppManager.getCharset
    * tests.
    */
   private static WDProjet instance = null;

   /**
    * LinkedHashMap keeps insertion order, which getPremiereFenetre relies on.
    */
   private final Map<String, WDFenetre> fenetres = new LinkedHashMap<>();
   private final Set<String> fenetresInternes = new HashSet<>();
   private final Map<String, Integer> fichiersAssocies = new HashMap<>();
   private final Map<String, WDObjet> variablesGlobales = new HashMap<>();
   private int langueCourante = 0;
   private int[] paletteCouleurs = new int[0];

   protected WDProjet() {
      instance = this;
   }

   public static WDProjet getInstance() {
      return instance;
   }

   /**
    * Lancement du projet : ressources, code d'initialisation puis ouverture de la première fenêtre.
    */
   public void lancer() {
      declarerRessources();
      trtInitProjet();
      getPremiereFenetre().ouvrir();
   }

   protected final void setLangueProjet(int[] langues, int[] alphabets, int langueCourante, boolean langueSysteme) {
      // Only the current language index is stored; the other arguments are not kept.
      this.langueCourante = langueCourante;
   }

   protected final void setPaletteCouleurGabarit(int[] couleurs) {
      this.paletteCouleurs = couleurs;
   }

   protected final void ajouterFenetre(String nom, WDFenetre fenetre) {
      // The window gets its name before registration; adding a second window under the same name
      // replaces the first.
      fenetre.setNom(nom);
      this.fenetres.put(nom, fenetre);
   }

   protected final void ajouterFenetreInterne(String nom) {
      this.fenetresInternes.add(nom);
   }

   public final WDFenetre getFenetre(String nom) {
      return this.fenetres.get(nom);
   }

   public final WDFenetre getPremiereFenetre() {
      // Throws NoSuchElementException if no window was added, so declarerRessources must add at
      // least one before lancer reaches this call.
      return this.fenetres.values().iterator().next();
   }

   /**
    * Associe le nom d'un fichier du projet à la ressource Android qui le contient.
    */
   protected final void ajouterFichierAssocie(String chemin, int idRessource, String options) {
      // Paths are reduced to their file name, so two files with the same name in different folders
      // share one key, and the later one wins.
      this.fichiersAssocies.put(nomFichier(chemin), idRessource);
   }

   /**
    * Ressource associée à un fichier du projet, par son nom ou son chemin ; 0 si aucune.
    */
   public final int getIdFichierAssocie(String chemin) {
      Integer id = this.fichiersAssocies.get(nomFichier(chemin));
      // 0 is the "no resource" value.
      return id != null ? id : 0;
   }

   private static String nomFichier(String chemin) {
      // Takes whichever separator, backslash or slash, comes last; e.g. "C:\Images\Logo.png" gives
      // "LOGO.PNG". With no separator the maximum is -1, so the whole string is upper-cased.
      return chemin.substring(Math.max(chemin.lastIndexOf('\\'), chemin.lastIndexOf('/')) + 1).toUpperCase();
   }

   protected final void ajouterVariableGlobale(String nom, WDObjet variable) {
      this.variablesGlobales.put(nom, variable);
   }

   protected abstract void declarerRessources();

   public void trtInitProjet() {
   }

   public abstract int getInfoPlateforme(EWDInfoPlateforme info);

   public abstract String getAdresseEmail();

   public abstract int getIdNomApplication();

   public abstract String getNomAPK();

   public abstract String getNomAnalyse();

   public abstract String getNomConfiguration();

   public abstract String getNomProjet();

   public abstract String getNomSociete();

   public abstract String getPackageRacine();

   public abstract String getVersionApplication();

   public abstract boolean isAffectationTableauParCopie();

   public abstract boolean isAssistanceAutoHFActive();

   public abstract boolean isCreationAutoFichierDonnees();

   public abstract boolean isModeAnsi();

   public abstract boolean isUniteAffichageLogique();

   public abstract String getFichierWDM();

   public abstract int getIdIconeApplication();

   public abstract String getMotDePasseAnalyse();

   public abstract boolean isActiveThemeMaterialDesign();

   public abstract boolean isIgnoreErreurCertificatHTTPS();

   public abstract boolean isModeGestionFichierMultiUtilisateur();
}
