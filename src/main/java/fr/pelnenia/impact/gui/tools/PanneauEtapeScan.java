package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Step screen of the equipment and settings wizards: a title bar (step title, page viewer and the
 * upper-right button band), the central panel, the navigation parameters panel N on the right
 * (built by buildPanelNavigation with a navigation context over the step's nodes) and the
 * bottom-left button band.
 *
 * @param <N> the navigation parameters panel
 */
public abstract class PanneauEtapeScan<N extends JComponent & ILazyPanel> extends APanel {
	private final ILocalizedString title;
	private ImpactLabel lblStepTitle;
	private JPanel panelNavigationViewer;
	private JPanel centralPanel;
	private JPanel buttonBandBottomLeft;
	private JPanel buttonBandUpperRight;
	private N panelNavigation;
	private EnumTabbedCardPanel<?> autoTabDisplay;

	protected PanneauEtapeScan(ILocalizedString title) {
		super();
		this.title = title;
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(5, 5, 5, 5));
		JPanel top = UiPanelFactoryUtils.createNonOpaquePanel();
		top.setLayout(new BorderLayout(10, 0));
		top.add(getLblStepTitle(), BorderLayout.WEST);
		top.add(getPanelNavigationViewer(), BorderLayout.CENTER);
		top.add(getButtonBand_UpperRight(), BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		add(getCentralPanel(), BorderLayout.CENTER);
		add(getPanelNavigation(), BorderLayout.EAST);
		add(getButtonBand_BottomLeft(), BorderLayout.SOUTH);
	}

	/** Navigation parameters panel of the step. */
	public abstract N buildPanelNavigation(UiNavigationDefaultContext navigationContext);

	/** Depth, start, gain and PRF nodes shown by the navigation panel. */
	protected abstract INavigationParameterNodes getNavigationParametersNode();

	/** Transducer of the step. */
	protected abstract TransducerNode getTransducerNode();

	public N getPanelNavigation() {
		if (panelNavigation == null) {
			panelNavigation = buildPanelNavigation(new UiNavigationDefaultContext(getGlobalContext(), getNavigationParametersNode(), getTransducerNode()));
		}
		return panelNavigation;
	}

	public ImpactLabel getLblStepTitle() {
		if (lblStepTitle == null) lblStepTitle = UiLabelFactory.createLabelTitre(title);
		return lblStepTitle;
	}

	public JPanel getPanelNavigationViewer() {
		if (panelNavigationViewer == null) panelNavigationViewer = UiPanelFactoryUtils.createNonOpaquePanel();
		return panelNavigationViewer;
	}

	public JPanel getCentralPanel() {
		if (centralPanel == null) centralPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		return centralPanel;
	}

	public JPanel getButtonBand_BottomLeft() {
		if (buttonBandBottomLeft == null) {
			buttonBandBottomLeft = UiPanelFactoryUtils.createNonOpaquePanel();
			buttonBandBottomLeft.setPreferredSize(new Dimension(0, 70));
		}
		return buttonBandBottomLeft;
	}

	public JPanel getButtonBand_UpperRight() {
		if (buttonBandUpperRight == null) buttonBandUpperRight = UiPanelFactoryUtils.createNonOpaquePanel();
		return buttonBandUpperRight;
	}

	/** The tabbed panel goes back to its default tab each time the step is shown. */
	protected void setAutoTabDisplay(EnumTabbedCardPanel<?> tabbedPanel) {
		this.autoTabDisplay = tabbedPanel;
	}

	@Override
	public void doShow() {
		super.doShow();
		if (autoTabDisplay != null) autoTabDisplay.selectDefaultTab();
	}

	@Override
	public void updateI18n() {
		getLblStepTitle().updateI18n();
	}
}
