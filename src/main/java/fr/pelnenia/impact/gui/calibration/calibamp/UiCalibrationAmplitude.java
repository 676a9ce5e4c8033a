package fr.pelnenia.impact.gui.calibration.calibamp;

import java.awt.BorderLayout;

import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

/**
 * "TCG multi" tab of the amplitude calibration: step 1 (echo dynamic on the reference reflector)
 * then step 2 (TCG zones and computation). The next-step button of step 1 shows step 2, its
 * previous-step button goes back to step 1.
 */
public class UiCalibrationAmplitude extends APanel {

	/** The steps of the tab. */
	public enum Step {
		STEP1, STEP2
	}

	private CardPanel<Step> stepPanel;
	private UiCalibrationAmplitudeStep1 step1;
	private UiCalibrationAmplitudeStep2 step2;

	@Override
	public void initIHM() {
		setLayout(new BorderLayout());
		add(getStepPanel(), BorderLayout.CENTER);
		getStep1().getBtnNextStep().addActionListener(e -> showStep(Step.STEP2));
		getStep2().getBtnPreviousStep().addActionListener(e -> showStep(Step.STEP1));
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getStep1(), getStep2() };
	}

	private CardPanel<Step> getStepPanel() {
		if (stepPanel == null) {
			stepPanel = new CardPanel<>();
			stepPanel.setOpaque(false);
			stepPanel.add(getStep1(), Step.STEP1);
			stepPanel.add(getStep2(), Step.STEP2);
		}
		return stepPanel;
	}

	public UiCalibrationAmplitudeStep1 getStep1() {
		if (step1 == null) step1 = UiFactory.createUi(UiCalibrationAmplitudeStep1.class);
		return step1;
	}

	public UiCalibrationAmplitudeStep2 getStep2() {
		if (step2 == null) step2 = UiFactory.createUi(UiCalibrationAmplitudeStep2.class);
		return step2;
	}

	/** The step shown (step 1 at first). */
	public Step getSelectedStep() {
		return getStepPanel().getSelectedItem() == Step.STEP2 ? Step.STEP2 : Step.STEP1;
	}

	/** Shows a step and enters its screen; the other step's screen is left. */
	public void showStep(Step step) {
		getStepPanel().setSelectedItem(step);
		APanel other = step == Step.STEP1 ? getStep2() : getStep1();
		if (other.getPresenter() != null) other.getPresenter().leave();
		(step == Step.STEP1 ? (APanel) getStep1() : getStep2()).doShow();
		refreshStepPanel();
	}


	/** Lays the step shown out again (after the page was resized). */
	public void refreshStepPanel() {
		getStepPanel().revalidate();
		getStepPanel().repaint();
	}
}
