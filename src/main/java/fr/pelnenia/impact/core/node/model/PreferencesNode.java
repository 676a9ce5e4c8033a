/*
 * Exposes user preferences as child nodes looked up by property name, most of them enums,
 * booleans, integers and colour maps. It also builds length formatters on demand:
 * getDecimalFormatNode creates a DecimalFormatNode tied to the distance unit node for each pair of
 * decimal counts and caches it in a per-instance map. Repeated requests for the same pair
 * therefore share one node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.impact.uimodel.Preferences;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Node of the user preferences: units, palettes, formats and display options.
 */
public class PreferencesNode extends APropertyNode<Preferences> {
	public PreferencesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Preferences> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public Preferences cloneValue() { return ModelCopy.deepCopy(getValue()); }
	/**
	 * Four children share the EnumUnit type under different names (distanceUnit, unit, ampUnit,
	 * tofdAmpUnit); only distanceUnit feeds the decimal format nodes below.
	 */
	public EnumUnitNode getDistanceUnitNode() { return (EnumUnitNode) getChildNode("distanceUnit", EnumUnit.class); } //$NON-NLS-1$
	public EnumUnitNode getEnumUnitNode() { return (EnumUnitNode) getChildNode("unit", EnumUnit.class); } //$NON-NLS-1$
	public EnumUnitNode getAmpUnitNode() { return (EnumUnitNode) getChildNode("ampUnit", EnumUnit.class); } //$NON-NLS-1$
	public EnumUnitNode getTofdAmpUnitNode() { return (EnumUnitNode) getChildNode("tofdAmpUnit", EnumUnit.class); } //$NON-NLS-1$
	public INode<EnumAscanUnit> getEnumAScanUnitNode() { return getChildNode("ascanUnit", EnumAscanUnit.class); } //$NON-NLS-1$
	public BooleanPropertyNode getHideItemWithoutLicenseNode() { return getBooleanNode("hideItemWithoutLicense"); } //$NON-NLS-1$
	public BooleanPropertyNode getHidePlatformSelectionPopupNode() { return getBooleanNode("hidePlatformSelectionPopup"); } //$NON-NLS-1$
	public DoublePropertyNode getSeuilGainNode() { return getDoubleNode("seuilGain"); } //$NON-NLS-1$
	public INode<EnumSmoothMode> getSmoothModeNode() { return getChildNode("smoothMode", EnumSmoothMode.class); } //$NON-NLS-1$
	/**
	 * The time offset is held as two integers, hours here and minutes in timeMnOffset, rather than
	 * as one value.
	 */
	public IntegerPropertyNode getTimeHrOffsetNode() { return getIntegerNode("timeHrOffset"); } //$NON-NLS-1$
	public IntegerPropertyNode getTimeMnOffsetNode() { return getIntegerNode("timeMnOffset"); } //$NON-NLS-1$
	public EnumSignalFormNode getSignalFormNode() { return (EnumSignalFormNode) getChildNode("signalForm", EnumSignalForm.class); } //$NON-NLS-1$
	/**
	 * ampColorMap, depthColorMap and tofColorMap are three separate ColorMap children, each cast
	 * to ColorMapNode.
	 */
	public ColorMapNode getAmpColorMapNode() { return (ColorMapNode) getChildNode("ampColorMap", ColorMap.class); } //$NON-NLS-1$
	public ColorMapNode getDepthColorMapNode() { return (ColorMapNode) getChildNode("depthColorMap", ColorMap.class); } //$NON-NLS-1$
	public ColorMapNode getTofColorMapNode() { return (ColorMapNode) getChildNode("tofColorMap", ColorMap.class); } //$NON-NLS-1$
	public INode<EnumTimeMode> getEnumTimeModeNode() { return getChildNode("timeMode", EnumTimeMode.class); } //$NON-NLS-1$
	public IntegerPropertyNode getOverlayColorNode() { return getIntegerNode("overlayColor"); } //$NON-NLS-1$
	public BooleanPropertyNode getAuthentificationNode() { return getBooleanNode("authentification"); } //$NON-NLS-1$
	public INode<EnumWorkflow> getEnumWorkflowNode() { return getChildNode("workflow", EnumWorkflow.class); } //$NON-NLS-1$
	public INode<String> getLastOpenedFileNode() { return getChildNode("lastOpenedFile", String.class); } //$NON-NLS-1$
	public EnumRapportSelectExportNode getRapportSelectExportNode() { return (EnumRapportSelectExportNode) getChildNode("rapportSelectExport", EnumRapportSelectExport.class); } //$NON-NLS-1$
	public INode<EnumCleanUpDataFile> getEnumCleanUpDataFileNode() { return getChildNode("cleanUpDataFile", EnumCleanUpDataFile.class); } //$NON-NLS-1$
	/**
	 * Cache of format nodes keyed by the (mmDecimals, inchDecimals) pair; Arrays.asList gives
	 * element-wise equals and hashCode, so equal pairs map to the same entry. Entries are never
	 * removed, so one node lives per distinct pair for as long as this node does.
	 */
	private final Map<List<Integer>, INode<DecimalFormat>> decimalFormatNodes = new HashMap<List<Integer>, INode<DecimalFormat>>();

	public INode<DecimalFormat> getDecimalFormatNode() {
		// Default precision is one decimal in millimetres and three in inches, and it shares its
		// node with any explicit (1, 3) call.
		return getDecimalFormatNode(1, 3);
	}

	/** Format of lengths in the preferred unit: mmDecimals digits in millimetres, inchDecimals in inches. */
	public INode<DecimalFormat> getDecimalFormatNode(final int mmDecimals, final int inchDecimals) {
		// Order matters in the key: (2, 4) and (4, 2) are distinct entries, each with its own
		// node.
		List<Integer> key = Arrays.asList(mmDecimals, inchDecimals);
		INode<DecimalFormat> node = decimalFormatNodes.get(key);
		// A node is created only on a miss; a second call with (1, 3) returns the very instance
		// made by the first, so all callers holding it share one node.
		if (node == null) {
			node = new DecimalFormatNode(getDistanceUnitNode(), mmDecimals, inchDecimals);
			decimalFormatNodes.put(key, node);
		}
		return node;
	}
}
