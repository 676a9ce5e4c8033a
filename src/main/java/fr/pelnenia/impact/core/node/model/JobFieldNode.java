/*
 * Exposes the fieldType and fieldValue properties of one JobField as generic child nodes, each
 * fetched from the base node by property name and model class, with no further logic.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;

public class JobFieldNode extends APropertyNode<JobField> {
	public JobFieldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobField> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<EnumJobFieldType> geFieldTypeNode() { return getChildNode("fieldType", EnumJobFieldType.class); } //$NON-NLS-1$
	public INode<String> getFieldValueNode() { return getChildNode("fieldValue", String.class); } //$NON-NLS-1$
}
