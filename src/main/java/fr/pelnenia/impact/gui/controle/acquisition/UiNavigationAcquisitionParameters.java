package fr.pelnenia.impact.gui.controle.acquisition;

import java.awt.GridLayout;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;

/**
 * Navigation parameters of the acquisition (start, range, gain, PRF of the current salvo), shown on the first
 * page of the navigation switcher.
 */
public class UiNavigationAcquisitionParameters extends UiNavigationBalayageParameters {

	private static final long serialVersionUID = 1L;

	/** Fields bound by the presenter of the acquisition. */
	public UiNavigationAcquisitionParameters() {
		this(null);
	}

	/** Fields bound both ways to the nodes. */
	public UiNavigationAcquisitionParameters(INavigationParameterNodes navigationNodes) {
		super(navigationNodes);
	}

	/** The fields side by side, in the navigation bar at the top of the screen. */
	@Override
	public void initIHM() {
		super.initIHM();
		setLayout(new GridLayout(1, 0, 5, 0));
	}
}
