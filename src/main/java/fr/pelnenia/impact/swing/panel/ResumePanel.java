/*
 * Builds a bordered white summary card in three bands of a BorderLayout: the title on top, the
 * picture above the text pane in the middle, and at the bottom the optional second component above
 * a centred row of the modify and load buttons. The panel only builds and exposes its parts;
 * callers fill the picture and text and attach actions to the buttons through the getters.
 * setSummaryEnabled switches every part at once and turns the background light grey when disabled.
 */
package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

/**
 * Summary page of one item of a step (probe, wedge, focal laws...): title, picture, summary text
 * (HTML) and the buttons to modify it, to load it (optional) and an optional second component
 * given by getSecondButton(). A disabled summary is shown greyed and cannot be modified.
 */
public class ResumePanel extends JPanel {

	/**
	 * Returned by getSecondButton; it stays null unless a subclass assigns it.
	 */
	protected JComponent secondButton;

	private final ImpactLabel lblTitle;
	private final ImpactImageSettablePanel imagePanel = UiPanelFactoryUtils.createSettableImagePanel();
	private final JEditorPane editorPane = UiPanelFactoryUtils.createEditorPane();
	private final JShapedButton btnModifier;
	private final JShapedButton btnLoad;
	/**
	 * Holds the last value given to setSummaryEnabled.
	 */
	private boolean summaryEnabled = true;

	public ResumePanel(ILocalizedString title) {
		this(title, false);
	}

	/** withLoadButton: a load button is shown beside the modify button. */
	public ResumePanel(ILocalizedString title, boolean withLoadButton) {
		// The 8-pixel vertical gap separates the title, the middle and the bottom bands.
		super(new BorderLayout(0, 8));
		setOpaque(true);
		setBackground(UiColorFactory.IMPACT_WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER_PANEL), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		lblTitle = UiLabelFactory.createLabelTitre1Formulaire(title);
		imagePanel.setPreferredSize(new Dimension(200, 150));
		btnModifier = UiButtonFactory.createImpactResumeModifyButton(new LocalizedStringConstant("Modify"));
		btnLoad = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Load"));
		// The load button is always created and only hidden, so getBtnLoad never returns null.
		btnLoad.setVisible(withLoadButton);

		JPanel center = UiPanelFactoryUtils.createNonOpaquePanel();
		center.setLayout(new BorderLayout(0, 8));
		center.add(imagePanel, BorderLayout.NORTH);
		center.add(editorPane, BorderLayout.CENTER);

		JPanel buttons = UiPanelFactoryUtils.createNonOpaquePanel();
		buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
		buttons.add(btnModifier);
		buttons.add(btnLoad);
		JPanel south = UiPanelFactoryUtils.createNonOpaquePanel();
		south.setLayout(new BorderLayout(0, 8));
		south.add(buttons, BorderLayout.SOUTH);
		// getSecondButton is read once here, during construction; the component it returns goes
		// above the button row, and a null result leaves that place empty.
		JComponent second = getSecondButton();
		if (second != null) south.add(second, BorderLayout.CENTER);

		add(lblTitle, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
	}

	public ImpactImageSettablePanel getImagePanel() {
		return imagePanel;
	}

	public JEditorPane getEditorPane() {
		return editorPane;
	}

	public JShapedButton getBtnModifier() {
		return btnModifier;
	}

	public JShapedButton getBtnLoad() {
		return btnLoad;
	}

	/** Optional extra component under the summary (none by default). */
	public JComponent getSecondButton() {
		return secondButton;
	}

	/**
	 * Every part is switched together, so a disabled summary cannot be modified or loaded from its
	 * buttons.
	 */
	public void setSummaryEnabled(boolean enabled) {
		this.summaryEnabled = enabled;
		lblTitle.setEnabled(enabled);
		editorPane.setEnabled(enabled);
		imagePanel.setEnabled(enabled);
		btnModifier.setEnabled(enabled);
		btnLoad.setEnabled(enabled);
		// A missing second component is skipped.
		if (getSecondButton() != null) getSecondButton().setEnabled(enabled);
		setBackground(enabled ? UiColorFactory.IMPACT_WHITE : UiColorFactory.IMPACT_LIGHT_GRAY);
	}
}
