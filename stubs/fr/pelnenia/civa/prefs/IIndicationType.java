// Stand-in for the CIVA base utilities (fr.pelnenia.civa): an indication type (tag) preference.
package fr.pelnenia.civa.prefs;

import java.awt.Color;

public interface IIndicationType {

	String getTypeName();

	Color getTypeBackgroundColor();
}
