package fr.pelnenia.impact.context;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;

/**
 * Context of the system information page: the preferences (and model) of the application;
 * validating writes the preferences file.
 */
public class PreferencesContext implements IManageContext {

	private final IGlobalContext globalContext;

	public PreferencesContext() {
		this.globalContext = DefaultContext.getGlobalContext();
	}

	public PreferencesNode getPreferencesNode() {
		return globalContext.getPreferencesNode();
	}

	public ImpactNode getImpactNode() {
		return globalContext.getImpactNode();
	}

	@Override
	public void validate() {
		GekkoUtil.getApplication().getImpactModelFacade().savePreferences(getPreferencesNode().getValue());
	}

	@Override
	public void undo() {
		// the preferences are edited in place; nothing to restore
	}
}
