/*
 * Supplies fixed splash-screen settings to the framework. It returns zero ids for the background
 * image, logo, loading message and version info, null for the gradient, no loading animation, and
 * set colours for the background and label.
 */
package net.taldevel.diplomachecker.wdgen;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

import net.taldevel.diplomachecker.R;

/**
 * Classe gérant le splashscreen de l'application.
 */
public class WDSplashScreenGen implements IWDSplashScreen
{

 @Override
 public int getIdImageFond()
 {
   return 0;
 }

 @Override
 public int getModeAffichageImageFond()
 {
   return 0;
 }

 @Override
 public IWDDegrade getFondDegrade()
 {
   return null;
 }

 @Override
 public int getCouleurFond()
 {
   return 6381921;
 }

 @Override
 public boolean isAvecAnimationChargement()
 {
   return false;
 }

 @Override
 public int getIdNomApplication()
 {
  // Uses a splash-specific title string, distinct from the app_name id that the project class
  // reports.
  return R.string.splashscreen_title; 

 }

 @Override
 public int getIdLogo()
 {
   return 0;
 }

 @Override
 public int getIdMessageChargement()
 {
   return 0;
 }

 @Override
 public int getIdInfoVersion()
 {
   return 0;
 }

 @Override
 public int getCouleurLibelle()
 {
   return 16777215;
 }
 
}
