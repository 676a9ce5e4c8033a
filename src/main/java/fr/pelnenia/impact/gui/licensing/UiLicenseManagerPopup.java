/*
 * Builds the license management popup with three parts: a code row holding a label, an editable
 * license code field and an activate button; a second row of offline, request, release and trial
 * buttons; and an information area with a refresh button below them. Every component comes from a
 * lazy public getter, so callers attach actions to the same instances that initComponents places
 * on screen. The license code field is the one component tied to application state, since each
 * edit is copied into the license manager's requested code value. A trial request popup is also
 * created on demand through its own getter, apart from the layout.
 */
package fr.pelnenia.impact.gui.licensing;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiLicenseManagerPopup extends EmptyImpactPopupOK {

    private ImpactLabel lblCode;
    private JTextField licenseCode;
    private JShapedButton btnLicenseOffline;
    private JShapedButton btnLicenseRequest;
    private JShapedButton btnLicenseRelease;
    private JShapedButton btnLicenseActivate;
    private JShapedButton btnLicenseTrialRequest;
    private JShapedButton btnLicenseTrialRequestViewer;

    private JEditorPane infoLicensePanel;
    private UiLicenseTrialRequestPopup uiLicenseTrialRequestPopup;

    private JShapedButton btnLicenseRefresh;

    public UiLicenseManagerPopup() {
        // The 700 passed up and the fixed width of 600 set next are handled by the base class.
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLicenseManager.TITLE), 700);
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
        // Weights of 0.5, 1, 1 and 0.5 split extra width in the ratio 1:2:2:1; for example, 120
        // spare pixels become 20, 40, 40 and 20, so the middle columns, where the code field and
        // request button span, grow fastest.
        gb.columnWeights = new double[] { .5d, 1d, 1d, .5d };
        final GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused; GridBagLayout copies it on each add, so later changes
        // to gridx, gridy and gridwidth affect only components added after them. BOTH fill
        // stretches each component to its cell, inside 5-pixel insets.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        // Define the panel
        gbc.gridy = 0;
        gbc.gridx = 0;

        // Line 1
        codePanel.add(getLblcode(), gbc);
        gbc.gridx = 1;
        // The code field spans columns 1 and 2, so gridwidth has to return to 1 before the
        // activate button is placed in column 3.
        gbc.gridwidth = 2;
        codePanel.add(getLicenseCode(), gbc);
        gbc.gridx = 3;
        gbc.gridwidth = 1;
        codePanel.add(getBtnLicenseActivate(), gbc);

        //line 2
        gbc.gridy = 1;
        codePanel.add(getBtnLicenseRelease(), gbc);
        codePanel.add(getBtnLicenseTrailRequest(), gbc);
        codePanel.add(getBtnLicenseTrailRequestViewer(), gbc);

        // The offline button takes column 0 of the second row.
        gbc.gridx = 0;
        codePanel.add(getBtnLicenseOffline(), gbc);

        gbc.gridx = 1;
        // The request button spans columns 1 and 2 of the second row, under the code field.
        gbc.gridwidth = 2;

        codePanel.add(getBtnLicenseRequest(), gbc);

        // With 15-pixel gaps, the code grid sits at its preferred height on top and the
        // information area fills the center.
        panel.setLayout(new BorderLayout(15, 15));
        panel.add(codePanel, BorderLayout.NORTH);
        panel.add(getInfoLicensePanel(), BorderLayout.CENTER);

        getContentPanel().add(panel);
    }

    public JEditorPane getInfoLicensePanel() {
        // Built once and cached: an editor pane used as a container, with an inner pane in the
        // center and a non-opaque button row at the bottom.
        if (infoLicensePanel == null) {
            infoLicensePanel = UiPanelFactoryUtils.createEditorPane();

            JEditorPane infoPanel = UiPanelFactoryUtils.createEditorPane();
            infoPanel.setLayout(new FlowLayout(FlowLayout.CENTER, -2, 5));

            JPanel btnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            GridBagLayout layout = new GridBagLayout();
            btnPanel.setLayout(layout);
            layout.rowHeights = new int[] { 0, 0 };
            // The refresh button sits alone in column 0; the 225-pixel column minimums and equal
            // weights are the same ones the failure popup uses for its two-button row.
            layout.columnWidths = new int[] { 225, 225 };
            layout.rowWeights = new double[] { 1.0, 1.0 };
            layout.columnWeights = new double[] { 1.0, 1.0 };

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.gridx = 0;
            btnPanel.add(getBtnLicenseRefresh(), gbc);
            infoLicensePanel.setLayout(new BorderLayout(15, 15));
            infoLicensePanel.add(infoPanel, BorderLayout.CENTER);
            infoLicensePanel.add(btnPanel, BorderLayout.SOUTH);
        }

        return infoLicensePanel;
    }

    public JShapedButton getBtnLicenseRelease() {
        if (btnLicenseRelease == null) {
            btnLicenseRelease = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_RELEASE));
        }

        return btnLicenseRelease;
    }

    public JShapedButton getBtnLicenseActivate() {
        if (btnLicenseActivate == null) {
            btnLicenseActivate = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_ACTIVATE));
        }

        return btnLicenseActivate;
    }

    public JShapedButton getBtnLicenseTrailRequest() {
        if (btnLicenseTrialRequest == null) {
            btnLicenseTrialRequest = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_TRIAL_REQUEST));
        }

        return btnLicenseTrialRequest;
    }

    public JShapedButton getBtnLicenseTrailRequestViewer() {
        if (btnLicenseTrialRequestViewer == null) {
            // Built with createValidImpactButton, whereas every other button here uses
            // createImpactButton.
            btnLicenseTrialRequestViewer = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_TRIAL_REQUEST_VIEWER));
        }

        return btnLicenseTrialRequestViewer;
    }

    public JShapedButton getBtnLicenseOffline() {
        if (btnLicenseOffline == null) {
            btnLicenseOffline = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_OFFLINE));
        }

        return btnLicenseOffline;
    }

    public JShapedButton getBtnLicenseRequest() {
        if (btnLicenseRequest == null) {
            btnLicenseRequest = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_REQUEST));
        }

        return btnLicenseRequest;
    }

    public ImpactLabel getLblcode() {
        if (lblCode == null) {
            lblCode = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_CODE));
        }

        return lblCode;
    }

    public JTextField getLicenseCode() {
        if (licenseCode == null) {
            licenseCode = UiFactory.createStringTextField();
            licenseCode.setPreferredSize(new Dimension(150, 45));
            licenseCode.setHorizontalAlignment(JTextField.LEFT);
            // Copies the full field text into the license manager's requested code on every
            // insertion, removal or attribute change, so that value tracks each keystroke without
            // a separate save step. Replacing non-empty text, as setText does, fires a removal and
            // then an insertion: setting "ABC" over "X" stores the empty string first and then
            // "ABC".
            licenseCode.getDocument().addDocumentListener(new DocumentListener() {
                private void updateData() {
                    GekkoUtil.getApplication().getLicenseManager().getLicenseRequestedCode().setValue(licenseCode.getText());
                }

                public void removeUpdate(final DocumentEvent event) {
                    updateData();
                }

                public void insertUpdate(final DocumentEvent event) {
                    updateData();
                }

                public void changedUpdate(final DocumentEvent event) {
                    updateData();
                }
            });
        }

        return licenseCode;
    }

    public UiLicenseTrialRequestPopup getUiLicenseTrialRequestPopup() {
        if (uiLicenseTrialRequestPopup == null) {
            // Created through UiFactory.createUi on the first call and kept in the field, so
            // repeated calls return the same popup.
            uiLicenseTrialRequestPopup = UiFactory.createUi(UiLicenseTrialRequestPopup.class);
        }

        return uiLicenseTrialRequestPopup;
    }

    public JShapedButton getBtnLicenseRefresh() {
        if (btnLicenseRefresh == null) {
            // This is the refresh button placed in the button row of the information area.
            btnLicenseRefresh = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_REFRESH));
        }

        return btnLicenseRefresh;
    }

}
