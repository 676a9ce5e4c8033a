/*
 * Computes a measurement from echoes (peaks) the user picks on a signal view, and draws a colored
 * cross on the view for each one. Each call to computeMeasure(IPeak[], …) either replaces the
 * whole selection or, while waiting for a second echo, adds one. It then calls updateEchoCross,
 * which averages the subclass's computeMeasure over consecutive pairs, rounds the result, stores
 * it in the value node and moves the mode node forward. The visible and validator nodes are
 * derived from the mode node. setView and both formatters must be set before any cross is created.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.awt.Color;

public abstract class MeasureNPoints implements IReleaseResources {

	/**
	 * SelectOneOrManyEcho is the starting state, SelectSecondEcho waits for one more echo, and the
	 * other two are final results.
	 */
	public enum EnumMeasureMode {
		SelectOneOrManyEcho, SelectSecondEcho, MeasureDone, MeasureFailed
	}


	/**
	 * Crosses take a color by index modulo 6, so a seventh peak reuses red.
	 */
	private static Color[] colors = new Color[] { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN };


	private IUnitFormatter xFormatter;
	private IUnitFormatter yFormatter;
	private IView view;


	/**
	 * These two arrays run in parallel: the cross at index i marks the peak at index i.
	 */
	private IPeak[] peak;
	private IGekkoGrObj[] peakCrosses;

	/* Mode de mesure : Selection du premier echo / selection du second echo / mesure OK / mesure non faite / */
	private INode<EnumMeasureMode> measureModeNode;

	/* Vrai tant que la selection des echos est en cours */
	private INode<Boolean> visibleNode;

	/* Valeur de la mesure */
	private final INode<Double> measureValueNode;

	/**
	 * Created on first call to getMeasureModeValidatorNode.
	 */
	private IValidatorNode<EnumMeasureMode> measureModeValidatorNode;


	public MeasureNPoints(INode<Double> measureValueNode) {
		this.measureValueNode = measureValueNode;
	}

	public void setView(IView view) {
		this.view = view;
	}

	public void setXFormatter(IUnitFormatter xFormatter) {
		this.xFormatter = xFormatter;
	}

	public void setYFormatter(IUnitFormatter yFormatter) {
		this.yFormatter = yFormatter;
	}

	/**
	 * The validator accepts only MeasureDone, so a failed measure or one still being picked does
	 * not pass.
	 */
	public IValidatorNode<EnumMeasureMode> getMeasureModeValidatorNode(){
		if (measureModeValidatorNode == null) {
			measureModeValidatorNode = new AValidatorNode <EnumMeasureMode> (getMeasureModeNode()) {
				@Override
				public boolean verify(EnumMeasureMode value) {
					return value == EnumMeasureMode.MeasureDone;
				}				
			};
		}
		return measureModeValidatorNode;
	}

	/**
	 * Releases the crosses without removing them from the view; null entries are skipped.
	 */
	@Override
	public void releaseResources() {
		if (peakCrosses != null) {
			for(IGekkoGrObj peakCross : peakCrosses) {
				if (peakCross != null) {
					peakCross.releaseResources();
				}
			}
		}
	}


	/**
	 * The switched node shows the raw peak for WAVE and the absolute-amplitude copy for RECTIFIED
	 * and ENVELOPE, so the cross follows the displayed signal form. The cross is added to the view
	 * at once.
	 */
	private IGekkoGrObj createPeakCross(Color color, IPeak peak, EnumSignalFormNode signalFormNode) {
        INode<IPeak> peakNode =  NodeFactory.getInstance().createExternalNode(peak);
        INode<IPeak> absPeakNode =  NodeFactory.getInstance().createExternalNode(createAbsPeak(peak));
        SwitchedNode<EnumSignalForm, IPeak> switchedPeakNode = new SwitchedNode<>(IPeak.class, signalFormNode);
        switchedPeakNode.addRefNode(EnumSignalForm.WAVE, peakNode);
        switchedPeakNode.addRefNode(EnumSignalForm.RECTIFIED, absPeakNode);
        switchedPeakNode.addRefNode(EnumSignalForm.ENVELOPE, absPeakNode);
        IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(color);
	    IGekkoGrObj peakCross = new AScanPeakGrObj(switchedPeakNode, yFormatter, xFormatter, colorNode, signalFormNode, NodeFactory.getInstance().getTrueConstNode());
		view.addGrObj(peakCross);
		return peakCross;
	}

	private IPeak createAbsPeak (IPeak peak) {
		// For example, amplitude -0.4 at time of flight 12 becomes amplitude 0.4 at 12.
		return new Peak(Math.abs(peak.getAmp()), peak.getTof());
	}

	private IGekkoGrObj[] createPeakCross(IPeak[] peakResults, EnumSignalFormNode enumSignalFormNode) {
		IGekkoGrObj[] peakCrosses = new AScanPeakGrObj[peakResults.length];
		for(int idx = 0; idx < peakResults.length; idx++) {
			peakCrosses[idx] = createPeakCross(colors[idx % colors.length], peakResults[idx], enumSignalFormNode);
		}
		return peakCrosses;		
	}

	/**
	 * Removes the cross from the view first, then frees its resources.
	 */
	private void destroyPeakCross(IGekkoGrObj peakCross) {
		view.removeGrObj(peakCross);
		peakCross.releaseResources();
	}

	private void destroyPeakCross(IGekkoGrObj[] peakCrosses) {
		if (peakCrosses != null) {
			for(IGekkoGrObj peakCross : peakCrosses) {
				destroyPeakCross(peakCross);
			}
		}
	}


	/**
	 * Called once for each pair of consecutive peaks, with their two times of flight.
	 */
	public abstract double computeMeasure(double firstTof, double secondTof);

	/**
	 * Receives the rounded average, which decides between MeasureDone and MeasureFailed.
	 */
	public abstract boolean checkMeasureValidity(double measure);

	public abstract double roundMeasure(double measure);


	private void updateEchoCross() {
		EnumMeasureMode measureMode;

		// Rejects any mode outside the four known ones. A null mode makes the enum switch throw
		// NullPointerException.
		switch ((EnumMeasureMode)getMeasureModeNode().getValue()) {
		case MeasureDone:
		case MeasureFailed:
		case SelectOneOrManyEcho:
		case SelectSecondEcho:
			break;
		default :
			throw new UnsupportedOperationException();
		}

		// Aucun echo selectionne
		if (peak == null) {
			return;
		}

		// A single echo is not enough to measure, so the mode moves on to wait for a second one.
		// An empty array matches neither branch and leaves the mode unchanged.
		if (peak.length == 1) {
			measureMode = EnumMeasureMode.SelectSecondEcho;
			setMeasureMode(measureMode);
		} else if (peak.length > 1) {
			// With times of flight 10, 20 and 35, the sum is computeMeasure(10,20) +
			// computeMeasure(20,35), divided by 2. Two consecutive peaks with the same time of
			// flight fail the measure at once and leave the value node untouched.
			double measureValue = 0.;

			// Calcul de la valeur de la mesure
			for(int i = 1; i < peak.length; i++) {
				if (peak[i-1].getTof() == peak[i].getTof()) {
					measureMode = EnumMeasureMode.MeasureFailed;
					setMeasureMode(measureMode);
					return;
				} else {
					measureValue += computeMeasure(peak[i-1].getTof(), peak[i].getTof());
				}
			}
			measureValue /= peak.length-1;
			measureValue = roundMeasure(measureValue);
			// The value is stored before the validity check, so a value that fails the check can
			// still be read from the node.
			measureValueNode.setValue(measureValue);
			// Test de validite physique de la mesure
			if (checkMeasureValidity(measureValue)) {
				//Une mesure s'est bien produite
				measureMode = EnumMeasureMode.MeasureDone;
			} else {
				//La mesure n'a pas fonctionne
				LogSettings.printLn("Calibration speed measure failed; value computed=" + measureValue);
				measureMode = EnumMeasureMode.MeasureFailed;
			}
			setMeasureMode(measureMode);
		}
	}

	public void computeMeasure(IPeak[] peak, EnumSignalFormNode enumSignalFormNode) {

		// While waiting for a second echo, the kept first peak and its cross are reused. Only the
		// first of the new peaks is added, drawn in colors[1]. An empty array adds nothing.
		if (getMeasureModeNode().getValue() == EnumMeasureMode.SelectSecondEcho) {
			if (peak.length > 0) {
				IPeak[] peakTmp = new Peak[2];
				peakTmp[0] = this.peak[0];
				peakTmp[1] = peak[0];
				this.peak = peakTmp;
				IGekkoGrObj[] peakCrosses = new IGekkoGrObj[2];
				peakCrosses[0] = this.peakCrosses[0];
				peakCrosses[1] = createPeakCross(colors[1],this.peak[1], enumSignalFormNode);
				peakCrosses[1].setVisible(true);
				this.peakCrosses = peakCrosses;
			}
		} else {
			// In any other mode, the old crosses are removed from the view and the selection is
			// replaced wholesale. A null array just clears it.
			destroyPeakCross(this.peakCrosses);
			this.peakCrosses = null;

			this.peak = peak;
			if (peak != null) {
				this.peakCrosses = createPeakCross(peak, enumSignalFormNode);
			}
		}
		updateEchoCross();
	}

	protected void setMeasureMode(EnumMeasureMode measureMode) {
		measureModeNode.setValue(measureMode);
	}

	/**
	 * Only hides the crosses. They stay in the view, and the stored peaks are kept, until the next
	 * full selection destroys them.
	 */
	public void clear() {
		if (peakCrosses != null) {
			for(IGekkoGrObj peakCross : peakCrosses) {
				peakCross.setVisible(false);
			}
		}
	}

	/**
	 * Returns the mode to its start, but the stored peaks remain.
	 */
	public void reset() {
		getMeasureModeNode().setValue(EnumMeasureMode.SelectOneOrManyEcho);
		clear();
	}

	public INode<Double> getMesureValueNode()
	{
		return measureValueNode;
	}

	/**
	 * Renvoie un Node qui vaut true tant que la selection des echos est en cours,
	 * et false une fois la mesure faite ou echouee.
	 */
	public INode<Boolean> getVisibleNode()
	{
		if (visibleNode == null)
		{
			visibleNode = new AComputeNode<Boolean>(Boolean.class, getMeasureModeNode())
			{
				@Override
				protected Boolean computePropertyValue()
				{
					// The field is set here, because getMeasureModeNode was called to build this
					// node's dependency.
					EnumMeasureMode measureMode = measureModeNode.getValue();
					switch (measureMode)
					{
					case MeasureDone:
					case MeasureFailed:
						return Boolean.valueOf(false);
					case SelectOneOrManyEcho:
					case SelectSecondEcho:
						return Boolean.valueOf(true);
					}

					// The four cases cover every value, so this is reached only if a new constant
					// is added without a case.
					throw new UnsupportedOperationException();
				}
			};
		}

		return visibleNode;
	}

	public INode<EnumMeasureMode> getMeasureModeNode()
	{
		if (measureModeNode == null)
		{
			// A new measurement starts by waiting for one or many echoes.
			measureModeNode = NodeFactory.getInstance().createExternalNode(EnumMeasureMode.SelectOneOrManyEcho);
		}

		return measureModeNode;
	}


	/**
	 * True once the measurement has either succeeded or failed.
	 */
	public boolean hasBeenMeasured()
	{
		EnumMeasureMode measureMode = getMeasureModeNode().getValue();
		return ((measureMode == MeasureNPoints.EnumMeasureMode.MeasureDone) ||
				(measureMode == MeasureNPoints.EnumMeasureMode.MeasureFailed));
	}

}
