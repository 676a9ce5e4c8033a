// Stand-in for the CIVA base utilities (fr.pelnenia.civa): listener of an object's activity changes.
package fr.pelnenia.civa.util;

public interface IActivableListener {
}
