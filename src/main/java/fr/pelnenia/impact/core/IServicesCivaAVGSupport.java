package fr.pelnenia.impact.core;

/**
 * Computations of a salvo the amplitude-versus-gain (AVG) assistant of the analysis relies on.
 */
public interface IServicesCivaAVGSupport {
}
