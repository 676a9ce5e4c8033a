/*
 * A probe configuration holds one of four variant classes. A cached ClassTypeNode reads or
 * switches the variant through EnumConfigSonde, and isTofdMode tests the value directly.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;

public class ConfigurationSondeNode extends APropertyNode<ConfigurationSonde> {
	public ConfigurationSondeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigurationSonde> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Only the TRL and TOFD variants get child getters; the simple and pitch-catch variants are
	 * reached only through the kind node.
	 */
	public ConfigSondeTRLNode getConfigSondeTRLNode() { return (ConfigSondeTRLNode) getChildNode(ConfigSondeTRL.class); }
	public ConfigSondeTOFDNode getConfigSondeTOFDNode() { return (ConfigSondeTOFDNode) getChildNode(ConfigSondeTOFD.class); }
	private INode<EnumConfigSonde> enumConfigSondeNode;

	/** Kind of configuration held (simple, TOFD, TRL, pitch-catch); setting it replaces the configuration. */
	public INode<EnumConfigSonde> getEnumConfigSondeNode() {
		// For a ConfigSondeTRL value, reading gives ConfigSondeTRL. For null, or for a class that
		// none of the four pairs matches, it gives null.
		if (enumConfigSondeNode == null) enumConfigSondeNode = new ClassTypeNode<EnumConfigSonde>(EnumConfigSonde.class, this, EnumConfigSonde.ConfigSondeSimple, ConfigSondeSimple.class,
				EnumConfigSonde.ConfigSondeTOFD, ConfigSondeTOFD.class, EnumConfigSonde.ConfigSondeTRL, ConfigSondeTRL.class, EnumConfigSonde.ConfigSondePitchCatch, ConfigSondePitchCatch.class);
		return enumConfigSondeNode;
	}

	/**
	 * Tests the value itself, so a null value gives false without going through the kind node.
	 */
	public boolean isTofdMode() { return getValue() instanceof ConfigSondeTOFD; }
}
