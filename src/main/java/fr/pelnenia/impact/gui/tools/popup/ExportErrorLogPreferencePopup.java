/*
 * Shows a fixed-width popup that reports how many error-log files exist and offers two export
 * targets, a cloud button and a USB (local) button, each paired with a label that reads the
 * button's mode to say whether network or USB is detected. The constructor registers an EventBus
 * subscriber so that pressing the local button opens the error-log export browse popup, and
 * confirming that browse popup closes this one. initIHM then builds the layout, with updateLbl
 * creating both labels before the buttons are created and added. Pressing OK stops network
 * detection.
 */
package fr.pelnenia.impact.gui.tools.popup;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyImpactButtonShape;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

/**
 * Both labels and both buttons are created lazily and only ever replaced through updateLbl and the
 * getters, so the layout code can rely on them being non-null once updateLbl has run.
 */
public class ExportErrorLogPreferencePopup extends EmptyImpactPopupOK {

    private static final int POPUP_WIDTH = 400;
    private static final int POPUP_HEIGHT = 350;

    private JShapedButton btnCloud;
    private ImpactLabelMultiLine lblCloud;
    private JShapedButton btnLocal;
    private ImpactLabelMultiLine lblLocal;

    /**
     * Created once and kept so repeated registration reuses the same subscriber instance.
     */
    private EventTopicSubscriber<Object> commandGuiLocalAction;

    public ExportErrorLogPreferencePopup() {
        // The identifier is the OK button's command name; the height comes from the static
        // accessor because instance fields cannot be used before super returns.
        super("Home_ExportErrorLogsPreferencePopupOk", new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_ERROR_PREFERENCE), getPopupHeight());

        this.setFixedWidth(POPUP_WIDTH);

        // Runs in the constructor, before initIHM, so the topic subscription and the browse
        // popup's close listener exist before the popup is shown.
        this.addBtnLocalActionListener("Home_ExportErrorLogsPreferenceLocal");
    }

    // --------------------------
    // --------- STATIC ---------
    // --------------------------
    public static int getPopupHeight() {
        return POPUP_HEIGHT;
    }

    public static int getPopupWidth() {
        return POPUP_WIDTH;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();

        // Added after super.initIHM so getBtnOK() returns the button produced by createButtonOK
        // below.
        getBtnOK().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
            }
        });

    }

    /**
     * Create the Ok button.
     * @return Ok button
     */
    @Override
    protected JButton createButtonOK() {
        // The OK slot is given a back-up styled button carrying a cancel label, so it looks like a
        // dismiss action even though getBtnOK() returns it.
        return UiButtonFactory.createBackUpImpactButton(
                new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Configuration.Motion.Interior.BTN_CANCEL));
    }
    // ------------------------------
    // --------- ACCESSORS ----------
    // ------------------------------

    private String getCloudLabel() {
        StringBuilder sb = new StringBuilder();
        // The null check lets the label be built before the button exists, defaulting to
        // "detected"; afterwards availability is the negation of isValidMode(), which setValidMode
        // below sets to the inverse of its argument.
        boolean isNetAvailable = (btnCloud == null) ? true : !btnCloud.isValidMode();
        sb.append(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Home.PopUpCloud.LBL_CLOUD).getValue());
        // The final text is the cloud caption, a space, then the detected or not-detected phrase.
        final String etat = isNetAvailable ?
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.
                        LBL_NETWORK_DETECTED).getValue() :
                new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpCloud.LBL_NETWORK_NOT_DETECTED).getValue();
        sb.append(" ");
        sb.append(etat);

        return sb.toString();
    }

    private String getLocalLabel() {
        StringBuilder sb = new StringBuilder();

        // Same rule as the cloud label: no button yet means "detected", otherwise the negated
        // isValidMode() decides.
        boolean isUsbAvailable = (btnLocal == null) ? true : !btnLocal.isValidMode();
        // The localized local caption is a format pattern whose argument is the support e-mail
        // from the application properties.
        final String info = String.format(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Home.PopUpCloud.LBL_LOCAL).getValue(),
                GekkoUtil.getApplication().getAppProperties().getPrivenexSupportEmail());
        // Wrapped as a constant because the text is already resolved and formatted.
        sb.append(new LocalizedStringConstant(info).getValue());
        final String etat = isUsbAvailable ?
                new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpCloud.LBL_USB_DETECTED).getValue() :
                new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpCloud.LBL_USB_NOT_DETECTED).getValue();
        sb.append(" ");
        sb.append(etat);

        return sb.toString();
    }
    // ------------------------------
    // ---------- PRIVATE -----------
    // ------------------------------

    private void initComponents() {
        // Must run first: it creates lblCloud and lblLocal, which are added to the panels further
        // down and would otherwise still be null there.
        this.updateLbl();

        this.getContentPanel().setLayout(new GridBagLayout());
        // This BoxLayout replaces the GridBagLayout set just above, so the three panels stack
        // vertically.
        this.getContentPanel().setLayout(new BoxLayout(this.getContentPanel(), BoxLayout.Y_AXIS));

        // The information text is formatted with the current error-log file count, read once when
        // the components are built.
        String info = String.format(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Home.PopUpCloud.LBL_INFORMATION).getValue(),
                this.getErrLogFilesCount());
        ImpactLabelMultiLine lblInformation = new ImpactLabelMultiLine(new LocalizedStringConstant(info), IFontFactory.FontType.FONT_INSTRUCTIONS, 380);

        Box box = Box.createVerticalBox();
        box.add(lblInformation);

        JPanel pane = new JPanel();
        pane.add(box);
        GridBagLayout gb = new GridBagLayout();
        // Column 0 (the button) gets no extra width and column 1 (the label) takes all remaining
        // width.
        gb.columnWeights = new double[]{0.0, 1.0};
        JPanel pnlCloud = new JPanel(gb);
        JPanel pnlLocal = new JPanel(gb);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 10, 5, 10);
        // getBtnCloud creates the button on first use, which also refreshes the labels now that
        // the field is assigned.
        pnlCloud.add(getBtnCloud(), gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        pnlCloud.add(lblCloud, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 10, 5, 10);
        pnlLocal.add(getBtnLocal(), gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        pnlLocal.add(lblLocal, gbc);

        this.getContentPanel().add(pane);
        this.getContentPanel().add(pnlCloud);
        this.getContentPanel().add(pnlLocal);
    }

    /**
     * Creates each label on first call and only resets its text afterwards, so label instances
     * already placed in panels stay the same objects.
     */
    private void updateLbl() {
        if (lblCloud == null) {
            lblCloud = new ImpactLabelMultiLine(new LocalizedStringConstant(this.getCloudLabel()),
                    IFontFactory.FontType.FONT_INSTRUCTIONS_LEGEND, 400);
        } else {
            lblCloud.setLocalizedString(new LocalizedStringConstant(this.getCloudLabel()));
        }

        if (lblLocal == null) {
            lblLocal = new ImpactLabelMultiLine(new LocalizedStringConstant(this.getLocalLabel()),
                    IFontFactory.FontType.FONT_INSTRUCTIONS_LEGEND, 400);
        } else {
            lblLocal.setLocalizedString(new LocalizedStringConstant(this.getLocalLabel()));
        }
        // Repainted explicitly so text changes triggered by setValidMode show immediately.
        lblLocal.repaint();
        lblCloud.repaint();
    }

    public JShapedButton getBtnCloud() {
        if (btnCloud == null) {
            btnCloud = createValidButtonIcon("CloudSelected.png", "CloudUnselected.png");
            // Second refresh needed: the setValidMode call inside createValidButtonIcon ran while
            // btnCloud was still null.
            updateLbl();
        }
        return btnCloud;
    }

    public JShapedButton getBtnLocal() {
        if (btnLocal == null) {
            btnLocal = createValidButtonIcon("UsbSelected.png", "UsbUnselected.png");
            // Same reason as for the cloud button: the label is recomputed now that btnLocal is
            // assigned.
            updateLbl();
        }
        return btnLocal;
    }

    /**
     * Builds an icon button whose setValidMode also drives its enabled state, its icon and both
     * labels.
     */
    private JShapedButton createValidButtonIcon(final String iconSelected, final String iconUnselected) {
        final JShapedButton b = new JShapedButton() {
            private final String selected = iconSelected;
            private final String unselected = iconUnselected;

            @Override
            public final DrawCache2Borders getDrawing() {
                return new ImpactButtonShape(this);
            }

            @Override
            protected DrawCache2Borders getDrawingInvalidMode() {
                return new InvalidModifyImpactButtonShape(this);
            }

            @Override
            public void setValidMode(boolean valid) {
                this.setEnabled(valid);
                final boolean logicSpec = !valid;

                if (logicSpec) {
                    this.setIcon(ResourceService.getDefault().getIconFor(this.unselected, this.getImageAdviserListener()));
                } else {
                    this.setIcon(ResourceService.getDefault().getIconFor(this.selected, this.getImageAdviserListener()));
                }

                super.setValidMode(logicSpec);
                // On the first call from createValidButtonIcon the field is not yet assigned, so
                // the labels fall back to "detected" until the getter refreshes them.
                ExportErrorLogPreferencePopup.this.updateLbl();
            }
        };

        b.setMargin(new Insets(5, 5, 5, 5));
        // Every new button starts disabled with its unselected icon.
        b.setValidMode(false);

        return b;
    }

    private void addBtnLocalActionListener(final String commandGuiLocal) {
        // The subscriber is created only when absent, but subscribe below runs on every call.
        if (this.commandGuiLocalAction == null) {
            this.commandGuiLocalAction = new EventTopicSubscriber<Object>() {
                @Override
                public void onEvent(final String topic, final Object t) {
                    // Handles the published topic by placing the navigation panel's error-log
                    // export browse popup into the frame.
                    ExportErrorLogPreferencePopup.this.getFrameImpact().putPanel(ExportErrorLogPreferencePopup.this
                            .getFrameImpact().getUiImpact().getImpactNavigationPanel().getErrorLogExportBrowsePopup());
                }
            };
        }
        EventBus.subscribe(commandGuiLocal, commandGuiLocalAction);

        // Validating the browse popup removes this popup from the frame, so both close together.
        ExportErrorLogPreferencePopup.this.getFrameImpact().getUiImpact().getImpactNavigationPanel().
                getErrorLogExportBrowsePopup().getBtnValider().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                ExportErrorLogPreferencePopup.this.getFrameImpact().removePanel(ExportErrorLogPreferencePopup.this);
            }
        });

        this.getBtnLocal().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Publishing with a null payload reaches the subscriber registered above, which
                // opens the browse popup.
                EventBus.publish(commandGuiLocal, null);
                final String infoLog = "noinfoclass noinfo";
                Logger.getLogger(null)
                        .info("COMMAND " + commandGuiLocal + " " + infoLog + " TIME " + System.currentTimeMillis());
            }
        });
    }

    /**
     * Counts the list returned by UiAccueilPr.getErrLogFiles() at each call; an empty list gives
     * 0.
     */
    private int getErrLogFilesCount() {
        return UiAccueilPr.getErrLogFiles().size();
    }
}
