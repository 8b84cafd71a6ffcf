/*
 * Sets up the project object that the runtime starts from. The nested launcher names this class.
 * The constructor builds the two windows and the internal window, records itself as the shared
 * instance, sets the language and colour palette, and registers the windows by name. When the
 * project is initialised, trtInitProjet loads the saved scanner type into a named global variable.
 * The other overrides return fixed settings to the framework: screen metrics, resource mappings,
 * names, version and feature switches.
 */
package net.taldevel.diplomachecker.wdgen;

import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import net.taldevel.diplomachecker.R;

/**
 * <p>
 * Classe projet de l'application DiplomaChecker.
 * </p>
 * <p>
 * Cette classe contient les méthodes nécessaires à la création du projet en cours.
 * </p>
 */
public class GWDPDiplomaChecker extends WDProjet
{

  /**
   * Liste des fenêtres de l'application.
   */
  public GWDFFEN_Menu mWD_FEN_Menu;
  public GWDFFEN_ScanQRCode mWD_FEN_ScanQRCode;
  
  /**
   * Liste des fenêtres internes de l'application.
   */
  public GWDFIFI_Parametres mWD_FI_Parametres;
  
  /**
   * Variable globale de l'application.
   */
  public static WDObjet vWD_gnTypeScannerUtilise = WDVarNonAllouee.ref;

  /**
   * Instance de l'application. Permet d'accèder aux méthodes de la classe.
   */
  private static GWDPDiplomaChecker ms_instance = null;

  /**
   * Version de l'application.
   */
  private static final String VERSION = "1.0.25.0";

  // Package racine de l'application
  private static final String PACKAGE = "net.taldevel.diplomachecker";

  
  /**
   * Returns whatever instance the constructor last stored, so it stays null until a project object
   * has been built.
   */
  public static GWDPDiplomaChecker getInstance()
  {
    return ms_instance;
  }

  public GWDPDiplomaChecker()
  {
    super();
    this.mWD_FEN_Menu = new GWDFFEN_Menu();
    this.mWD_FEN_ScanQRCode = new GWDFFEN_ScanQRCode();
    this.mWD_FI_Parametres = new GWDFIFI_Parametres();
    // The instance is published here, before language, palette and window registration finish, so
    // getInstance already returns this object while the rest of the constructor runs.
    ms_instance = this;

    setLangueProjet(new int[] {1}, new int[] {0}, 1, false);
    setPaletteCouleurGabarit(new int[] {0xF48542, 0x313FD2, 0xA6F2, 0x4F900D, 0xA95CF8, 0xB86592, 0xB74A5E, 0xA5A595, 0x654E44, 0x383838, 0x0});

    // Ajout des fenêtres du projet.
    ajouterFenetre("FEN_Menu", this.mWD_FEN_Menu);
    
    // Windows are registered with both a name and their object. The internal window below is
    // registered by name only, and its object is looked up on demand in getFI_Parametres.
    ajouterFenetre("FEN_ScanQRCode", this.mWD_FEN_ScanQRCode);
    
    // Ajout des fenêtres internes du projet.
    ajouterFenetreInterne("FI_Paramètres");
    
  }

  /**
   * Accesseur pour la fenêtre : FEN_Menu <br>
   * Permet d'accéder à une fenetre de l'application.
   * <return> : Fenêtre d'accés (GWDFFEN_Menu).
   */
  public GWDFFEN_Menu getFEN_Menu()
  {
    // checkOuverture runs on every access before the same window object built in the constructor
    // is returned. The accessor never creates a new window.
    this.mWD_FEN_Menu.checkOuverture();
    return this.mWD_FEN_Menu;
  }

  /**
   * Accesseur pour la fenêtre : FEN_ScanQRCode <br>
   * Permet d'accéder à une fenetre de l'application.
   * <return> : Fenêtre d'accés (GWDFFEN_ScanQRCode).
   */
  public GWDFFEN_ScanQRCode getFEN_ScanQRCode()
  {
    this.mWD_FEN_ScanQRCode.checkOuverture();
    return this.mWD_FEN_ScanQRCode;
  }
  
  /**
   * Accesseur pour la fenêtre interne : FI_Paramètres <br>
   * Permet d'accéder à une fenêtre interne de l'application.
   * <return> : Fenêtre interne d'appel (GWDFIFI_Parametres).
   */
  public GWDFIFI_Parametres getFI_Parametres()
  {
    // The returned context is discarded.
    WDAppelContexte.getContexte();
    GWDFIFI_Parametres _fenetre = (GWDFIFI_Parametres)WDContexte.getFenetreInterne("FI_Paramètres");
    // The lookup uses the accented name "FI_Paramètres", which must match the constructor's
    // registration. If the context yields no window under that name, the object built in the
    // constructor is returned instead.
    return (_fenetre == null ? this.mWD_FI_Parametres : _fenetre);
  }

  @Override
 	public void trtInitProjet()
  {
    // The string form of WDEntier4(1) is the default for a missing "TYPE_SCANNER" parameter. For
    // example, a first run with nothing saved leaves the global at 1, while a saved value replaces
    // it. The variable is then registered under the accented name "gnTypeScannerUtilisé".
    vWD_gnTypeScannerUtilise = new WDEntier4();
    vWD_gnTypeScannerUtilise.setValeur(WDAPIPersist.chargeParametre("TYPE_SCANNER", new WDEntier4(1).getString()));
    super.ajouterVariableGlobale("gnTypeScannerUtilisé", vWD_gnTypeScannerUtilise);
  
  }
 	
  @Override
	public int getInfoPlateforme(EWDInfoPlateforme ASource)
  {
    // Fixed reference metrics are returned whatever the device: for example, a screen 320 wide by
    // 568 high at 160 dpi, with a 48-unit action bar.
    switch (ASource)
    {
      case DPI_ECRAN:
        return 160;

      case HAUTEUR_BARRE_SYSTEME:
        return 25;

      case HAUTEUR_BARRE_TITRE:
        return 25;

      case HAUTEUR_ACTION_BAR:
        return 48;

      case HAUTEUR_BARRE_BAS:
        return 0;

      case HAUTEUR_ECRAN:
        return 568;

      case LARGEUR_ECRAN:
        return 320;

    }
    // Any enum value not listed above falls through to 0.
    return 0;
  }
 	
  /**
   * Entry point class for the framework. It only reports which project class to build.
   */
  public static class WDLanceur extends WDAbstractLanceur
  {
    @Override
    public Class<? extends WDProjet> getClasseProjet()
    {
      return GWDPDiplomaChecker.class;
    }
  }
	
	@Override
	protected void declarerRessources()
	{
	  // Each call pairs a source file name with an Android resource id, and the third argument is
	  // empty in every entry. Some names carry a suffix after '?' that matches their selector
	  // resource. The last entry maps a bare sound file name to a raw resource.
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\ANH18210_32_1.PNG",R.drawable.anh18210_32_1_10,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\ANH18210D_32_1.PNG",R.drawable.anh18210d_32_1_9,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\GABARITS\\WM\\250 PHOENIX\\PHOENIX_EDT.PNG?E5_3NP_8_8_8_8",R.drawable.phoenix_edt_8_np3_8_8_8_8_selector,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\GABARITS\\WM\\250 PHOENIX\\PHOENIX_BTN_MENU.PNG?E5_3NP_10_10_10_10",R.drawable.phoenix_btn_menu_7_np3_10_10_10_10_selector,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\AND02070B_32_5.PNG?E5",R.drawable.and02070b_32_5_6_selector,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\GABARITS\\WM\\250 PHOENIX\\PHOENIX_RADIO.PNG?E12_8O",R.drawable.phoenix_radio_5_selector,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\GABARITS\\WM\\250 PHOENIX\\PHOENIX_PICT_SAVE_16_5.PNG",R.drawable.phoenix_pict_save_16_5_4,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\GABARITS\\WM\\250 PHOENIX\\PHOENIX_BTN_OK.PNG?E5_3NP_10_10_10_10",R.drawable.phoenix_btn_ok_3_np3_10_10_10_10_selector,"");
	  super.ajouterFichierAssocie("C:\\MES PROJETS\\DIPLOMACHECKER\\ENTETE-BCKGRD.PNG",R.drawable.entete_bckgrd_2,"");
	  super.ajouterFichierAssocie("bip.mp3",R.raw.bip_1,"");
	}
  //region Getters
  @Override
  public String getAdresseEmail()
	{
    return "contact@example.com";
	}

  @Override
  public int getIdNomApplication()
	{
		return R.string.app_name;
	}

  @Override
  public String getNomAPK()
	{
		return "Diploma Checker";
	}

  @Override
  public String getNomAnalyse()
	{
    // Both the analysis name here and the analysis password below are empty strings.
    return "";
	}

  @Override
  public String getNomConfiguration()
	{
    return "Application Android (Exemple)";
	}

  @Override
  public String getNomProjet()
	{
    return "DiplomaChecker";
	}

  @Override
  public String getNomSociete()
	{
	  return "SOCIETE EXEMPLE";
	}

  @Override
  public String getPackageRacine()
	{
		return PACKAGE;
	}

  @Override
  public String getVersionApplication()
	{
		return VERSION;
	}

  /**
   * These switches each return the same constant on every call, so the framework sees one fixed
   * configuration for the whole application.
   */
  @Override
  public boolean isAffectationTableauParCopie()
  {
    return true;
  }

  @Override
  public boolean isAssistanceAutoHFActive()
  {
    return true;
  }

  @Override
  public boolean isCreationAutoFichierDonnees()
  {
   return true;
  }

  @Override
  public boolean isModeAnsi()
  {
    return false;
  }

  @Override
  public boolean isUniteAffichageLogique()
  {
    return false;
  }

  @Override
  public String getFichierWDM() {
    // Returns null rather than a file name.
    return null; 
  }

  @Override
  public int getIdIconeApplication() {
    return net.taldevel.diplomachecker.R.drawable.i_c_o_n_e________0; 
  }

  @Override
  public String getMotDePasseAnalyse() {
    return ""; 
  }

  @Override
  public boolean isActiveThemeMaterialDesign() {
    return true; 
  }

  @Override
  public boolean isIgnoreErreurCertificatHTTPS() {
    return false; 
  }

  @Override
  public boolean isModeGestionFichierMultiUtilisateur() {
    return true; 
  }
  //endregion

}
