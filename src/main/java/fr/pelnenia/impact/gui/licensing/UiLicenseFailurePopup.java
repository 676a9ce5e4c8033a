/*
 * Shows a license failure popup: a grid panel at the top and, beneath it, an information area
 * whose bottom row holds a manage button and a refresh button. initIHM runs the base setup and
 * then initComponents, which arranges both areas in a BorderLayout on the content panel. The
 * information area and both buttons come from lazy public getters, so callers can attach actions
 * to the same instances that are on screen.
 */
package fr.pelnenia.impact.gui.licensing;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class UiLicenseFailurePopup extends EmptyImpactPopupOK {

    private JEditorPane infoLicensePanel;
    private JShapedButton btnLicenseManage;
    private JShapedButton btnLicenseRefresh;

    public UiLicenseFailurePopup() {
        // The 700 passed up and the fixed width of 600 set next are handled by the base class.
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLicenseFailure.TITLE), 700);
        setFixedWidth(600);
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }

    private void initComponents() {
        ImpactMatrixPanel panel = new ImpactMatrixPanel();

        //Layout creation
        GridBagLayout gb = new GridBagLayout();
        JPanel codePanel = new JPanel();
        codePanel.setLayout(gb);
        gb.rowHeights = new int[] { 0, 0 };
        gb.rowWeights = new double[] { 1.0, 1.0 };
        gb.columnWidths = new int[] { 0, 0, 0, 0 };
        gb.columnWeights = new double[] { .5d, 1d, 1d, .5d };
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        // Define the panel
        gbc.gridy = 0;
        gbc.gridx = 0;

        // With 15-pixel gaps, the grid panel keeps its preferred height at the top and the
        // information area fills the remaining space in the center.
        panel.setLayout(new BorderLayout(15, 15));
        panel.add(codePanel, BorderLayout.NORTH);
        panel.add(getInfoLicensePanel(), BorderLayout.CENTER);
        getContentPanel().add(panel);
    }

    public JEditorPane getInfoLicensePanel() {
        if (infoLicensePanel == null) {
            // The editor pane serves as a container here; it is built once and cached, so later
            // calls return it with its children already in place.
            infoLicensePanel = UiPanelFactoryUtils.createEditorPane();

            JEditorPane infoPanel = UiPanelFactoryUtils.createEditorPane();
            // This inner pane fills the center of the container; its flow layout centers its
            // children with a 5-pixel vertical gap.
            infoPanel.setLayout(new FlowLayout(FlowLayout.CENTER, -2, 5));

            JPanel btnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            GridBagLayout layout = new GridBagLayout();
            btnPanel.setLayout(layout);
            layout.rowHeights = new int[] { 0, 0 };
            // Two columns with a 225-pixel minimum each make the button row at least 450 pixels
            // wide; equal weights split any extra width evenly, so the two buttons keep the same
            // width.
            layout.columnWidths = new int[] { 225, 225 };
            layout.rowWeights = new double[] { 1.0, 1.0 };
            layout.columnWeights = new double[] { 1.0, 1.0 };

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.gridx = 0;
            // The manage button goes in column 0 and refresh in column 1, both in row 0, and each
            // comes from its getter, so the placed buttons are the ones callers receive.
            btnPanel.add(getBtnLicenseManage(), gbc);
            gbc.gridx = 1;
            btnPanel.add(getBtnLicenseRefresh(), gbc);
            infoLicensePanel.setLayout(new BorderLayout(15, 15));
            infoLicensePanel.add(infoPanel, BorderLayout.CENTER);
            infoLicensePanel.add(btnPanel, BorderLayout.SOUTH);
        }
        return infoLicensePanel;
    }

    public JShapedButton getBtnLicenseRefresh() {
        if (btnLicenseRefresh == null) {
            btnLicenseRefresh = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_REFRESH));
        }

        return btnLicenseRefresh;
    }

    public JShapedButton getBtnLicenseManage() {
        if (btnLicenseManage == null) {
            btnLicenseManage = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_MANAGE));
        }

        return btnLicenseManage;
    }
}
