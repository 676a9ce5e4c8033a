package fr.pelnenia.impact.imagerie.algo.common;

/**
 * Read access to the data an algorithm works on, taken at one moment (frame, shot, gates...).
 */
public interface IAccessor {
}
