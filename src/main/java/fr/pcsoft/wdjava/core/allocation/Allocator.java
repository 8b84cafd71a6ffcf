package fr.pcsoft.wdjava.core.allocation;

/**
 * Crée les instances d'un type.
 */
public interface Allocator<T> {
   T create();
}
