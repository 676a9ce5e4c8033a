package fr.pelnenia.impact.gui.calibration;

import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancing;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiCalibrationBalayageATFM;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiCalibrationTofdConv;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerification;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The "Settings" page: the calibration summary (UiResumeCalibration), the wizard of each
 * calibration (focal laws, ATFM, amplitude, gates, TOFD, Bart test bench) and the page a Bart
 * client drives (Bart server), one card each. The wizards are built on first use (loadGUI);
 * showProcess shows the card of a wizard.
 */
public class UiCalibration extends APanel {

	/** The cards of the page. */
	public enum CalibrationWizardType {
		Resume, CalibrationBalayage, GridVerification, CalibrationBalayageATFM, CalibAmpHome, CalibrationAmplitudeMono, BeamBalancing, Portes, PortesMono, CalibrationTofdConv, CalibrationBart, BartServer
	}

	private CardPanel<CalibrationWizardType> cardPanel;
	private final Map<CalibrationWizardType, JComponent> pages = new EnumMap<>(CalibrationWizardType.class);
	private boolean constructionAchieved;

	private UiResumeCalibration uiResumeCalibration;
	private UiCalibrationBalayage uiCalibrationBalayage;
	private UiGridVerification uiGridVerification;
	private UiCalibrationBalayageATFM uiCalibrationBalayageATFM;
	private UiCalibAmpHome uiCalibAmpHome;
	private UiCalibrationAmplitudeMono uiCalibrationAmplitudeMono;
	private UiBeamBalancing uiBeamBalancing;
	private UiCalibrationBart uiCalibrationBart;
	private UiBartServer uiBartServer;

	public UiCalibration() {
		super();
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new java.awt.BorderLayout());
		add(getCardPanel(), java.awt.BorderLayout.CENTER);
		putPage(CalibrationWizardType.Resume, getUiResumeCalibration());
	}

	private CardPanel<CalibrationWizardType> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CardPanel<>();
			cardPanel.setOpaque(false);
		}
		return cardPanel;
	}

	private void putPage(CalibrationWizardType type, JComponent page) {
		if (pages.containsKey(type)) return;
		pages.put(type, page);
		getCardPanel().add(page, type);
	}

	/** Showing the page (navigation button "Settings") shows the summary, which leaves a wizard. */
	@Override
	public void doShow() {
		super.doShow();
		showProcess(CalibrationWizardType.Resume, true);
	}

	/** Builds the summary and the wizards (once); the page may then be shown. */
	public void loadGUI() {
		init();
		for (CalibrationWizardType type : CalibrationWizardType.values()) getPage(type);
		constructionAchieved = true;
	}

	/** True once loadGUI has built the wizards. */
	public boolean isConstructionAchieved() {
		return constructionAchieved;
	}

	/** The card of a wizard, built if needed. */
	private JComponent getPage(CalibrationWizardType type) {
		JComponent page = pages.get(type);
		if (page != null) return page;
		switch (type) {
		case Resume: page = getUiResumeCalibration(); break;
		case CalibrationBalayage: page = getUiCalibrationBalayage(); break;
		case GridVerification: page = getUiGridVerification(); break;
		case CalibrationBalayageATFM: page = getUiCalibrationBalayageATFM(); break;
		case CalibAmpHome: page = getUiCalibAmpHome(); break;
		case CalibrationAmplitudeMono: page = getUiCalibrationAmplitudeMono(); break;
		case BeamBalancing: page = getUiBeamBalancing(); break;
		case Portes:
		case PortesMono: page = UiFactory.createUi(UiPortes.class); break;
		case CalibrationTofdConv: page = UiFactory.createUi(UiCalibrationTofdConv.class); break;
		case BartServer: page = getUiBartServer(); break;
		case CalibrationBart:
		default: page = getUiCalibrationBart(); break;
		}
		putPage(type, page);
		return page;
	}

	/**
	 * Shows the card of the wizard, the card left leaves; with enter, the card's screen is entered
	 * (its presenter reloads the model), otherwise it is only made visible.
	 */
	public void showProcess(CalibrationWizardType type, boolean enter) {
		init();
		JComponent page = getPage(type);
		JComponent old = pages.get(getCardPanel().getSelectedItem());
		if (old != page) leave(old);
		if (enter && page instanceof APanel) ((APanel) page).doShow();
		getCardPanel().setSelectedItem(type);
		revalidate();
		repaint();
	}

	/** Hidden (another page shown): the wizard shown leaves. */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible && constructionAchieved) leave(pages.get(getCardPanel().getSelectedItem()));
	}

	private static void leave(JComponent page) {
		IPresenter<?> presenter = page instanceof APanel ? ((APanel) page).getPresenter() : null;
		if (presenter != null) presenter.leave();
	}

	public UiResumeCalibration getUiResumeCalibration() {
		if (uiResumeCalibration == null) uiResumeCalibration = UiFactory.createUi(UiResumeCalibration.class);
		return uiResumeCalibration;
	}

	public UiCalibrationBalayage getUiCalibrationBalayage() {
		if (uiCalibrationBalayage == null) uiCalibrationBalayage = UiFactory.createUi(UiCalibrationBalayage.class);
		return uiCalibrationBalayage;
	}

	public UiGridVerification getUiGridVerification() {
		if (uiGridVerification == null) uiGridVerification = UiFactory.createUi(UiGridVerification.class);
		return uiGridVerification;
	}

	public UiCalibrationBalayageATFM getUiCalibrationBalayageATFM() {
		if (uiCalibrationBalayageATFM == null) uiCalibrationBalayageATFM = UiFactory.createUi(UiCalibrationBalayageATFM.class);
		return uiCalibrationBalayageATFM;
	}

	public UiCalibAmpHome getUiCalibAmpHome() {
		if (uiCalibAmpHome == null) uiCalibAmpHome = UiFactory.createUi(UiCalibAmpHome.class);
		return uiCalibAmpHome;
	}

	public UiCalibrationAmplitudeMono getUiCalibrationAmplitudeMono() {
		if (uiCalibrationAmplitudeMono == null) uiCalibrationAmplitudeMono = UiFactory.createUi(UiCalibrationAmplitudeMono.class);
		return uiCalibrationAmplitudeMono;
	}

	public UiBeamBalancing getUiBeamBalancing() {
		if (uiBeamBalancing == null) uiBeamBalancing = UiFactory.createUi(UiBeamBalancing.class);
		return uiBeamBalancing;
	}

	/** The page a Bart client drives (built on first use). */
	public UiBartServer getUiBartServer() {
		if (uiBartServer == null) uiBartServer = UiFactory.createUi(UiBartServer.class);
		return uiBartServer;
	}

	public UiCalibrationBart getUiCalibrationBart() {
		if (uiCalibrationBart == null) uiCalibrationBart = UiFactory.createUi(UiCalibrationBart.class);
		return uiCalibrationBart;
	}
}
