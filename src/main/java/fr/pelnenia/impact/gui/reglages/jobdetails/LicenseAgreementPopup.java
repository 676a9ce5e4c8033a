package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.CapturePdfPanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import javax.swing.JScrollPane;

/**
 * Popup d'acceptation du contrat de licence
 * 
 */
public class LicenseAgreementPopup extends EmptyImpactPopupCancelValid
{
	// ===================
	// Constructeurs
	// ===================
	/**
	 * Constructeur
	 * 
	 * @param lsTitle
	 */
	public LicenseAgreementPopup(ILocalizedString lsTitle)
	{
		super(lsTitle);
		
		// Fixes the width at 1000 px and sets the height to 600 px.
		setFixedWidth(1000);
		setHeight(600);
	}

	@Override
	public void initIHM()
	{
		super.initIHM();

		// -------------------------------------
		// Composants statiques
		// -------------------------------------
		initComponent();
		
		// -------------------------------------
		// Design popup
		// -------------------------------------
		getContentPanel().setBorder(null);
	}
	
	// ==========================
	// Méthodes privées
	// ==========================
	/**
	 * Init composants
	 */
	private void initComponent()
	{
		// Adds a newly built scroll pane each time it is called. initIHM calls it once.
		getContentPanel().add(createCapturePdfPanel());
	}

	private static JScrollPane createCapturePdfPanel()
	{
		ImpactScrollPane scrollPane = new ImpactScrollPane();
		
		// Registers the main frame's slider panel with the scroll pane as its priority component.
		scrollPane.setPriorityComponent(GekkoUtil.getFrame().getUiSliderPanel());
		
		// The PDF path is built from the internal resources directory.
		scrollPane.setViewportView(new CapturePdfPanel(GekkoUtil.getApplication().getAppProperties().getInternalResourcesDirPath() + "/LicenseAgreement/Software-Subscription-Agreement.pdf", 110f));
		// The PDF panel is given 110f as its second argument, and the scroll pane supplies the
		// scrolling.
		return scrollPane;
	}
	
	@Override
	protected JShapedButton createBtnAnnuler()
	{
		// The cancel slot becomes a back-up style button reading "not agree", so refusing goes
		// through the popup's cancel path.
		return UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLicenseAgreement.NOT_AGREE));
	}
	
	@Override
	protected JShapedButton createBtnValider()
	{
		return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLicenseAgreement.I_AGREE));
	}
}
