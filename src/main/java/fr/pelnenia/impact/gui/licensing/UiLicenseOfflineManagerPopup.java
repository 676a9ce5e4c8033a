/*
 * Builds the offline licensing popup: a labelled license code field and a column of four buttons,
 * laid out in a GridBag panel that is placed in the popup's content panel. Each component is
 * created by its getter on the first call and then reused, so the layout code and any outside
 * caller share one instance. Every edit of the code field is copied into the license manager's
 * requested code value. Browse popups for import, system info export and release export are built
 * on first request in the same way. No action listeners are attached to the buttons here.
 */
package fr.pelnenia.impact.gui.licensing;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportLicenseReleaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportSystemInfoBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLicenseBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiLicenseOfflineManagerPopup extends EmptyImpactPopupOK{
    
	// === ATTRIBUTES =========================================================
	private ImpactLabel lblCode;
	private JTextField licenseCode;
	
    private JShapedButton btnLicenseOfflineImport;
    private JShapedButton btnLicenseOfflineExport;
    private JShapedButton btnLicenseOfflineCancel;
    private JShapedButton btnLicenseOfflineRelease;
    
    //Import License
    private ImportLicenseBrowsePopup importLicenseBrowsePopup;
    
    //Export System Info (certificat demand)
    private ExportSystemInfoBrowsePopup exportSystemInfoBrowsePopup;
    
    //Export Deactivation Information (certicat deactivation)
    private ExportLicenseReleaseBrowsePopup deactivationLicenseBrowsePopup;

	
	public UiLicenseOfflineManagerPopup(){
        // The title comes from the localized bundle, and once the parent constructor has run, the
        // width is pinned to 450.
        super(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.TITLE),500);
        setFixedWidth(450);
    }
	
	/**
	 * Parent initialization runs first, then initComponents adds its panel to the content panel
	 * that getContentPanel() returns.
	 */
	public void initIHM() {
	    super.initIHM();
		initComponents();
	}
	
	private void initComponents(){
	    ImpactMatrixPanel panel = new ImpactMatrixPanel();
	    
	    GridBagLayout gb = new GridBagLayout();
		JPanel		   codePanel = new JPanel();
		codePanel.setLayout(gb);
		
		// Only two rows and two columns are preset. The column weights 0.25 and 1.0 send most
		// spare width to the field column: 125 extra pixels give about 25 to column 0 and 100 to
		// column 1.
		gb.rowHeights = new int[] { 0, 0 };
		gb.rowWeights = new double[] { 1.0,1.0 };
		gb.columnWidths = new int[] { 0, 0 };
		gb.columnWeights = new double[] { 0.25, 1.0 };
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 2, 5, 2);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		codePanel.add(getLblcode(), gbc);
		
		gbc.gridx = 1;
		// gbc is reused and gridwidth is never reset, so the field and every button below it span
		// two columns.
		gbc.gridwidth = 2;
		codePanel.add(getLicenseCode(), gbc);	
	    
		
        // Each button goes back to column 0 and takes the next row, so export, import, release and
        // cancel stack in rows 1 to 4.
        gbc.gridx = 0;
		gbc.gridy = 1;
		codePanel.add(getBtnLicenseOfflineExport(),gbc);
		
		gbc.gridy = 2;
		codePanel.add(getBtnLicenseOfflineImport(),gbc);
	
		gbc.gridy = 3;
		codePanel.add(getBtnLicenseOfflineRelease(),gbc);
	
		
		gbc.gridy = 4;
		codePanel.add(getBtnLicenseOfflineCancel(),gbc);
		
		
		// The grid sits in the center of a BorderLayout with 15-pixel gaps, and this wrapper panel
		// is what goes into the content panel.
		panel.setLayout(new BorderLayout(15, 15));
        panel.add(codePanel,BorderLayout.CENTER);  
        getContentPanel().add(panel);
	}
	
	/**
	 * The release button is labelled with the deactivation certificate export key, built once, and
	 * returned on every later call.
	 */
	public JShapedButton getBtnLicenseOfflineRelease() {
        if(btnLicenseOfflineRelease==null) {
            btnLicenseOfflineRelease=UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_EXPORT_DEACTIVATION_CERTIFICAT));
        }
        return btnLicenseOfflineRelease;
    }
	
	public JShapedButton getBtnLicenseOfflineCancel() {
        if(btnLicenseOfflineCancel==null) {
            btnLicenseOfflineCancel=UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_CANCEL_ACTIVATION_CERTICAT));
        }
        return btnLicenseOfflineCancel;
    }
	
	public JShapedButton getBtnLicenseOfflineImport() {
        if(btnLicenseOfflineImport==null) {
            btnLicenseOfflineImport=UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_IMPORT_ACTIVATION_CERTIFICAT));
        }
        return btnLicenseOfflineImport;
    }
	
	public JShapedButton getBtnLicenseOfflineExport() {
        if(btnLicenseOfflineExport==null) {
            btnLicenseOfflineExport=UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseOfflineManager.BTN_OFFLINE_EXPORT_ACTIVATION_CERTIFICAT));
        }
        return btnLicenseOfflineExport;
    }
	
	/**
	 * The label reads its key from the LicenseManager resource group, not from the popup's own
	 * group.
	 */
	public ImpactLabel getLblcode() {
        if(lblCode==null) {
            lblCode=UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CODE));
        }
        return lblCode;
    }
	
	/**
	 * The field is built once, with a 150 by 45 preferred size and left-aligned text.
	 */
	public JTextField getLicenseCode() {
        if(licenseCode==null) {
            licenseCode=UiFactory.createStringTextField();
            licenseCode.setPreferredSize(new Dimension(150,45));
            licenseCode.setHorizontalAlignment(SwingConstants.LEFT);
            // All three document callbacks push the field's full current text, not just the
            // change, into the requested code value, so deleting every character stores an empty
            // string.
            licenseCode.getDocument().addDocumentListener(new DocumentListener(){
                private void updateData() {
                    GekkoUtil.getApplication().getLicenseManager().getLicenseRequestedCode().setValue(licenseCode.getText());
                }
                
                public void removeUpdate(DocumentEvent event) {
                    updateData();
                }
                public void insertUpdate(DocumentEvent event) {
                    updateData();
                }
                public void changedUpdate(DocumentEvent event) {
                    updateData();
                }
            });
        }
        return licenseCode;
    }
	
	/**
	 * Each browse popup is created on its first request and cached, so repeated calls return the
	 * same instance.
	 */
	public ExportSystemInfoBrowsePopup getExportSystemInfoBrowsePopup() {
        if(exportSystemInfoBrowsePopup==null) {
            exportSystemInfoBrowsePopup=new ExportSystemInfoBrowsePopup();
        }
        return exportSystemInfoBrowsePopup;
    }
	
	public ExportLicenseReleaseBrowsePopup getDeactivationLicenseBrowsePopup() {
        if(deactivationLicenseBrowsePopup==null) {
            deactivationLicenseBrowsePopup=new ExportLicenseReleaseBrowsePopup();
        }
        return deactivationLicenseBrowsePopup;
    }
	
	public ImportLicenseBrowsePopup getImportLicenseBrowsePopup() {
        if(importLicenseBrowsePopup==null) {
            importLicenseBrowsePopup=new ImportLicenseBrowsePopup();
        }
        return importLicenseBrowsePopup;
    }
	
	
}
