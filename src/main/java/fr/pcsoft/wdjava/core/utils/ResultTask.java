package fr.pcsoft.wdjava.core.utils;

/**
 * Traitement bloquant dont le résultat est donné par un autre intervenant (une activité lancée, un
 * écouteur) : launch() démarre l'échange dans le thread de l'appelant.
 */
public abstract class ResultTask extends BlockingTask {
}
