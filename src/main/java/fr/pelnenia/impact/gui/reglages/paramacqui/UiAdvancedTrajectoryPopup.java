package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.resources.LocalizedResources;

/**
 * Advanced trajectory popup of the scanner position indicator: the axis selector shows the
 * settings of the scanning axis (preset, direction, auto stop, trigger) or of the index axis
 * (direction).
 */
@SuppressWarnings("serial")
public class UiAdvancedTrajectoryPopup extends UiAdvancedTrajectoryPopupBase {

	public UiAdvancedTrajectoryPopup() {
		super(LocalizedResources.Specific.Configuration.Motion.Interior.LBL_TRAJECTORY, 400);
	}

	@Override
	public UiAdvancedTrajectoryFirstAxisBase getFirstAxisPanel() {
		if (firstAxisPanel == null) {
			firstAxisPanel = new UiAdvancedTrajectoryFirstAxisBase() {
			};
		}
		return firstAxisPanel;
	}

	@Override
	public UiAdvancedTrajectorySecondAxisBase getSecondAxisPanel() {
		if (secondAxisPanel == null) {
			secondAxisPanel = new UiAdvancedTrajectorySecondAxisBase() {
			};
		}
		return secondAxisPanel;
	}
}
