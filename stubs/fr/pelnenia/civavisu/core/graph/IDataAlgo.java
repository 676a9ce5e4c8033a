// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): an algorithm building image data.
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.us.data.ImageFragmentOptim;
import fr.pelnenia.civavisu.us.data.SecteurAlgoImpact;
import fr.pelnenia.util.IProgressMonitor;

public interface IDataAlgo {

	void buildData(ImageFragmentOptim image, SecteurAlgoImpact.Accessor accessor, IProgressMonitor monitor) throws InterruptedException;
}
