package fr.pcsoft.wdjava.core.application;

/**
 * Elément du projet (fenêtre, conteneur de champs) auquel appartiennent des champs.
 */
public interface ElementProjet {
}
