// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding an ultrasound data source.
package fr.pelnenia.civavisu.src.ibst;

import java.io.File;
import java.io.IOException;

import fr.pelnenia.xtools.dn.IInstanceNode;

public interface IIBSTSrcNode extends IInstanceNode<IIBSTSrc> {

	IIBSTSrc getInstance();

	/** Same as getInstance(). */
	@Override
	default IIBSTSrc getValue() {
		return getInstance();
	}

	void loadFrom(File repository, String prefix) throws IOException;

	void saveTo(File repository, String prefix) throws IOException;
}
