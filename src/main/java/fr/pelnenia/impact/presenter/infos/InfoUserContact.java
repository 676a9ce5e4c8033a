/*
 * Builds the HTML contact table of the licence's end user: first name, last name, company and
 * mail. These values are read from the licence manager's end-user node, not from the model. listen
 * ties the summary to that node, and a null source is rendered the same way as any other.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.resources.IResourceBundle;

import javax.swing.JComponent;

/**
 * Contact of the licence's end user (name, company, mail); nothing when the licence has none.
 */
public class InfoUserContact extends AInfoTool<ImpactNode, Impact> {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    InfoUserContact(final IActivity activity, final ImpactNode impactNode, final JComponent componentOwner) {
        super(activity, impactNode, componentOwner);
    }

    @Override
    protected void listen() {
        add(GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData());
    }

    @Override
    protected void createBodyResumeForNullSource(StringBuffer sb, int maxLength) {
        createBodyResume(sb, null, maxLength);
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Impact model, int maxLength) {
        ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();
        EndUserData user = lic.getLicenseEndUserData().getValue();
        // Without end-user data, the method returns before starting a table, so nothing is
        // appended to the buffer.
        if (user == null) {
            return;
        }
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.startTable(null, false);
        // The phone number held in the contact is not among these rows.
        builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_FIRST_NAME), valueOf(user.getFirstName()));
        builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_LAST_NAME), valueOf(user.getLastName()));
        builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_COMPANY), valueOf(user.getCompanyName()));
        builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Home.UserContact.LBL_USER_EMAIL), valueOf(user.getEmail()));
        builder.finishTable();
    }

    private static String valueOf(Object value) {
        // A missing field shows as a dash.
        return value == null ? "-" : value.toString();
    }
}
