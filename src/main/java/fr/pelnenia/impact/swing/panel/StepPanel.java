package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;

/**
 * Screen of one step. Its content panel (BorderLayout) is built by initIHM; the step layout is
 * put in it the first time one of its parts is asked for: the title band (step title on the left,
 * the upper right button band), the central panel, and the bottom band (bottom left button band,
 * page navigation viewer, validation button). A tabbed panel given to setAutoTabDisplay shows
 * its default tab each time the step is shown.
 */
public class StepPanel extends APanel {

	private final ILocalizedString title;
	private JPanel contentPanel;
	private ImpactLabel lblStepTitle;
	private JPanel centralPanel;
	private JPanel buttonBandUpperRight;
	private JPanel buttonBandBottomLeft;
	private JPanel panelNavigationViewer;
	private JShapedButton btnValider;
	private boolean stepLayout;
	private EnumTabbedCardPanel<?> autoTabDisplay;

	public StepPanel(ILocalizedString title) {
		super();
		this.title = title;
	}

	@Override
	public void initIHM() {
		super.initIHM();
		setLayout(new BorderLayout());
		add(getContentPanel(), BorderLayout.CENTER);
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[0];
	}

	@Override
	public void doShow() {
		super.doShow();
		if (autoTabDisplay != null) autoTabDisplay.selectDefaultTab();
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		if (lblStepTitle != null) lblStepTitle.updateI18n();
	}

	public JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			contentPanel.setLayout(new BorderLayout());
		}
		return contentPanel;
	}

	/** Puts the step layout in the content panel (once). */
	private void ensureStepLayout() {
		if (stepLayout) return;
		stepLayout = true;
		lblStepTitle = UiLabelFactory.createLabelTitre(title);
		lblStepTitle.setBorder(BorderFactory.createEmptyBorder(0, 19, 0, 0));
		centralPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		buttonBandUpperRight = UiPanelFactoryUtils.createNonOpaquePanel();
		buttonBandBottomLeft = createBandeauBoutonBottomLeft();
		panelNavigationViewer = UiPanelFactoryUtils.createNonOpaquePanel();

		JPanel top = UiPanelFactoryUtils.createNonOpaquePanel();
		top.setLayout(new BorderLayout());
		top.add(lblStepTitle, BorderLayout.WEST);
		top.add(buttonBandUpperRight, BorderLayout.CENTER);

		JPanel bottom = UiPanelFactoryUtils.createNonOpaquePanel();
		bottom.setLayout(new BorderLayout(10, 0));
		bottom.add(buttonBandBottomLeft, BorderLayout.WEST);
		bottom.add(panelNavigationViewer, BorderLayout.CENTER);
		JPanel validation = UiPanelFactoryUtils.createNonOpaquePanel();
		validation.setLayout(new FlowLayout(FlowLayout.RIGHT, 18, 5));
		validation.add(getBtnValider());
		bottom.add(validation, BorderLayout.EAST);

		getContentPanel().add(top, BorderLayout.NORTH);
		getContentPanel().add(centralPanel, BorderLayout.CENTER);
		getContentPanel().add(bottom, BorderLayout.SOUTH);
	}

	/** The bottom left button band (subclasses may give another panel). */
	protected JPanel createBandeauBoutonBottomLeft() {
		return UiPanelFactoryUtils.createNonOpaquePanel();
	}

	public JLabel getLblStepTitle() {
		ensureStepLayout();
		return lblStepTitle;
	}

	public JPanel getCentralPanel() {
		ensureStepLayout();
		return centralPanel;
	}

	public JPanel getButtonBand_UpperRight() {
		ensureStepLayout();
		return buttonBandUpperRight;
	}

	public JPanel getButtonBand_BottomLeft() {
		ensureStepLayout();
		return buttonBandBottomLeft;
	}

	public JPanel getPanelNavigationViewer() {
		ensureStepLayout();
		return panelNavigationViewer;
	}

	public JShapedButton getBtnValider() {
		if (btnValider == null) {
			btnValider = UiButtonFactory.createValidImpactButton(new LocalizedStringConstant("OK"));
		}
		return btnValider;
	}

	/** The tabbed panel shows its default tab each time this step is shown. */
	public void setAutoTabDisplay(EnumTabbedCardPanel<?> tabbedPanel) {
		this.autoTabDisplay = tabbedPanel;
	}
}
