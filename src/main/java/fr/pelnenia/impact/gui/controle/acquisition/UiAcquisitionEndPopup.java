/*
 * Builds the end-of-acquisition banner popup with eight buttons, each keyed by a ButtonType
 * constant that also supplies its label. It switches the popup into navigation mode with a title,
 * a subtitle and button states derived from the acquisition results. The typed getters all go
 * through getButton with the matching constant. Navigation mode must be entered through the
 * four-argument goToNavigationMode, which fills texts and button states before handing over to the
 * parent; the inherited no-argument form is blocked.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.gui.tools.AChoiceBannerPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringEmpty;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.text.DecimalFormat;

public class UiAcquisitionEndPopup extends AChoiceBannerPopup<UiAcquisitionEndPopup.ButtonType> {

	/** Formateur pour l'affichage des statistiques */
	private static final DecimalFormat FORMATTER = new DecimalFormat("0.#");

	/**
	 * Les boutons de la popup.
	 */
	public static enum ButtonType implements IResourceBundleKey {
		Home(LocalizedResources.Specific.Inspection.End.LBL_HOME),
		/**
		 * Equipment, Settings and Configuration reuse the navigation labels rather than the
		 * inspection end ones.
		 */
		Equipment(LocalizedResources.Specific.Navigation.LBL_MATERIAL),
		Settings(LocalizedResources.Specific.Navigation.LBL_SETTINGS),
		Configuration(LocalizedResources.Specific.Navigation.LBL_CONFIGURATION),
		Resume(LocalizedResources.Specific.Inspection.End.LBL_RESUME),
		GoAgain(LocalizedResources.Specific.Inspection.End.LBL_RESTART),
		SaveInspection(LocalizedResources.Specific.Inspection.End.LBL_SAVE_ANALYSIS),
		Analysis(LocalizedResources.Specific.Inspection.End.LBL_ANALYSIS);

		private final IResourceBundleKey key;

		private ButtonType(IResourceBundleKey key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			// Delegating to the wrapped key lets each enum constant act directly as the bundle key
			// for its button label.
			return key.getKey();
		}
	}

	public UiAcquisitionEndPopup() {
		initComponents();
	}

	@Override
	protected void initComponents() {
		super.initComponents();

		addButton(ButtonType.Home, "bannerHome.png");
		addButton(ButtonType.Equipment, "bannerEquipment.png");
		addButton(ButtonType.Settings, "bannerSettings.png");
		addButton(ButtonType.Configuration, "bannerConfiguration.png");
		addButton(ButtonType.Resume, "bannerResume.png");
		addButton(ButtonType.GoAgain, "bannerRestart.png");
		addButton(ButtonType.SaveInspection, "bannerSave.png");
		addButton(ButtonType.Analysis, "bannerAnalysis.png");

		// Only the processing title is set here; goToNavigationMode changes the navigation title
		// and subtitle separately.
		setProcessingTitle(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Inspection.End.LBL_PROCESSING));
	}

	public IBannerButton getHomeButton() {
		return getButton(ButtonType.Home);
	}

	public IBannerButton getEquipmentButton() {
		return getButton(ButtonType.Equipment);
	}

	public IBannerButton getSettingsButton() {
		return getButton(ButtonType.Settings);
	}

	public IBannerButton getConfigurationButton() {
		return getButton(ButtonType.Configuration);
	}

	public IBannerButton getResumeButton() {
		return getButton(ButtonType.Resume);
	}

	public IBannerButton getGoAgainButton() {
		return getButton(ButtonType.GoAgain);
	}

	public IBannerButton getSaveInspectionButton() {
		return getButton(ButtonType.SaveInspection);
	}

	public IBannerButton getAnalysisButton() {
		return getButton(ButtonType.Analysis);
	}

	/**
	 * Passage en mode navigation
	 * @param noAcquisition <code>true</code> si aucune acquisition n'a eu lieu
	 * @param coverageRate taux de couverture
	 * @param dataLossRate taux de perte de données
	 * @param canResumeAcquisition <code>true</code> si l'acquisition peut être reprise
	 */
	public void goToNavigationMode(final boolean noAcquisition, final double coverageRate, final double dataLossRate, final boolean canResumeAcquisition) {
		// Three cases: no acquisition gives empty texts; a positive coverage shows the
		// recorded-data title with the rates and enables Analysis and Save; any other coverage
		// (zero, negative or NaN) shows the no-data title and disables both.
		ILocalizedString title;
		ILocalizedString subTitle;

		// In this branch the Analysis and Save buttons keep whatever enabled state an earlier call
		// left them in.
		if (noAcquisition) {
			title = LocalizedStringEmpty.INSTANCE;
			subTitle = LocalizedStringEmpty.INSTANCE;
		} else if (coverageRate > 0) {
			title = new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Inspection.End.DATA_RECORDED);

			// The data-loss rate is shown only when the acquisition can be resumed; coverage 0.8
			// with loss 0.05 gives the coverage text with "80", then " (", the loss text with "5",
			// then ")".
			if (canResumeAcquisition) {
				subTitle = new LocalizedStringConcat(new ILocalizedString[] {
					new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Inspection.End.COVERAGE_RATE,
						new Object[] { FORMATTER.format(100 * coverageRate) }),
					new LocalizedStringConstant(" ("),
					new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Inspection.End.DATA_LOSS_RATE,
						new Object[] { FORMATTER.format(100 * dataLossRate) }),
					new LocalizedStringConstant(")") });
			} else {
				subTitle = new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Inspection.End.COVERAGE_RATE,
						new Object[] { FORMATTER.format(100 * coverageRate) });
			}

			getAnalysisButton().setEnabled(true);
			getSaveInspectionButton().setEnabled(true);

		} else {
			getAnalysisButton().setEnabled(false);
			getSaveInspectionButton().setEnabled(false);

			title = new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Inspection.End.NO_DATA_RECORDED);
			subTitle = LocalizedStringEmpty.INSTANCE;
		}

		setTitle(title);
		setSubTitle(subTitle);

		// The Resume button's visibility follows canResumeAcquisition whichever branch was taken
		// above.
		getResumeButton().setVisible(canResumeAcquisition);

		// Texts and button states are all set before the parent switches modes.
		super.goToNavigationMode();
	}

	@Override
	public void goToNavigationMode() {
		// Blocked so that navigation mode is never entered without computing the title, subtitle
		// and button states.
		throw new UnsupportedOperationException("Use void goToNavigationMode(final boolean hasRecordingData) instead");
	}
}
