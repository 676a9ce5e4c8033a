package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.node.IRONode;

/**
 * What the library needs of the licence to tell whether an item may be loaded.
 */
public interface ILicenseTools {
	/** True while the product holds a valid licence. */
	IRONode<Boolean> isProductLicensedNode();
}
