package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;

/**
 * Node of the report export format chosen in the preferences (PDF or Excel).
 */
public class EnumRapportSelectExportNode extends APropertyNode<EnumRapportSelectExport> {
	public EnumRapportSelectExportNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumRapportSelectExport> cl) {
		super(parentNode, keyProperty, cl);
	}
}
