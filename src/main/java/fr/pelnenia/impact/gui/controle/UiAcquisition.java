package fr.pelnenia.impact.gui.controle;

import java.awt.BorderLayout;

import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.controle.rapport.UiGenerationRapport;
import fr.pelnenia.impact.gui.controle.relecture.UiRelecture;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelBase;
import fr.pelnenia.impact.swing.panel.CardPanel;

/**
 * The "Inspection" / "Analysis" page: the acquisition screen, the analysis screen, the edition of the analysis
 * layouts and the report screen, one shown at a time. The screens are built by loadGUI() (long: the caller runs it
 * off the Swing thread, behind a loading effect); each change of screen fires the property "transitionEffect"
 * (old and new AcquisitionWizardType) once the screen is shown, then null: the transition is over.
 */
public class UiAcquisition extends APanel {

	private static final long serialVersionUID = 1L;

	/** The screens of the page. */
	public enum AcquisitionWizardType {
		AcquisitionDepart, AcquisitionImageur, EditionLayouts, GenerationRapport
	}

	private CardPanel<AcquisitionWizardType> cardPanel;
	private UiAcquisitionDepart uiAcquisitionDepart;
	private UiRelecture uiRelecture;
	private UiRelectureLayouts uiRelectureLayouts;
	private UiGenerationRapport uiGenerationRapport;
	private volatile boolean constructionAchieved;
	private boolean defaultPanelCodeEnabled = true;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getCardPanel(), BorderLayout.CENTER);
	}

	public CardPanel<AcquisitionWizardType> getCardPanel() {
		if (cardPanel == null) cardPanel = new CardPanel<>();
		return cardPanel;
	}

	/** Builds the four screens (once) and puts them in the page. */
	public synchronized void loadGUI() {
		if (constructionAchieved) return;
		getCardPanel().add(getUiAcquisitionDepart(), AcquisitionWizardType.AcquisitionDepart);
		getCardPanel().add(getUiRelecture(), AcquisitionWizardType.AcquisitionImageur);
		getCardPanel().add(getUiRelectureLayouts(), AcquisitionWizardType.EditionLayouts);
		getCardPanel().add(getUiGenerationRapport(), AcquisitionWizardType.GenerationRapport);
		constructionAchieved = true;
	}

	public boolean isConstructionAchieved() {
		return constructionAchieved;
	}

	/** The screen shown (AcquisitionDepart before any). */
	public AcquisitionWizardType getSelectedItem() {
		AcquisitionWizardType t = getCardPanel().getSelectedItem();
		return t == null ? AcquisitionWizardType.AcquisitionDepart : t;
	}

	/** Back to the acquisition screen, without entering it. */
	public void initDisplay() {
		getCardPanel().setSelectedItem(AcquisitionWizardType.AcquisitionDepart);
	}

	/**
	 * Shows a screen; the screen left leaves; with enter (and the default panel code enabled) the screen is entered
	 * (its presenter's entry routine runs). Fires "transitionEffect".
	 */
	public void showProcess(AcquisitionWizardType type, boolean enter) {
		if (!constructionAchieved) loadGUI();
		AcquisitionWizardType old = getCardPanel().getSelectedItem();
		getCardPanel().setSelectedItem(type);
		if (old != null && old != type) leave(old);
		if (enter && defaultPanelCodeEnabled) doShow(type);
		revalidate();
		repaint();
		firePropertyChange("transitionEffect", old, type);
		firePropertyChange("transitionEffect", type, null);
	}

	/** Hidden (another page shown): the screen shown leaves. */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible && constructionAchieved) leave(getSelectedItem());
	}

	private void leave(AcquisitionWizardType type) {
		IPresenter<?> presenter = getScreen(type).getPresenter();
		if (presenter != null) presenter.leave();
	}

	/** Whether showing a screen enters it; enabling it enters the screen shown, which ends its transition ("transitionEffect" to null). */
	public void setDefaultPanelCodeEnabled(boolean enabled) {
		defaultPanelCodeEnabled = enabled;
		if (enabled && constructionAchieved) {
			doShow(getSelectedItem());
			firePropertyChange("transitionEffect", getSelectedItem(), null);
		}
	}

	public boolean isDefaultPanelCodeEnabled() {
		return defaultPanelCodeEnabled;
	}

	private void doShow(AcquisitionWizardType type) {
		getScreen(type).doShow();
	}

	private APanelBase getScreen(AcquisitionWizardType type) {
		switch (type) {
		case AcquisitionImageur:
			return getUiRelecture();
		case EditionLayouts:
			return getUiRelectureLayouts();
		case GenerationRapport:
			return getUiGenerationRapport();
		default:
			return getUiAcquisitionDepart();
		}
	}

	public UiAcquisitionDepart getUiAcquisitionDepart() {
		if (uiAcquisitionDepart == null) uiAcquisitionDepart = UiFactory.createUi(UiAcquisitionDepart.class);
		return uiAcquisitionDepart;
	}

	public UiRelecture getUiRelecture() {
		if (uiRelecture == null) uiRelecture = UiFactory.createUi(UiRelecture.class);
		return uiRelecture;
	}

	public UiRelectureLayouts getUiRelectureLayouts() {
		if (uiRelectureLayouts == null) uiRelectureLayouts = UiFactory.createUiEx(UiRelectureLayouts.class);
		return uiRelectureLayouts;
	}

	public UiGenerationRapport getUiGenerationRapport() {
		if (uiGenerationRapport == null) uiGenerationRapport = UiFactory.createUi(UiGenerationRapport.class);
		return uiGenerationRapport;
	}
}
