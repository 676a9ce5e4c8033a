/*
 * Renders the license panel, with every value taken from the application's license manager rather
 * than from the model. An optional three-line connection warning comes first, followed by a table:
 * status, activation code, computer id, company, type, last refresh, server connection and
 * expiration. listen registers the model and every manager node that createBodyResume reads, so a
 * change in any of them rebuilds the text. createBodyResumeForNullSource passes a null model to
 * createBodyResume, which never uses its model argument, so the panel renders without a source.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.license.ELicenseNoticePeriodeState;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.nalpapi.ELicenseApiStatus;
import fr.m2m.nalpapi.ELicenseApiType;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;

import javax.swing.JComponent;

public class InfoLicense extends AInfoTool<ImpactNode, Impact> {

    /** UI resource bundle */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Hidden constructor.
     * 
     * @param activity
     */
    InfoLicense(final IActivity activity, ImpactNode impactNode, JComponent componentOwner) {
        super(activity, impactNode, componentOwner);
    }

    /**
     * @see fr.pelnenia.impact.presenter.infos.AInfoTool#createBodyResumeForNullSource(java.lang.StringBuffer,
     *      int)
     */
    @Override
    protected void createBodyResumeForNullSource(StringBuffer sb, int maxLength) {
        // A null model is allowed here because createBodyResume reads only the license manager and
        // application properties.
        createBodyResume(sb, null, maxLength);
    }
    
    /**
     * Writes the gap between a label and its value. With large true it adds a large and a small
     * separator before the normal one; with false it adds only the normal separator. Every row
     * uses it, so all rows in the table line up the same way.
     */
    void builderaddColumnSeparator (HTMLInfoBuilder builder, boolean large){
        if (large){
            builder.addColumnSeparatorLarge();
            builder.addColumnSeparatorSmall();  
        }
        builder.addColumnSeparator();
    }

    /**
     * Registers the license nodes whose changes update the displayed info
     */
    @Override
    protected void listen() {
        // Each node registered here is read by createBodyResume, so a new row added there needs
        // its node added here to refresh.
        add(getModel());
        ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();
        
        add(lic.getLicenseActivatedCode());
        add(lic.getLicenseType());
        add(lic.getLicenseStatus());
        add(lic.getLicenseCompany());
        add(lic.getLicenseComputerId());
        
        add(lic.getLicenseServerState());
        add(lic.getLicenseEndUserData());
        
        add(lic.getLicenseExpirationLbl());
        add(lic.getLicenseExpirationDate());  
        add(lic.getLicenseLastTimeRefresh());
        
        // Add the warning node
        add(lic.getProductStateWarningNode());
        add(lic.getDisplayWarningConnection());
    }

    
    @Override
    protected void createBodyResume(StringBuffer sb, Impact model, int maxLength) {
        
        ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();
        // large is true when getTeamViewerId() returns null, which widens every label-value gap
        // through builderaddColumnSeparator.
        boolean large = GekkoUtil.getApplication().getAppProperties().getTeamViewerId() == null;
       
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        
         // Display the connection warning
        // ------------------------------
        Color nearExpirationColor = UiColorFactory.General.Button.State.ToDo.BACKGROUND_NO_GRADIENT;
        // The cast unboxes the node value, so this node must hold a non-null Boolean, or a
        // NullPointerException is thrown.
        if ((Boolean) lic.getDisplayWarningConnection().getValue()) {
            builder.addRow();
            builder.addText(resourceBundle
                    .getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_WARNING_CONNECTION_1),
                    nearExpirationColor);
            builder.addRow();
            builder.addText(resourceBundle
                    .getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_WARNING_CONNECTION_2),
                    nearExpirationColor);
            builder.addRow();
            builder.addText(resourceBundle
                    .getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_WARNING_CONNECTION_3),
                    nearExpirationColor);
            builder.addEndRow();
        }
        
        
        // Display the product's state
        // ---------------------------
        
        builder.addRow();
        // The section heading is followed by a table with zero cell spacing and padding, and then
        // an empty first row.
        builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CURRENT_INFO));
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        builder.addRow();
        builder.addEndRow();
        
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_STATUS), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
        // Both the text and the color come from the ELicenseApiStatus value, so the status cell
        // takes the color tied to that status.
        builder.addColumn(((ELicenseApiStatus) lic.getLicenseStatus().getValue()).getText(), ((ELicenseApiStatus) lic.getLicenseStatus().getValue()).getColor());
        builder.addRow();
        builder.addEndRow();
        
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CODE), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
        // A null code, or the value "NALPNA", is shown as an empty cell; any other code is shown
        // as it is.
        String code = (String)lic.getLicenseActivatedCode().getValue();
        if (code == null) 
            code = "";
        else {
            if (code.equals("NALPNA"))
                code = "";
        }
           
        builder.addColumn(code, HTMLInfoBuilder.HTMLInfoAlign.LEFT);
        builder.addRow();
        builder.addEndRow();
        
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_COMPUTER_ID), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
        builder.addColumn((String)lic.getLicenseComputerId().getValue(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);    
        builder.addRow();
        builder.addEndRow();
        
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_COMPANY), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
        builder.addColumn((String)lic.getLicenseCompany().getValue(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);    
        builder.addRow();
        builder.addEndRow();
        
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_TYPE), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
        builder.addColumn(((ELicenseApiType) lic.getLicenseType().getValue()).getText(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
        builder.addRow();
        builder.addEndRow();
        
        // A literal hint appended after date strings; it does not parse or format the date. A
        // value "X" shows as "X (yyyy/mm/dd - hh:mm)".
        String dateFormat = " (yyyy/mm/dd - hh:mm)";
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_LAST_REFRESH), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
        builder.addColumn((String)lic.getLicenseLastTimeRefresh().getValue() + dateFormat, HTMLInfoBuilder.HTMLInfoAlign.LEFT);
        builder.addRow();
        builder.addEndRow();
        
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_SERVER), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
        // The Boolean server state picks the connected or not-connected localized label; like the
        // other casts, it needs a non-null value.
        String s = (((Boolean)lic.getLicenseServerState().getValue()))
                ? new LocalizedString(ResourceService.getDefault().getBundle() , LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_SERVER_CONNECTED).getValue()
                : new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_SERVER_NOT_CONNECTED).getValue();
        builder.addColumn(s, HTMLInfoBuilder.HTMLInfoAlign.LEFT);    
        builder.addRow();
        builder.addEndRow();
       
        
        builder.addRow();
        // The expiration label comes from a manager node rather than the bundle, so its text is
        // whatever the license manager holds.
        builder.addColumn((String)lic.getLicenseExpirationLbl().getValue(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);        
        builderaddColumnSeparator(builder, large);
       
        // DEFAULT shows the bare date without the format hint. WARNING wraps the date and hint in
        // a font tag colored from nearExpirationColor: a color of (255, 200, 0) yields
        // rgb(255,200,0). Any other state shows the date and hint uncolored.
        if (lic.getProductStateWarningNode().getValue() == ELicenseNoticePeriodeState.DEFAULT)
            builder.addColumn((String)lic.getLicenseExpirationDate().getValue(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
        else if (lic.getProductStateWarningNode().getValue() == ELicenseNoticePeriodeState.WARNING){
            StringBuilder strb = new StringBuilder();
           
            strb.append("<font color=\"rgb(" + nearExpirationColor.getRed() + "," + nearExpirationColor.getGreen() + "," + nearExpirationColor.getBlue() + ")\">");
            strb.append((String)lic.getLicenseExpirationDate().getValue()+dateFormat);
            strb.append("</font>");  
            // The column receives raw HTML markup, so the font tag is inserted into the output as
            // it stands.
            builder.addColumn(strb.toString(), HTMLInfoBuilder.HTMLInfoAlign.LEFT);
        } else
            builder.addColumn((String)lic.getLicenseExpirationDate().getValue()+dateFormat, HTMLInfoBuilder.HTMLInfoAlign.LEFT);   
        // After the last row, finishTable closes the table and addBreak separates the panel from
        // whatever follows.
        builder.addEndRow();
        
        builder.finishTable();
        builder.addBreak();
    }
}
