package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.gui.tools.AChoiceBannerPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

/**
 * Implementation for the UiEndPopup.
 */
@SuppressWarnings("serial")
public class UiEndPopup extends AChoiceBannerPopup<UiEndPopup.ButtonType>
{
	/**
	 * Enumeration for the buttons.
	 */
	public enum ButtonType implements IResourceBundleKey
	{
		/** Accessing windows session */
		WindowsAccess(LocalizedResources.Specific.Home.PopupEnd.LBL_WINDOW_ACCESS),
		/** Log off the application. */
		LogOff(LocalizedResources.Specific.Home.PopupEnd.LBL_LOGOFF),
		/** Computer shutdown */
		Shutdown(LocalizedResources.Specific.Home.PopupEnd.LBL_SHUTDOWN),
		/** Report and computer shutdown */
		ShutdownAndReport(LocalizedResources.Specific.Home.PopupEnd.LBL_SHUTDOWN_AND_REPORT), Cancel(LocalizedResources.Specific.Analysis.End.LBL_CANCEL);

		private final IResourceBundleKey key;

		/**
		 * The private internal constructor.
		 * 
		 * @param key
		 *            the {@link IResourceBundleKey}.
		 */
		private ButtonType(IResourceBundleKey key)
		{
			this.key = key;
		}

		@Override
		public String getKey()
		{
			return key.getKey();
		}
	}

	/** Indicates whether shutdown is asked by panel. */
	private boolean powerOffByPanel = false;

	/**
	 * Constructor.
	 */
	public UiEndPopup()
	{
		// initComponents runs before init, so all buttons and titles exist when init runs.
		initComponents();
		init();
	}

	@Override
	protected void initComponents()
	{
		super.initComponents();
		// Each button is registered under its enum value. The getters below fetch it by that same
		// value.
		addButton(ButtonType.WindowsAccess, "bannerWindowsAccess.png");
		addButton(ButtonType.LogOff, "bannerLogOff.png");
		addButton(ButtonType.Shutdown, "bannerShutdown.png");
		addButton(ButtonType.ShutdownAndReport, "bannerShutdownAndReport.png");
		addButton(ButtonType.Cancel, "bannerCancel.png");

		setTitle(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.PopupEnd.LBL_END_MESSAGE));
		// The processing title is left empty.
		setProcessingTitle(LocalizedStringEmpty.INSTANCE);
	}

	/**
	 * Getter for the windows access button.
	 * 
	 * @return the button.
	 */
	public IBannerButton getWindowsAccessButton()
	{
		return getButton(ButtonType.WindowsAccess);
	}

	/**
	 * Getter for the logoff button.
	 * 
	 * @return the button.
	 */
	public IBannerButton getLogOffButton()
	{
		return getButton(ButtonType.LogOff);
	}

	/**
	 * Getter for the shutdown button.
	 * 
	 * @return the button.
	 */
	public IBannerButton getShutdownButton()
	{
		return getButton(ButtonType.Shutdown);
	}

	/**
	 * Getter for the shutdown and report button.
	 * 
	 * @return the button.
	 */
	public IBannerButton getShutdownAndReportButton()
	{
		return getButton(ButtonType.ShutdownAndReport);
	}

	/**
	 * Getter for the home button.
	 * 
	 * @return the button.
	 */
	public IBannerButton getHomeButton()
	{
		// The home button is the Cancel entry.
		return getButton(ButtonType.Cancel);
	}

	/**
	 * Sets the power off by panel property.
	 * 
	 * @param powerOffByPanel
	 *            the new value.
	 */
	public void setPowerOffByPanel(boolean powerOffByPanel)
	{
		// Only stored here. This class never reads it back.
		this.powerOffByPanel = powerOffByPanel;
	}

	/**
	 * Returns the value of the power off by panel property.
	 * 
	 * @return the powerOffByPanel
	 */
	public boolean isPowerOffByPanel()
	{
		return powerOffByPanel;
	}
}
