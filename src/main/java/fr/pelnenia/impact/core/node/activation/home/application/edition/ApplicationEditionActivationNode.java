/*
 * Activation node that carries one extra child activation node for inspection, created along with
 * it.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition;

import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;

/**
 * Edition of an application, with the inspection module.
 */
public class ApplicationEditionActivationNode extends ModuleActivationNode {
	private final ModuleActivationNode inspection = new ModuleActivationNode();

	/**
	 * Returns that same instance on every call.
	 */
	public ModuleActivationNode getInspectionActivationNode() {
		return inspection;
	}
}
