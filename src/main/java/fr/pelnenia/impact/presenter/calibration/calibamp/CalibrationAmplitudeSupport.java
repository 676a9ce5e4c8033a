package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.ImpactCalibrationTools;

/**
 * Amplitude calibration support of a salvo, shared by the calibration screens and the DAC/TCG
 * displays of acquisition and review: the curve starts at the acquisition window start and covers
 * its range, shifted by the synchronising gate when the salvo's gates follow an interface echo.
 * The other arguments are the settings of the calibration screens; the displays pass defaults.
 */
public class CalibrationAmplitudeSupport implements ICalibrationAmplitudeSupport {

	private final AComputeNode<Double> tcgStartPointNode;
	private final AComputeNode<Double> rangeNode;
	private final AComputeNode<Double> synchronizingTimeNode;
	private final AComputeNode<EnumComputedDac> computedDacNode;

	/**
	 * @param aScanView A-scan view of a calibration screen (null for the displays)
	 * @param gateNodeManager graphic gates of the view
	 * @param cursorNodeManager graphic cursors of the view
	 * @param displayDacNode curve shown (DAC or TCG)
	 * @param editableNode whether the points may be edited
	 * @param visibleNode whether the curve is shown
	 * @param pointsNode points being edited
	 * @param departNode start of the acquisition window
	 * @param profondeurNode range of the acquisition window
	 * @param activationNode curve display switched on
	 * @param linearizeNode gates linearised
	 * @param validTcgSynchroNode the TCG synchronisation is valid
	 * @param validatorNode validators of the calibration screen
	 */
	public CalibrationAmplitudeSupport(IActivity activity, Object aScanView, Object gateNodeManager, Object cursorNodeManager, IRONode<EnumDisplayDac> displayDacNode,
			IRONode<Boolean> editableNode, IRONode<Boolean> visibleNode, IListPropertyNode<?> pointsNode, final RafaleNode rafaleNode,
			final INumberNode<Double> departNode, final INumberNode<Double> profondeurNode, INode<Boolean> activationNode, INode<Boolean> linearizeNode,
			IRONode<Boolean> validTcgSynchroNode, IMultiValidatorNode validatorNode) {
		this.synchronizingTimeNode = new AComputeNode<Double>(Double.class, rafaleNode.getPortesNode()) {
			@Override
			protected Double computePropertyValue() {
				return getSynchronizingTime((Portes) rafaleNode.getPortesNode().getValue());
			}
		};
		this.tcgStartPointNode = new AComputeNode<Double>(Double.class, departNode) {
			@Override
			protected Double computePropertyValue() {
				Double d = departNode.getValue();
				return d == null ? 0d : d;
			}
		};
		this.rangeNode = new AComputeNode<Double>(Double.class, profondeurNode) {
			@Override
			protected Double computePropertyValue() {
				Double d = profondeurNode.getValue();
				return d == null ? 0d : d;
			}
		};
		this.computedDacNode = new AComputeNode<EnumComputedDac>(EnumComputedDac.class, rafaleNode.getCalibrationAmplitudeNode()) {
			@Override
			protected EnumComputedDac computePropertyValue() {
				return ImpactCalibrationTools.hasDac((CalibrationAmplitude) rafaleNode.getCalibrationAmplitudeNode().getValue()) ? EnumComputedDac.COMPUTED : EnumComputedDac.NOT_COMPUTED;
			}
		};
	}

	/** Start time of the synchronising gate of the salvo's gates (0 when none synchronises). */
	public static double getSynchronizingTime(Portes portes) {
		if (portes == null) return 0;
		Porte synchro = portes.getPorteSynchro();
		if (synchro == null) {
			for (Porte p : portes.getPorte()) if (p.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE) synchro = p;
		}
		if (synchro == null || !(synchro.getRange() instanceof SoundpathRange)) return 0;
		return ((SoundpathRange) synchro.getRange()).getStart();
	}

	@Override
	public IRONode<Double> getTcgStartPointNode() {
		return tcgStartPointNode;
	}

	@Override
	public IRONode<Double> getRangeNode() {
		return rangeNode;
	}

	@Override
	public IRONode<Double> getSynchronizingTimeNode() {
		return synchronizingTimeNode;
	}

	@Override
	public IRONode<EnumComputedDac> getComputedDacNode() {
		return computedDacNode;
	}

	@Override
	public void releaseResources() {
		tcgStartPointNode.close();
		rangeNode.close();
		synchronizingTimeNode.close();
		computedDacNode.close();
	}
}
