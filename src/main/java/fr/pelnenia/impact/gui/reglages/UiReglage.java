package fr.pelnenia.impact.gui.reglages;

import java.awt.BorderLayout;

import fr.pelnenia.impact.gui.reglages.jobdetails.UiRecording;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayouts;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiDistance;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelBase;
import fr.pelnenia.impact.swing.panel.CardPanel;

/**
 * Configuration page: the summary and the screens it opens (motion, layouts, recording and job
 * details), one shown at a time. The screens are built by loadGUI (the first visit, behind a
 * loading indicator).
 */
public class UiReglage extends APanel {

	/** The screens of the page. */
	public enum EnumCardReglage {
		RESUME, DISTANCE, LAYOUTS, JOB_DETAILS
	}

	private CardPanel<EnumCardReglage> cardPanel;
	private UiResumeReglage uiResumeReglage;
	private UiDistance uiDistance;
	private UiLayouts uiLayouts;
	private UiRecording uiJobDetails;
	private boolean constructionAchieved;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getCardPanel(), BorderLayout.CENTER);
	}

	/** Builds the screens of the page (once). */
	public void loadGUI() {
		if (constructionAchieved) return;
		init();
		getUiResumeReglage().init();
		getUiDistance().init();
		getUiLayouts().init();
		getUiJobDetails().init();
		constructionAchieved = true;
	}

	/** Whether loadGUI has built the screens. */
	public boolean isConstructionAchieved() {
		return constructionAchieved;
	}

	@Override
	public void doShow() {
		loadGUI();
		super.doShow();
		showCard(getCardPanel().getSelectedItem() == null ? EnumCardReglage.RESUME : getCardPanel().getSelectedItem());
	}

	public CardPanel<EnumCardReglage> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CardPanel<>();
			cardPanel.add(getUiResumeReglage(), EnumCardReglage.RESUME);
			cardPanel.add(getUiDistance(), EnumCardReglage.DISTANCE);
			cardPanel.add(getUiLayouts(), EnumCardReglage.LAYOUTS);
			cardPanel.add(getUiJobDetails(), EnumCardReglage.JOB_DETAILS);
		}
		return cardPanel;
	}

	/** Shows a screen of the page: the presenter of the screen left leaves, the one shown enters. */
	public void showCard(EnumCardReglage card) {
		APanelBase old = getShownCard();
		getCardPanel().setSelectedItem(card);
		APanelBase c = getCard(card);
		if (old != c && old.getPresenter() != null) old.getPresenter().leave();
		c.doShow();
	}

	/** The screen the page shows (the summary before any other). */
	public APanelBase getShownCard() {
		return getCard(getCardPanel().getSelectedItem());
	}

	private APanelBase getCard(EnumCardReglage card) {
		if (card == null) return getUiResumeReglage();
		switch (card) {
			case DISTANCE: return getUiDistance();
			case LAYOUTS: return getUiLayouts();
			case JOB_DETAILS: return getUiJobDetails();
			default: return getUiResumeReglage();
		}
	}

	public UiResumeReglage getUiResumeReglage() {
		if (uiResumeReglage == null) uiResumeReglage = UiFactory.createUi(UiResumeReglage.class);
		return uiResumeReglage;
	}

	public UiDistance getUiDistance() {
		if (uiDistance == null) uiDistance = UiFactory.createUi(UiDistance.class);
		return uiDistance;
	}

	public UiLayouts getUiLayouts() {
		if (uiLayouts == null) uiLayouts = UiFactory.createUiEx(UiLayouts.class);
		return uiLayouts;
	}

	/** The recording and job details screen. */
	public UiRecording getUiJobDetails() {
		if (uiJobDetails == null) uiJobDetails = UiFactory.createUi(UiRecording.class);
		return uiJobDetails;
	}
}
