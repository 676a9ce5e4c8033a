package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Modified flag: false after init(), true as soon as one of the watched nodes changes (while the
 * activity is active).
 */
public class ModificationNode extends ANode<Boolean> {
	public ModificationNode(IActivity activity, INodeBinding<?>... watched) {
		super(Boolean.class, activity);
		getPropertyManager().setPropertyValue(false);
		addDependencies(watched);
	}

	@Override
	protected void dependencyInvalidated(javafx.beans.Observable observable) {
		if (getActivity().isActive()) setValue(true);
	}

	public void init() {
		setValue(false);
	}
}
