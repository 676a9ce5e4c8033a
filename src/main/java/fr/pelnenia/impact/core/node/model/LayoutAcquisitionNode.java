/*
 * Gives access to every shown setting of a LayoutAcquisition value: layouts, palette maps, soft
 * gates and specimen, offsets, per-item display switches, units, cursors and indicators. Scalar
 * settings come back as integer, boolean or generic nodes, and per-item settings as list nodes.
 * Composite parts come back as their specific node classes, reached by casting what the base node
 * returns for the property name and model class. cloneValue is the one method that hands out no
 * node; it returns a ModelCopy deep copy of the whole value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.uimodel.TofdToolsMap;

public class LayoutAcquisitionNode extends APropertyNode<LayoutAcquisition> {
	public LayoutAcquisitionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<LayoutAcquisition> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<String> getIdNomNode() { return getChildNode("idNom", String.class); } //$NON-NLS-1$
	public INode<EnumMecaLinkType> getMecaLinkTypeNode() { return getChildNode("mecaLinkType", EnumMecaLinkType.class); } //$NON-NLS-1$
	/**
	 * Like the other casting getters here, this relies on the base node building a
	 * SalvoPaletteMapNode for SalvoPaletteMap; a different node type fails with ClassCastException
	 * at this line.
	 */
	public SalvoPaletteMapNode getSalvoPaletteMapNode() { return (SalvoPaletteMapNode) getChildNode("salvoPaletteMap", SalvoPaletteMap.class); } //$NON-NLS-1$
	public GatePaletteMapNode getGatePaletteMapNode() { return (GatePaletteMapNode) getChildNode("gatePaletteMap", GatePaletteMap.class); } //$NON-NLS-1$
	/**
	 * The getter and property names differ: the property looked up is reflexionDisplay.
	 */
	public EnumReflexionDisplayNode getEnumReflexionDisplayNode() { return (EnumReflexionDisplayNode) getChildNode("reflexionDisplay", EnumReflexionDisplay.class); } //$NON-NLS-1$
	public IntegerPropertyNode getNbSkipsNode() { return getIntegerNode("nbSkips"); } //$NON-NLS-1$
	public ListPropertyNode<Layout> getLayoutsNode() { return getChildListNode("layouts", Layout.class); } //$NON-NLS-1$
	/**
	 * In this deep copy, model beans and lists inside are new objects, while other values such as
	 * enums and strings are shared; the result is null when the node has no value.
	 */
	public LayoutAcquisition cloneValue() { return ModelCopy.deepCopy(getValue()); }
	/**
	 * The property name is analysisOffset, not offset, so a search for the getter name will not
	 * find the model field.
	 */
	public AnalysisOffsetNode getOffsetNode() { return (AnalysisOffsetNode) getChildNode("analysisOffset", AnalysisOffset.class); } //$NON-NLS-1$
	public SoftGateMapNode getSoftGateMapNode() { return (SoftGateMapNode) getChildNode("softGateMap", SoftGateMap.class); } //$NON-NLS-1$
	/**
	 * gainSoft is a list of Double values, built through the base node's double-list helper rather
	 * than getChildListNode.
	 */
	public ListPropertyNode<Double> getGainSoftListNode() { return getDoubleListNode("gainSoft"); } //$NON-NLS-1$
	public SoftSpecimenNode getSoftSpecimenNode() { return (SoftSpecimenNode) getChildNode("softSpecimen", SoftSpecimen.class); } //$NON-NLS-1$
	public ListPropertyNode<Boolean> getDacDisplayNode() { return getChildListNode("dacDisplay", Boolean.class); } //$NON-NLS-1$
	public BooleanPropertyNode getDataLossDisplayNode() { return getBooleanNode("dataLossDisplay"); } //$NON-NLS-1$
	/**
	 * This looks up the property signalForm, even though the getter's name mentions
	 * EnumSignalFormList.
	 */
	public ListPropertyNode<EnumSignalForm> getEnumSignalFormListNode() { return getChildListNode("signalForm", EnumSignalForm.class); } //$NON-NLS-1$
	public ListPropertyNode<Double> getDynamicListNode() { return getDoubleListNode("dynamic"); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	public ListPropertyNode<Boolean> getFftInfoDisplayNode() { return getChildListNode("fftInfoDisplay", Boolean.class); } //$NON-NLS-1$
	public ListPropertyNode<Boolean> getGatesDisplayNode() { return getChildListNode("gatesDisplay", Boolean.class); } //$NON-NLS-1$
	public ScanPlanSettingsNode getScanPlanSettingsNode() { return (ScanPlanSettingsNode) getChildNode("scanPlanSettings", ScanPlanSettings.class); } //$NON-NLS-1$
	public AssistAnalysisPaNode getAssistAnalysisPaNode() { return (AssistAnalysisPaNode) getChildNode("assistAnalysisPa", AssistAnalysisPa.class); } //$NON-NLS-1$
	public TofdToolsMapNode getTofdToolsMapNode() { return (TofdToolsMapNode) getChildNode("tofdToolsMap", TofdToolsMap.class); } //$NON-NLS-1$
	/**
	 * ampUnit and ampUnitTOFD are separate properties of the same enum type, so each getter
	 * returns its own EnumUnitNode.
	 */
	public EnumUnitNode getAmpUnitNode() { return (EnumUnitNode) getChildNode("ampUnit", EnumUnit.class); } //$NON-NLS-1$
	public EnumUnitNode getAmpUnitTOFDNode() { return (EnumUnitNode) getChildNode("ampUnitTOFD", EnumUnit.class); } //$NON-NLS-1$
	public ListPropertyNode<Boolean> getCursorInfoDisplayNode() { return getChildListNode("cursorInfoDisplay", Boolean.class); } //$NON-NLS-1$
	public ListPropertyNode<Boolean> getCursorLabelDisplayNode() { return getChildListNode("cursorLabelDisplay", Boolean.class); } //$NON-NLS-1$
	/**
	 * cursorsCount and cursorsTOFDCount are two separate integer properties, each read through its
	 * own integer property node.
	 */
	public IntegerPropertyNode getCursorsCountNode() { return getIntegerNode("cursorsCount"); } //$NON-NLS-1$
	public IntegerPropertyNode getCursorsTOFDCountNode() { return getIntegerNode("cursorsTOFDCount"); } //$NON-NLS-1$
	public ListPropertyNode<Indicator> getIndicatorsNode() { return getChildListNode("indicators", Indicator.class); } //$NON-NLS-1$
}
