/*
 * Wraps a Sonde value as a node exposing its decoupage, configurationSonde, freqCentrale,
 * filterOn, firFilter and idNom children, each resolved by property name and cast to its dedicated
 * node class where one exists.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.Sonde;

public class SondeNode extends APropertyNode<Sonde> {
	public SondeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Sonde> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The cast checks only the raw DecoupageNode class, and its Decoupage type argument is
	 * unchecked.
	 */
	public DecoupageNode<Decoupage> getDecoupageNode() { return (DecoupageNode<Decoupage>) getChildNode("decoupage", Decoupage.class); } //$NON-NLS-1$
	public ConfigurationSondeNode getConfigurationSondeNode() { return (ConfigurationSondeNode) getChildNode("configurationSonde", ConfigurationSonde.class); } //$NON-NLS-1$
	public DoublePropertyNode getFreqCentraleNode() { return getDoubleNode("freqCentrale"); } //$NON-NLS-1$
	/**
	 * filterOn and firFilter are separate children, and this class does not tie the on/off switch
	 * to the filter settings.
	 */
	public BooleanPropertyNode getFilterOnNode() { return getBooleanNode("filterOn"); } //$NON-NLS-1$
	public FirFilterNode getFirFilterNode() { return (FirFilterNode) getChildNode("firFilter", FirFilter.class); } //$NON-NLS-1$
	public INode<String> getIdNomNode() { return getChildNode("idNom", String.class); } //$NON-NLS-1$
}
