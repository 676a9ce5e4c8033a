/*
 * Builds the HTML system table. Software version and date come from the application properties,
 * and product type and computer id come from the licence manager. The Java version and operating
 * system are read from the JVM system properties. Only the two licence values come from nodes, and
 * those are the nodes listen hands to add.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.license.ILicenseManager;

import javax.swing.JComponent;

/**
 * Summary of the system shown on the system information page: software version and date,
 * product, computer id, Java and operating system.
 */
public class InfoSystemSummary extends AInfoTool<ImpactNode, Impact> {

    InfoSystemSummary(final IActivity activity, final ImpactNode impactNode, final JComponent componentOwner) {
        super(activity, impactNode, componentOwner);
    }

    @Override
    protected void listen() {
        ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();
        add(lic.getProductTypeNode());
        add(lic.getLicenseComputerId());
    }

    @Override
    protected void createBodyResumeForNullSource(StringBuffer sb, int maxLength) {
        createBodyResume(sb, null, maxLength);
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Impact model, int maxLength) {
        IAppProperties properties = GekkoUtil.getApplication().getAppProperties();
        ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.startTable(null, false);
        // These row labels are literal English strings, not bundle lookups.
        builder.addRow("Software", valueOf(properties.getSoftwareVersionFormatted()));
        builder.addRow("Date", valueOf(properties.getSoftwareDate()));
        builder.addRow("Product", valueOf(lic.getProductTypeNode().getValue()));
        builder.addRow("Computer id", valueOf(lic.getLicenseComputerId().getValue()));
        builder.addRow("Java", System.getProperty("java.version"));
        // Operating system name and version are joined by a single space.
        builder.addRow("OS", System.getProperty("os.name") + " " + System.getProperty("os.version"));
        builder.finishTable();
    }

    private static String valueOf(Object value) {
        // A null value shows a dash instead of being dereferenced.
        return value == null ? "-" : value.toString();
    }
}
