package fr.pelnenia.impact.presenter.calibration;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.UiResumeCalibration;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Presenter of the calibration summary: each "modify" button publishes the topic of its wizard
 * (handled by UiCalibrationPr, which saves the edited nodes and opens the wizard), "next" goes to
 * the configuration step. A summary panel's button is enabled only when the current salvo has
 * that calibration (sweep for a multi-element salvo, ATFM for an ATFM scan, TOFD for a TOFD salvo).
 */
public class UiResumeCalibrationPr extends APresenter<UiResumeCalibration> {

	public UiResumeCalibrationPr(IGlobalContext context, UiResumeCalibration component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addAction("Settings_SweepCalibrationEdit", getComponent().getBtnModifierCalibrationBalayage());
		addAction("Settings_ATFMSettingsEdit", getComponent().getBtnModifierCalibrationBalayageATFM());
		addAction("Settings_AmplitudeCalibrationEdit", getComponent().getBtnModifierCalibrationAmplitude());
		addAction("Settings_TOFDSettingsEdit", getComponent().getBtnModifierCalibrationTofdConv());
		addAction("Settings_BartEdit", getComponent().getBtnModifierCalibrationBart());
		addAction("Settings_GatesEdit", getComponent().getBtnModifierPorte());
		addAction("Configuration", getComponent().getBtnValiderSuivant());

		final RafaleNode rafaleNode = getCurrentRafaleNode();
		addGuiConstraint(getComponent().getBtnModifierCalibrationBalayage(), GuiConstraintType.Enabled, new AComputeNode<Boolean>(Boolean.class, rafaleNode) {
			@Override
			protected Boolean computePropertyValue() {
				return rafaleNode.getValue() != null && rafaleNode.getValue().getCalibTirs() instanceof CalibrationBalayage && !ImpactTools.isBalayageATFM(rafaleNode.getValue());
			}
		});
		addGuiConstraint(getComponent().getBtnModifierCalibrationBalayageATFM(), GuiConstraintType.Enabled, new AComputeNode<Boolean>(Boolean.class, rafaleNode) {
			@Override
			protected Boolean computePropertyValue() {
				return rafaleNode.getValue() != null && ImpactTools.isBalayageATFM(rafaleNode.getValue());
			}
		});
		addGuiConstraint(getComponent().getBtnModifierCalibrationTofdConv(), GuiConstraintType.Enabled, isTofd(rafaleNode));
	}

	private static IRONode<Boolean> isTofd(final RafaleNode rafaleNode) {
		return new AComputeNode<Boolean>(Boolean.class, rafaleNode) {
			@Override
			protected Boolean computePropertyValue() {
				return rafaleNode.getValue() != null && rafaleNode.getValue().getCalibTirs() instanceof CalibrationTofdConv;
			}
		};
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
