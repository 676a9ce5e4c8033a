package fr.pelnenia.impact.util;

/**
 * Receives the objects a builder creates, to keep track of them (and release them later).
 */
public abstract class Registerer<T> {
	public abstract void register(T object);
}
