package fr.pelnenia.impact.core.utils.io;

/**
 * Options of the name shown for a library item.
 */
public interface IFormatOptions {
}
