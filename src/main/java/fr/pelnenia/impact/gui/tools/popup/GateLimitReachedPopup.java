/*
 * Displays a message that the gate limit is reached, formatted with the maximum C-scan count from
 * the hardware properties, and shows an OK button plus an optional Cancel button. The constructor
 * fills the message pane and records whether cancelling is allowed; initIHM later lays out the
 * message and buttons.
 */
package fr.pelnenia.impact.gui.tools.popup;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.ModelImpactPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class GateLimitReachedPopup extends ModelImpactPopup {

    private final boolean cancellable;
    private ImpactEditorPane editorPane = null;
    private JShapedButton btnValider = null;
    private JShapedButton btnAnnuler = null;

    public GateLimitReachedPopup(boolean cancellable) {
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_LIMIT_REACHED));

        // Calling the getter here creates the editor pane early so the formatted message can be
        // set before layout.
        this.getMessageEditorPane()
                .setLocalizedString(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_LIMIT_REACHED_MSG,
                        new Object[]{HardwarePropertiesManager.getCountOfCScanMax()}));

        // Read by initComponents to decide whether the Cancel button is added.
        this.cancellable = cancellable;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }

    private void initComponents() {
        getContentPanel().setLayout(new BorderLayout());
        getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
        getContentPanel().add(getMessageEditorPane(), BorderLayout.CENTER);

        // The horizontal gap of 5 spaces the right-aligned button group from anything else in the
        // button panel.
        getButtonPanel().setLayout(new BorderLayout(5, 0));
        final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        // The cast assumes the non-opaque panel factory returns a panel using FlowLayout.
        final FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        // When cancellable, Cancel is added first so it sits to the left of OK.
        if(cancellable) {
            panel.add(getBtnAnnuler());
        }
        panel.add(getBtnValider());
        getButtonPanel().add(panel, BorderLayout.EAST);
    }

    /**
     * Lazily builds a read-only, transparent HTML pane in dark green.
     */
    public ImpactEditorPane getMessageEditorPane() {
        if (editorPane == null) {
            editorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_PARAMETRE_TITRE);
            editorPane.setOpaque(false);
            editorPane.setEditable(false);
            editorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
            editorPane.setText("No text");
            editorPane.setContentType("text/html");
            // This standard Swing client property makes the HTML use the pane's own font and
            // foreground color.
            editorPane.putClientProperty("JEditorPane.honorDisplayProperties", true);
        }
        return editorPane;
    }

    @Override
    protected boolean isSingleton() {
        return false;
    }

    /**
     * Created on first access and reused afterwards; the same applies to getBtnAnnuler.
     */
    public final JShapedButton getBtnValider() {
        if (btnValider == null) {
            btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.General.PopUp.Generic.LBL_OK));
        }
        return btnValider;
    }

    public final JShapedButton getBtnAnnuler() {
        if (btnAnnuler == null) {
            btnAnnuler = UiButtonFactory.createBackUpImpactButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
        }
        return btnAnnuler;
    }
}
