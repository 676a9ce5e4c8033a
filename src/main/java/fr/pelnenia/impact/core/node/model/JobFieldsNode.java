/*
 * Wraps a JobFields value and exposes its fields property as a list node of JobField elements,
 * looked up by that property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.JobFields;

public class JobFieldsNode extends APropertyNode<JobFields> {
	public JobFieldsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobFields> cl) {
		super(parentNode, keyProperty, cl);
	}

	public ListPropertyNode<JobField> getFieldsNode() { return getChildListNode("fields", JobField.class); } //$NON-NLS-1$
}
