package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.gui.tools.AChoiceBannerPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

/**
 * A dialog box that proposes different options to the user when the whole capture sequence is done (if multiple runs reading).
 *
 */
public class UiRelectureEndPopup extends AChoiceBannerPopup<UiRelectureEndPopup.ButtonType> {
	
	/**
	 * Each constant wraps a resource key; getKey delegates to it, so the enum itself can be passed
	 * wherever a bundle key is expected.
	 */
	public enum ButtonType implements IResourceBundleKey {
		Home(LocalizedResources.Specific.Analysis.End.LBL_HOME),
		Configuration(LocalizedResources.Specific.Analysis.End.LBL_SETTINGS),
		NewScan(LocalizedResources.Specific.Analysis.End.LBL_RESTART),
		Cancel(LocalizedResources.Specific.Analysis.End.LBL_CANCEL);

		private final IResourceBundleKey key;

		private ButtonType(IResourceBundleKey key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return key.getKey();
		}
	}

	/**
	 * Constructor.
	 */
	public UiRelectureEndPopup() {
		initComponents();
	}

	@Override
	protected void initComponents() {
		// Base components must exist before buttons are added and titles set.
		super.initComponents();

		//Buttons
		this.addButton(ButtonType.Home, "bannerHome.png");
		this.addButton(ButtonType.Configuration, "bannerConfiguration.png");		
		this.addButton(ButtonType.NewScan, "bannerRestart.png");
		this.addButton(ButtonType.Cancel, "bannerCancel.png");

		//End title               
		this.setTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.End.LBL_END_MSG));
		// An empty processing title so that no processing text appears alongside the end message.
		this.setProcessingTitle(LocalizedStringEmpty.INSTANCE);
	}

	
	/**
	 * Get the {@link IBannerButton} used to offer the option to quit the Relecture process of this sequence, but resuming it later.
	 *  
	 * @return The pause (and leave scanning) button
	 */
	public IBannerButton getHomeButton() {
		return this.getButton(ButtonType.Home);
	}

	/**
	 * Get the {@link IBannerButton} used to offer reconfiguring and restarting a new sequence.
	 * 
	 * @return The configuration button
	 */
	public IBannerButton getConfigurationButton() {
		return this.getButton(ButtonType.Configuration);
	}
	

	/**
	 * Get the {@link IBannerButton} used to offer restarting a complete new sequence.
	 * 
	 * @return The "new scanning" button
	 */
	public IBannerButton getNewScanButton() {
		return this.getButton(ButtonType.NewScan);
	}	
	
	/**
	 * Get the {@link IBannerButton} used to offer returning to the actual sequence to update the measures.
	 * 
	 * @return The "return" (to analysis) button
	 */
	public IBannerButton getAnalysisButton() {
		// The "return to analysis" action is the button keyed by ButtonType.Cancel.
		return this.getButton(ButtonType.Cancel);
	}

	@Override
	public void goToNavigationMode() {
		// Delegates only; the behaviour is entirely the base class's.
		super.goToNavigationMode();
	}
	
}
