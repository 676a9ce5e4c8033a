/*
 * Drives the offline licensing popup, where the user asks for, imports, releases or cancels a
 * license by exchanging XML files instead of going online. Four computed boolean nodes turn the
 * license manager's state nodes into the enabled state of the popup's buttons. Each button is
 * linked to an event topic, and each topic is handled by one subscriber method that opens a
 * file-chooser panel or acts directly. When a chooser is validated, the handler calls the license
 * manager, writes the request or reads the response XML, refreshes licensing and shows a result
 * popup. Subscribers do nothing while the presenter is not active.
 */
package fr.pelnenia.impact.presenter.licensing;

import com.mibefen.nalplibrary.nalpError;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflineManagerPopup;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.ProductParameters;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Each subscriber method below checks isActive() first, so an event on its topic has no effect
 * unless this presenter is the active one.
 */
public class UiLicenseOfflineManagerPopupPr extends APresenter<UiLicenseOfflineManagerPopup> {

	/**
	 * These state nodes come from the application's license manager once, when the presenter is
	 * built. They are declared before the compute nodes because Java runs field initializers in
	 * textual order: the compute nodes' initializer blocks call addDependency on these fields,
	 * which must not be null yet.
	 */
	final INode<Boolean> licenseFailure = GekkoUtil.getApplication().getLicenseManager().getLicenseFailure();
	final INode<Boolean> licenseActived = GekkoUtil.getApplication().getLicenseManager().getLicenseActivated();
	final INode<String> requestedCode = GekkoUtil.getApplication().getLicenseManager().getLicenseRequestedCode();
	final INode<String> activatedCode = GekkoUtil.getApplication().getLicenseManager().getLicenseActivatedCode();
	/**
	 * Read-only platform flag; it gates the release button and whether the license code field can
	 * be edited.
	 */
	final IRONode<Boolean> isPc  = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode();
	
	/**
	 * Treats a code as usable only if it is non-null, not blank after trimming, and does not
	 * contain NALPNA in any letter case. For example, null, "   " and " ab-nalpna-1 " all give
	 * false, while "AB12-CD34" gives true.
	 */
	private boolean isCodeValid(String code)
	{
		if(code == null)
		{
			return false;
		}
		else
		{
			// The trim and upper-casing make the NALPNA test ignore surrounding spaces and case.
			return !code.trim().isEmpty() && !code.trim().toUpperCase().contains("NALPNA");
		}
	}
	/**
	 * Enables the request (export) button. Keep the dependency list in step with the nodes read in
	 * computePropertyValue, since those are the inputs the value is derived from.
	 */
	private final AComputeNode<Boolean> requestAvailable = new AComputeNode<Boolean>(null) {
		{
			addDependency(requestedCode);
			addDependency(activatedCode);
			addDependency(licenseActived);
		}
		
		@Override
		protected Boolean computePropertyValue() {
			// True only when a valid code has been requested, no valid code has been activated
			// yet, and the license is not activated. For example, requested "AB12", activated null
			// and not activated gives true; the same codes with licenseActived true give false.
			if (isCodeValid(requestedCode.getValue())  && !isCodeValid(activatedCode.getValue()))
			{
				if (licenseActived.getValue())
					return false;
				else
					return true;
			}
			return false;
		}
	};
	/**
	 * Enables the import button; it reads the same three nodes it registers.
	 */
	private final AComputeNode<Boolean> importAvailable = new AComputeNode<Boolean>(null) {
		{
			addDependency(activatedCode);
			addDependency(licenseActived);
			addDependency(licenseFailure);
		}
		
		@Override
		protected Boolean computePropertyValue() {
			// True when the activated code is valid and either the license is not yet activated or
			// it is activated but flagged as failed. For example, a valid activated code with
			// activated=true and failure=false gives false, so a working license cannot be
			// re-imported.
			if (isCodeValid(activatedCode.getValue()))
			{
				if (licenseActived.getValue())
				{
					if (licenseFailure.getValue())
						return true;
					else
						return false;
				}	
				else
					return true;
			}
			return false;
				
		}
	};
	/**
	 * Enables the release button, and only on a PC target.
	 */
	private final AComputeNode<Boolean> releaseAvailable = new AComputeNode<Boolean>(null) {
		{
			addDependency(isPc);
			addDependency(activatedCode);
			addDependency(licenseFailure);
		}
		
		@Override
		protected Boolean computePropertyValue() {
			// True for a valid activated code when no license failure is flagged. On a non-PC
			// target the result is false whatever the other nodes hold.
			if (isPc.getValue() && isCodeValid(activatedCode.getValue()))
			{	
				if (licenseFailure.getValue())
					return false;
				else
					return true;
			}
			return false;
		}
	};
	/**
	 * Enables the cancel button. Its rule matches importAvailable case by case: a valid activated
	 * code with either no activation or a flagged failure.
	 */
	private final AComputeNode<Boolean> cancelAvailable = new AComputeNode<Boolean>(null) {
		{
			addDependency(activatedCode);
			addDependency(licenseActived);
			addDependency(licenseFailure);
		}
		
		@Override
		protected Boolean computePropertyValue() {
			if (isCodeValid(activatedCode.getValue()))
			{
				if (licenseActived.getValue())
				{
					if (licenseFailure.getValue())
						return true;
					else
						return false;
				}
				else
					return true;
			}
			return false;
		}
	};

	public UiLicenseOfflineManagerPopupPr(IGlobalContext globalContext,
			UiLicenseOfflineManagerPopup component) {
		super(globalContext, component);
	}

	@Override
	public void install() {
		// Bindings are added after the base install. Each uni-synchro pushes a node's value into a
		// named Swing property of a component.
		super.install();
		addGuiConstraints();
		
		// The four compute nodes each drive the "enabled" property of one button.
		addSynchro(importAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineImport(),"enabled"));
		addSynchro(cancelAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineCancel(),"enabled"));
		addSynchro(requestAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineExport(),"enabled"));
		addSynchro(releaseAvailable.createUniSynchro(getComponent().getBtnLicenseOfflineRelease(),"enabled"));
		// The license code field is editable only when the platform is a PC target.
		addSynchro(isPc.createUniSynchro(getComponent().getLicenseCode(),"editable"));
		
		
		// The topic strings bound here must stay identical to the ones in the
		// @EventTopicSubscriber annotations below, since the topic is the only link between a
		// button and its handler.
		addAction("License_Offline_Manager_PopupOk", getComponent().getBtnOK());
		addAction("License_Offline_Manager_Release", getComponent().getBtnLicenseOfflineRelease());
		addAction("License_Offline_Manager_Request", getComponent().getBtnLicenseOfflineExport());
		addAction("License_Offline_Manager_Cancel", getComponent().getBtnLicenseOfflineCancel());
		addAction("License_Offline_Manager_Import", getComponent().getBtnLicenseOfflineImport());
		
		// These buttons belong to the three chooser panels the handlers open; validate and cancel
		// each have their own topic.
		addAction("Home_SystemInformation_ExportPopup_Validate", getComponent().getExportSystemInfoBrowsePopup().getBtnValider());
		addAction("Home_SystemInformation_ExportPopup_Cancel", getComponent().getExportSystemInfoBrowsePopup().getBtnAnnuler());
		addAction("Home_SystemInformation_ImportLicensePopup_Validate", getComponent().getImportLicenseBrowsePopup().getBtnValider());
		addAction("Home_SystemInformation_ImportLicensePopup_Cancel", getComponent().getImportLicenseBrowsePopup().getBtnAnnuler());
		addAction("Home_SystemInformation_DeactivationLicensePopup_Validate", getComponent().getDeactivationLicenseBrowsePopup().getBtnValider());
		addAction("Home_SystemInformation_DeactivationLicensePopup_Cancel", getComponent().getDeactivationLicenseBrowsePopup().getBtnAnnuler());

	}

	private void addGuiConstraints()
	{

	}

	@Override
	protected void validateModel() {

	}

	@Override
	protected void preInitModel() {

	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		
		// Each time the presenter is entered, the code field is refilled from the requested-code
		// node, so it reflects the license manager's current request.
		getComponent().getLicenseCode().setText(requestedCode.getValue());
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
	}

	/**
	 * Ouvrir Panel de désactivation de licence
	 */
	@EventTopicSubscriber(topic = "License_Offline_Manager_Release")
	public void onLicenseOfflineManagerRelease(final String topic, final Object data)
	{
		if (isActive())
		{
			// Shows the chooser in which the user picks where the release request file is written.
			getFrameImpact().putPanel(getComponent().getDeactivationLicenseBrowsePopup());
		}
	}

	/**
	 * Ouvrir Panel d'export de demande de licence
	 */
	@EventTopicSubscriber(topic = "License_Offline_Manager_BrowsePopup")
	public void onLicenseOfflineManagerBrowsePopup(final String topic, final Object data)
	{
		if (isActive())
		{
			// Reached through the EventBus publish in onLicenseOfflineManagerRequest rather than
			// directly from a button.
			getFrameImpact().putPanel(getComponent().getExportSystemInfoBrowsePopup());
		}
	}

	/**
	 * Ouvrir Panel d'export de demande de licence
	 */
	@EventTopicSubscriber(topic = "License_Offline_Manager_Request")
	public void onLicenseOfflineManagerRequest(final String topic, final Object data)
	{
		if (isActive())
		{
			// A request needs end-user data. If the license manager already holds it, the export
			// chooser opens straight away; otherwise the user-contact popup is shown first so it
			// can be collected.
			if(GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue() != null)
			{
				// Publishing the topic routes through onLicenseOfflineManagerBrowsePopup, which
				// opens the export chooser.
				EventBus.publish("License_Offline_Manager_BrowsePopup", null);
			}
			else
			{
				getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiAccueil().getUiUserContactPopupCreateOffline());
			}
		}
	}
		
	/**
	 * Ouvrir Panel d'import de licence
	 */
	@EventTopicSubscriber(topic = "License_Offline_Manager_Import")
	public void onLicenseOfflineManagerImport(final String topic, final Object data)
	{
		if (isActive())
		{
			getFrameImpact().putPanel(getComponent().getImportLicenseBrowsePopup());
		}
	}
	
	/**
	 * Annuler la demande d'activation hors ligne et redémarrer l'application
	 */
	@EventTopicSubscriber(topic = "License_Offline_Manager_Cancel")
	public void onLicenseOfflineManagerCancel(final String topic, final Object data)
	{
		if (isActive())
		{
			// The pending offline request is cancelled first; the popup below only tells the user
			// the application will restart.
			GekkoUtil.getApplication().getLicenseManager().offlineActivationRequestCancel();
			
			// The warning popup is a shared singleton, so its title, description and editor text
			// are set again on each use.
			final WarningDisplayMessagePopup msgKO = WarningDisplayMessagePopup.getSingleton();
			 
			msgKO.setPopupTitle(new LocalizedString(ResourceService
					.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.TITLE));

			msgKO.getBtnOK().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					
					getFrameImpact().removePanel(msgKO);
					// Clicking OK removes the warning and quits the application with the REBOOT
					// quit type.
					GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
				}
			});
			
			getFrameImpact().putPanel(msgKO);

			msgKO.setWarningDescription(new LocalizedString(ResourceService.getDefault().getBundle(), 
					LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.MSG_WARNING_RESTART_APPLICATION));
			// The editor pane is emptied so that no text from an earlier use of the singleton
			// remains.
			msgKO.getEditorPane().setLocalizedString(new LocalizedStringConstant(""));
		}
	}

	/**
	 * Fermer le Panel de gestion de licence hors ligne
	 */
	@EventTopicSubscriber(topic = "License_Offline_Manager_PopupOk")
	public void onLicenseOfflineManagerOk(final String topic, final Object data)
	{
		if (isActive())
		{
			// Closes only the offline manager panel itself.
			getFrameImpact().removePanel(getComponent());
		}
	}
	
	/**
	 * ferme le windows chooser du SystemInformation
	 * 
	 */
	@EventTopicSubscriber(topic = "Home_SystemInformation_ImportLicensePopup_Cancel")
	public void onInfoSystemImportLicenseAnnuler(final String topic, final Object data)
	{
		if (isActive())
		{
			getFrameImpact().removePanel(getComponent().getImportLicenseBrowsePopup());
		}
	}
	
	/**
	 * ferme le windows chooser du SystemInformation
	 * 
	 */
	@EventTopicSubscriber(topic = "Home_SystemInformation_ExportPopup_Cancel")
	public void onInfoSystemExportInfoAnnuler(final String topic, final Object data)
	{
		if (isActive())
		{
			getFrameImpact().removePanel(getComponent().getExportSystemInfoBrowsePopup());
		}
	}
	
	/**
	 * ferme le windows chooser du SystemInformation
	 * 
	 */
	@EventTopicSubscriber(topic = "Home_SystemInformation_DeactivationLicensePopup_Cancel")
	public void onInfoSystemDeactivationLicenseAnnuler(final String topic, final Object data)
	{
		if (isActive())
		{
			getFrameImpact().removePanel(getComponent().getDeactivationLicenseBrowsePopup());
		}
	}
	
	/**
	 * importe un fichier via un windows chooser
	 * 
	 */
	@EventTopicSubscriber(topic = "Home_SystemInformation_ImportLicensePopup_Validate")
	public void onInfoSystemImportLicenseValider(final String topic, final Object data)
	{
		if (isActive())
		{
			// The chosen file is the response to apply. Its Certificate text is the only content
			// passed to the license manager.
			File certificate = getComponent().getImportLicenseBrowsePopup().getSelectedFile();

			try
			{
				// Any read or parse problem raises IOException or XMLStreamException and ends in
				// the catch block below.
				String cert =  readResponseXML(certificate.getAbsolutePath());
				
				boolean activationOk = GekkoUtil.getApplication().getLicenseManager().offlineLicenseActivation(cert);
				if (!activationOk)
				{
					// A false result is turned into a nalpError that carries the manager's last
					// error message. This sends every failure through the single catch block,
					// where that message is shown verbatim.
					throw new nalpError(666, GekkoUtil.getApplication().getLicenseManager().getLastMsgError());
				}
				// Licensing is refreshed only after a successful activation, which lets the state
				// nodes, and through them the button bindings, pick up the new license.
				GekkoUtil.getApplication().getLicenseManager().licensingRefresh(); 
				
				final MessagePopupOK msgOK = new MessagePopupOK("",
	    				new LocalizedString(ResourceService
	    							.getDefault().getBundle(),
	    						LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_SUCCESS_TITLE));
				msgOK.getBtnOK().addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						// Closing the success popup also removes the import chooser.
						getFrameImpact().removePanel(getComponent().getImportLicenseBrowsePopup());
					}
				});		
					
				getFrameImpact().putPanel(msgOK);
	    			
				msgOK.setMessage(new LocalizedStringFormattedConstantArg(ResourceService
							.getDefault().getBundle(),
		    						LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_SUCCESS_MESSAGE,
         							new Object[] { certificate.getAbsolutePath()}));
				
			}
			catch (final IOException | XMLStreamException | nalpError e)
	    	{
				// Both failure kinds share this popup; only the description differs, as chosen
				// below.
				final WarningDisplayMessagePopup msgKO = WarningDisplayMessagePopup.getSingleton();
				 
				msgKO.setPopupTitle(new LocalizedString(ResourceService
						.getDefault().getBundle(),
						LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_FAILED_TITLE));

				// OK closes both the warning and the import chooser.
				msgKO.getBtnOK().addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						
						getFrameImpact().removePanel(msgKO);
						getFrameImpact().removePanel(getComponent().getImportLicenseBrowsePopup());
					}
				});
				
				getFrameImpact().putPanel(msgKO);

				// A nalpError shows the license manager's own message. IO and XML errors show the
				// localized failure text, filled with the file's path.
				if (e instanceof nalpError)
				{
					msgKO.setWarningDescription(new LocalizedStringConstant(((nalpError) e).getErrorMessage()));
				}
				else
				{
					msgKO.setWarningDescription(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.InfoSystem.BTN_IMPORT_LICENSE_FAILED_MESSAGE, 
							new Object[] { certificate.getAbsolutePath()}));
				}	
			}
		}
	}
	
	/**
	 * exporte un fichier via un windows chooser
	 * 
	 */
	@EventTopicSubscriber(topic = "Home_SystemInformation_ExportPopup_Validate")
	public void onInfoSystemExportInfoValider(final String topic, final Object data)
	{
		if (isActive())
		{	
			File certificateFile = null;
			
			try
			{
				// The license manager supplies the file name. The chooser's selected file is used
				// as the parent directory, so the request is written inside it.
				String fileName = GekkoUtil.getApplication().getLicenseManager().getCertificateActivationRequestName();
				
				certificateFile = new File(getComponent().getExportSystemInfoBrowsePopup().getSelectedFile(), fileName);

				// A one-element array serves as an out parameter: offlineActivationRequest stores
				// the request certificate in element 0.
				String[] certificate = new String[1];
				boolean activationOk = GekkoUtil.getApplication().getLicenseManager().offlineActivationRequest(certificate);
				if (!activationOk)
				{
					throw new nalpError(666, GekkoUtil.getApplication().getLicenseManager().getLastMsgError());
				}
				
				// The file is written only after the request succeeded. It carries the requested
				// code and end-user data, and licensing is refreshed after the write.
				writeActivationRequestXML(certificateFile.getAbsolutePath(), certificate[0]);
				GekkoUtil.getApplication().getLicenseManager().licensingRefresh(); 
				
				// Unlike the import success popup, this one is created with a topic name, while
				// the import popup passes an empty string.
				final MessagePopupOK msgOK = new MessagePopupOK("Home_SystemInformation_ExportPopup_Validate_ConfirmOK",
	    				new LocalizedString(ResourceService
	    							.getDefault().getBundle(),
	    						LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_TITLE));
				msgOK.getBtnOK().addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						getFrameImpact().removePanel(getComponent().getExportSystemInfoBrowsePopup());
					}
				});		
					
				getFrameImpact().putPanel(msgOK);
	    			
				msgOK.setMessage(new LocalizedStringFormattedConstantArg(ResourceService
							.getDefault().getBundle(),
		    						LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_MESSAGE,
         							new Object[] { certificateFile.getAbsolutePath()}));
				
			}
			catch (final IOException | XMLStreamException | nalpError e)
	    	{
				final WarningDisplayMessagePopup msgKO = WarningDisplayMessagePopup.getSingleton();
				 
				msgKO.setPopupTitle(new LocalizedString(ResourceService
						.getDefault().getBundle(),
						LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_TITLE));

				msgKO.getBtnOK().addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						
						getFrameImpact().removePanel(msgKO);
						getFrameImpact().removePanel(getComponent().getExportSystemInfoBrowsePopup());

					}
				});
				
				getFrameImpact().putPanel(msgKO);

				if (e instanceof nalpError)
				{
					msgKO.setWarningDescription(new LocalizedStringConstant(((nalpError) e).getErrorMessage()));
				}
				else
				{
					msgKO.setWarningDescription(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_MESSAGE, 
							new Object[] { certificateFile.getAbsolutePath()}));
				}	
			}
		}
	}
	
	/**
	 * exporte un fichier via un windows chooser
	 * 
	 */
	@EventTopicSubscriber(topic = "Home_SystemInformation_DeactivationLicensePopup_Validate")
	public void onInfoSystemDeactivationLicenseValider(final String topic, final Object data)
	{
		if (isActive())
		{	
			File certificateFile = null;
			
			try
			{
				// Mirrors the export handler: the file name comes from the license manager and the
				// chooser's selection is the parent directory.
				String fileName = GekkoUtil.getApplication().getLicenseManager().getCertificateReleaseRequestName();
				
				certificateFile = new File(getComponent().getDeactivationLicenseBrowsePopup().getSelectedFile(), fileName);

				String[] certificate = new String[1];
				// offlineLicenseRelease fills certificate[0]; a false result becomes a nalpError
				// carrying the manager's last error.
				boolean releaseOk = GekkoUtil.getApplication().getLicenseManager().offlineLicenseRelease(certificate);
				if (!releaseOk)
				{
					throw new nalpError(666, GekkoUtil.getApplication().getLicenseManager().getLastMsgError());
				}
				
				// The release file is written without end-user data, and licensing is refreshed
				// only after a successful write.
				writeReleaseRequestXML(certificateFile.getAbsolutePath(), certificate[0]);
				GekkoUtil.getApplication().getLicenseManager().licensingRefresh(); 
				
				// Success and failure both reuse the export titles, messages and popup topic name.
				final MessagePopupOK msgOK = new MessagePopupOK("Home_SystemInformation_ExportPopup_Validate_ConfirmOK",
	    				new LocalizedString(ResourceService
	    							.getDefault().getBundle(),
	    						LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_TITLE));
				msgOK.getBtnOK().addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						getFrameImpact().removePanel(getComponent().getDeactivationLicenseBrowsePopup());
					}
				});		
					
				getFrameImpact().putPanel(msgOK);
	    			
				msgOK.setMessage(new LocalizedStringFormattedConstantArg(ResourceService
							.getDefault().getBundle(),
		    						LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_SUCCESS_MESSAGE,
         							new Object[] { certificateFile.getAbsolutePath()}));
				
			}
			catch (final IOException | XMLStreamException | nalpError e)
	    	{
				final WarningDisplayMessagePopup msgKO = WarningDisplayMessagePopup.getSingleton();
				 
				msgKO.setPopupTitle(new LocalizedString(ResourceService
						.getDefault().getBundle(),
						LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_TITLE));

				msgKO.getBtnOK().addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						
						getFrameImpact().removePanel(msgKO);
						getFrameImpact().removePanel(getComponent().getDeactivationLicenseBrowsePopup());

					}
				});
				
				getFrameImpact().putPanel(msgKO);

				if (e instanceof nalpError)
				{
					msgKO.setWarningDescription(new LocalizedStringConstant(((nalpError) e).getErrorMessage()));
				}
				else
				{
					msgKO.setWarningDescription(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.InfoSystem.BTN_EXPORT_INFO_FAILED_MESSAGE, 
							new Object[] { certificateFile.getAbsolutePath()}));
				}	
			}
		}
		
	}

	/**
	 * The release document is rooted at OfflineReturn, carries the activated code and has no
	 * EndUserData.
	 */
	private void writeReleaseRequestXML(String path, String certificate) throws XMLStreamException, IOException {
		 
		writer("OfflineReturn", certificate, (String)GekkoUtil.getApplication().getLicenseManager().getLicenseActivatedCode().getValue(), path, false);
	}

	/**
	 * The activation document is rooted at OfflineActivation, carries the requested code and
	 * includes EndUserData.
	 */
	private void writeActivationRequestXML(String path, String certificate) throws XMLStreamException, IOException {
		writer("OfflineActivation", certificate, (String)GekkoUtil.getApplication().getLicenseManager().getLicenseRequestedCode().getValue(), path, true);
	}

	/**
	 * Writes the request document: the root element named by title holds one Request element.
	 * Request contains CreatedDate, ProductId, ProductName, LicenseCode, ComputerId, Certificate
	 * and, when wrEndUser is set, EndUserData. Product id, product name and computer id come from
	 * the license manager.
	 */
	private void writer(String title, String certificate, String code, String path, boolean wrEndUser) throws XMLStreamException, IOException {
		
		FileOutputStream file = new FileOutputStream(path);
		
		XMLOutputFactory output = XMLOutputFactory.newInstance();
		XMLStreamWriter writer = output.createXMLStreamWriter(file, "UTF-8");
		
		// Get License manager
		ILicenseManager license = GekkoUtil.getApplication().getLicenseManager();
		
		// Seven S letters make SimpleDateFormat zero-pad the millisecond count to seven digits.
		// For example, 45 ms prints as 12:30:05.0000045; T and Z are quoted, so they are written
		// literally.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
		
		writer.writeStartDocument("UTF-8","1.0");
		
		writer.writeStartElement(title); 		// <OfflineActivation> or <OfflineReturn>
		writer.writeStartElement("Request"); 	// 	<Request>
		writer.writeStartElement("CreatedDate");	//		<CreatedDate>
		writer.writeCharacters(formater.format(Date.from(Instant.now())));
		writer.writeEndElement();
		
		writer.writeStartElement("ProductId");	//		<ProductId>
		writer.writeCharacters(license.getLicenseProductId().getValue());
		writer.writeEndElement();
		
		writer.writeStartElement("ProductName");	//		<ProductName>
		writer.writeCharacters(ProductParameters.getProductName(license.getLicenseProductId().getValue()));
		writer.writeEndElement();
		
		
		writer.writeStartElement("LicenseCode");//		<LicenseCode>
		writer.writeCharacters(code);
		writer.writeEndElement();
		
		writer.writeStartElement("ComputerId"); //		<ComputerId>
		writer.writeCharacters(license.getLicenseComputerId().getValue());
		writer.writeEndElement();
	
		writer.writeStartElement("Certificate");//		<Certificate>
		writer.writeCharacters(certificate);
		writer.writeEndElement();
		
		// For activation, EndUserData always holds FirstName, LastName, Email and CompanyName, in
		// that order.
		if (wrEndUser)
		{
			writer.writeStartElement("EndUserData");//		<EndUserData>
			EndUserData endUser = (EndUserData)license.getLicenseEndUserData().getValue();
			// Missing end-user data is replaced by an object with empty strings, so the four child
			// elements are still written, but empty.
			if (endUser == null)
				endUser = new EndUserData("", "", "", "", "", new Hashtable<String, String>());
				
			writer.writeStartElement("FirstName");
			writer.writeCharacters(endUser.getFirstName());
			writer.writeEndElement();
			
			writer.writeStartElement("LastName");
			writer.writeCharacters(endUser.getLastName());
			writer.writeEndElement();
			
			writer.writeStartElement("Email");
			writer.writeCharacters(endUser.getEmail());
			writer.writeEndElement();
			
			writer.writeStartElement("CompanyName");
			writer.writeCharacters(endUser.getCompanyName());
			writer.writeEndElement();
			
			// ExtraFields is always written empty; the extra-field table is never serialized here.
			writer.writeStartElement("ExtraFields");
			writer.writeEndElement();
			
			writer.writeEndElement();
		}
		// Closes Request; the next end element closes the root element.
		writer.writeEndElement();
		
		writer.writeEndElement();
		writer.writeEndDocument();
		
		writer.flush();
		// XMLStreamWriter.close does not close the stream it writes to, so the FileOutputStream is
		// flushed and closed separately afterward.
		writer.close();
		
		file.flush();
		file.close();
		
		
	}
	
	/**
	 * Opens the chosen response file, decodes it as UTF-8 and returns the text of its certificate.
	 */
	private String readResponseXML(String path) throws XMLStreamException, IOException {

		FileInputStream file = new FileInputStream(path);

		// First create a new XMLInputFactory
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// The response file is user-supplied: no DTD and no external entities
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		// Setup a new XMLStreamReader
		XMLStreamReader reader = inputFactory.createXMLStreamReader(file, "UTF-8");

		// Any XMLStreamException from the scan leaves this method before the closes below.
		String cert = readDocument(reader);
		// As with the writer, closing an XMLStreamReader does not close its input stream, so the
		// file is closed on its own line.
		reader.close();
		file.close();

		return cert;

	}
	/**
	 * Skips events until the first start element named Response, then hands the reader, at that
	 * position, to readCertificate.
	 */
	private String readDocument(XMLStreamReader reader) throws XMLStreamException {
		
		while (reader.hasNext()) {
			int eventType = reader.next();
			switch (eventType) {
			case XMLStreamConstants.START_ELEMENT:

				String elementName = reader.getLocalName();
				
				// Names are compared by local name, so a prefixed Response element still matches.
				if (elementName.equals("Response")) {
					return readCertificate(reader);
				}
				break;
			default:
				break;
			}
		}
		
		// A document without a Response element ends here. The import handler then shows its
		// localized failure message with the file path.
		throw new XMLStreamException("Premature end of file");
	}

	/**
	 * Continues from the reader's current position and returns the text of the next Certificate
	 * start element after Response.
	 */
	private String readCertificate(XMLStreamReader reader) throws XMLStreamException {

		while (reader.hasNext()) {
			int eventType = reader.next();
			switch (eventType) {
			
			case XMLStreamConstants.START_ELEMENT:

				String elementName = reader.getLocalName();

				if (elementName.equals("Certificate")) {
					// getElementText reads up to the matching end element and throws
					// XMLStreamException if Certificate contains child elements.
					return reader.getElementText();
				}
				break;
			default:
				break;
			}
		}
		
		// Reached when no Certificate element follows Response before the document ends.
		throw new XMLStreamException("Premature end of file");
	}

	
}
