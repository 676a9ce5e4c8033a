/*
 * Builds the equipment page as one card panel that holds the summary and eight sub-screens, and
 * shows one card at a time. Every screen is created once, by its getter, the first time the card
 * panel is built. showCard switches the selected card; if the card really changes, it calls leave
 * on the presenter of the screen being left and then doShow on the new screen. doShow reopens
 * whichever card was last selected. Hiding the page also calls leave on the screen shown, so a
 * presenter is left both when the user moves within the page and when the user moves away from it.
 */
package fr.pelnenia.impact.gui.prepverif;

import java.awt.BorderLayout;
import java.awt.Component;

import fr.pelnenia.impact.gui.prepverif.cale.UiCalibrationTemps;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.gui.prepverif.piece.UiPiece;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed;
import fr.pelnenia.impact.gui.prepverif.sabot.UiZeroCalibration;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelBase;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.CardPanel;

/**
 * Equipment page: the summary (specimen, probe, scanner) and the screen of each of them, one shown
 * at a time (showCard).
 */
public class UiPrepVerif extends APanel {

	/** The screens of the page. */
	public enum EnumCardPrepVerif {
		/**
		 * Each value is tied to one screen in both getCardPanel and getCard. A value added here
		 * without a branch in getCard falls through to the summary screen.
		 */
		RESUME, PIECE, SONDE, CODEUR, CALIBRATION_TEMPS, ZERO_CALIBRATION, VERIF_SPEED, EQUILIBRAGE, VERIF_ANGLE_HEIGHT
	}

	/**
	 * This stays null until getCardPanel is first called. setVisible tests the field directly, so
	 * hiding the page before it is built does not create the screens.
	 */
	private CardPanel<EnumCardPrepVerif> cardPanel;
	private UiResumePrepVerif uiResumePrepVerif;
	private UiPiece uiPiece;
	private UiSonde uiSonde;
	private UiCodeur uiCodeur;
	private UiCalibrationTemps uiCalibrationTemps;
	private UiZeroCalibration uiZeroCalibration;
	private UiVerifSpeed uiVerifSpeed;
	private UiEquilibrage uiEquilibrage;
	private UiVerifAngleHeight uiVerifAngleHeight;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		// Calling getCardPanel here creates all nine screens when the page is initialised.
		add(getCardPanel(), BorderLayout.CENTER);
	}

	@Override
	public void doShow() {
		super.doShow();
		// On the first show nothing is selected yet, so the summary opens. On later shows the card
		// that was selected when the page was hidden opens again.
		showCard(getCardPanel().getSelectedItem() == null ? EnumCardPrepVerif.RESUME : getCardPanel().getSelectedItem());
	}

	public CardPanel<EnumCardPrepVerif> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CardPanel<>();
			cardPanel.add(getUiResumePrepVerif(), EnumCardPrepVerif.RESUME);
			cardPanel.add(getUiPiece(), EnumCardPrepVerif.PIECE);
			cardPanel.add(getUiSonde(), EnumCardPrepVerif.SONDE);
			cardPanel.add(getUiCodeur(), EnumCardPrepVerif.CODEUR);
			cardPanel.add(getUiCalibrationTemps(), EnumCardPrepVerif.CALIBRATION_TEMPS);
			cardPanel.add(getUiZeroCalibration(), EnumCardPrepVerif.ZERO_CALIBRATION);
			cardPanel.add(getUiVerifSpeed(), EnumCardPrepVerif.VERIF_SPEED);
			cardPanel.add(getUiEquilibrage(), EnumCardPrepVerif.EQUILIBRAGE);
			cardPanel.add(getUiVerifAngleHeight(), EnumCardPrepVerif.VERIF_ANGLE_HEIGHT);
		}
		return cardPanel;
	}

	/** Shows a screen of the page (and enters its presenter); the screen left leaves. */
	public void showCard(EnumCardPrepVerif card) {
		// The old card is read before the new selection is made. With nothing selected,
		// getCard(null) returns the summary, so a first showCard(RESUME) finds old == c and calls
		// no leave.
		Component old = getCard(getCardPanel().getSelectedItem());
		getCardPanel().setSelectedItem(card);
		Component c = getCard(card);
		// Showing the card that is already selected skips leave but still calls doShow below.
		if (old != c) leave(old);
		// Screens are either APanel or APanelEx (UiPiece comes from createUiEx), and both kinds
		// get doShow. Any other component is selected without a doShow.
		if (c instanceof APanel) ((APanel) c).doShow();
		else if (c instanceof APanelEx) ((APanelEx) c).doShow();
	}

	/** Hidden (another page shown): the screen shown leaves. */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Only hiding triggers a leave; showing the page goes through doShow.
		if (!visible && cardPanel != null) leave(getCard(cardPanel.getSelectedItem()));
	}

	private Component getCard(EnumCardPrepVerif card) {
		// This is a chain of equality tests that ends with the summary, so both RESUME and null
		// map to the summary screen. Every branch goes through a getter, so a screen may be
		// created here.
		return card == EnumCardPrepVerif.PIECE ? getUiPiece() : card == EnumCardPrepVerif.SONDE ? getUiSonde() : card == EnumCardPrepVerif.CODEUR ? getUiCodeur()
				: card == EnumCardPrepVerif.CALIBRATION_TEMPS ? getUiCalibrationTemps() : card == EnumCardPrepVerif.ZERO_CALIBRATION ? getUiZeroCalibration()
				: card == EnumCardPrepVerif.VERIF_SPEED ? getUiVerifSpeed() : card == EnumCardPrepVerif.EQUILIBRAGE ? getUiEquilibrage()
				: card == EnumCardPrepVerif.VERIF_ANGLE_HEIGHT ? getUiVerifAngleHeight() : getUiResumePrepVerif();
	}

	private static void leave(Component card) {
		// Components that are not APanelBase, or that have no presenter, are skipped without
		// error.
		IPresenter<?> presenter = card instanceof APanelBase ? ((APanelBase) card).getPresenter() : null;
		if (presenter != null) presenter.leave();
	}

	public UiResumePrepVerif getUiResumePrepVerif() {
		// Each getter creates its screen on the first call and then returns that same instance.
		// The card panel and getCard therefore always refer to the same component.
		if (uiResumePrepVerif == null) uiResumePrepVerif = UiFactory.createUi(UiResumePrepVerif.class);
		return uiResumePrepVerif;
	}

	public UiPiece getUiPiece() {
		// Unlike the other screens, the specimen screen is created with createUiEx.
		if (uiPiece == null) uiPiece = UiFactory.createUiEx(UiPiece.class);
		return uiPiece;
	}

	public UiSonde getUiSonde() {
		if (uiSonde == null) uiSonde = UiFactory.createUi(UiSonde.class);
		return uiSonde;
	}

	public UiCodeur getUiCodeur() {
		if (uiCodeur == null) uiCodeur = UiFactory.createUi(UiCodeur.class);
		return uiCodeur;
	}

	/** The material velocity calibration. */
	public UiCalibrationTemps getUiCalibrationTemps() {
		if (uiCalibrationTemps == null) uiCalibrationTemps = UiFactory.createUi(UiCalibrationTemps.class);
		return uiCalibrationTemps;
	}

	/** The zero calibration of the current transducer on the device. */
	public UiZeroCalibration getUiZeroCalibration() {
		if (uiZeroCalibration == null) uiZeroCalibration = UiFactory.createUi(UiZeroCalibration.class);
		return uiZeroCalibration;
	}

	/** The wedge velocity verification of the current transducer on the device. */
	public UiVerifSpeed getUiVerifSpeed() {
		if (uiVerifSpeed == null) uiVerifSpeed = UiFactory.createUi(UiVerifSpeed.class);
		return uiVerifSpeed;
	}

	/** The element balancing of the current array on the device. */
	public UiEquilibrage getUiEquilibrage() {
		if (uiEquilibrage == null) uiEquilibrage = UiFactory.createUi(UiEquilibrage.class);
		return uiEquilibrage;
	}

	/** The wedge angle and height verification of the current array on the device. */
	public UiVerifAngleHeight getUiVerifAngleHeight() {
		if (uiVerifAngleHeight == null) uiVerifAngleHeight = UiFactory.createUi(UiVerifAngleHeight.class);
		return uiVerifAngleHeight;
	}
}
