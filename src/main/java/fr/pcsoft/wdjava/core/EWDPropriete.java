package fr.pcsoft.wdjava.core;

/**
 * Propriétés des champs.
 */
public enum EWDPropriete {
   PROP_VALEUR
}
