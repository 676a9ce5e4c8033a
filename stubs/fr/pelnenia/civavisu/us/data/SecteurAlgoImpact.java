// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the sector imaging algorithm; its
// accessor gives the shots (ray paths projected in the image plane, sampling) to image.
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.util.RayPath;

public class SecteurAlgoImpact {

	/** The shots to image: numbers getFirstTrajetNum() to getFirstTrajetNum() + getNbTrajets() - 1. */
	public interface Accessor {

		int getFirstTrajetNum();

		int getNbTrajets();

		/** Ray path of a shot, projected in the image plane. */
		RayPath getTrajDesc(int numTraj);

		int getNbEch(int numTir);

		double getT0(int numTir);

		double getDt(int numTir);
	}
}
