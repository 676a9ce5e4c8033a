/*
 * Shows one FTP mode as an image above a centred caption, and can switch both into a no-licence
 * look. The mode given at construction picks the image resource and the caption's bundle key. Both
 * widgets are built lazily by their getters and placed once by initComponents. The caption's base
 * localized string is kept so that setFeatureAvailable can either restore it or wrap it in a
 * licence notice, while the image panel gets the same availability flag.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UiFTPImageMode extends JPanel
{

    private ImpactImageSelectionPanel imagePanel;
    private ImpactLabel label;
    private final EnumFTPMode mode;

    /**
     * Falls back to the LL mode, so the panel always has a mode to pick its image and caption
     * from.
     */
    protected UiFTPImageMode()
    {
        this(EnumFTPMode.LL);
    }

    public UiFTPImageMode(EnumFTPMode mode)
    {
        this.mode = mode;
        this.initComponents();
    }

    private void initComponents()
    {
        setOpaque(false);
        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setVgap(5);
        setLayout(borderLayout);
        // This first getLabel call builds the label and fills lsLabel during construction, so
        // setFeatureAvailable always finds the base string already set.
        getLabel().setHorizontalAlignment(SwingConstants.CENTER);
        getLabel().setForeground(Color.DARK_GRAY);

        add(getImagePanel(), BorderLayout.CENTER);
        add(getLabel(), BorderLayout.SOUTH);
    }



    // =====================================================================
    // imagePanel
    // =====================================================================
    public ImpactImageSelectionPanel getImagePanel()
    {
        if (imagePanel == null)
            imagePanel = new ImpactImageSelectionPanel(ResourceService.getImageFor(mode.toString() + ".png"));

        return imagePanel;
    }

    // =====================================================================
    // label
    // =====================================================================
    private ILocalizedString lsLabel = null;

    private ImpactLabel getLabel()
    {
        if (label == null)
        {
            lsLabel = new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(mode));
            label = UiLabelFactory.createLabelParametre(lsLabel);
        }

        return label;
    }

    public void setFeatureAvailable(boolean isFeatureAvailable)
    {
        getImagePanel().setFeatureAvailable(isFeatureAvailable);

        if (isFeatureAvailable)
        {
            getLabel().setLocalizedString(lsLabel);
            getLabel().setForeground(Color.DARK_GRAY);
        } else
        {
            // Builds base text, then " (", then the licence message, then ")"; caption X becomes
            // "X (message)", and each part stays a localized string.
            getLabel().setLocalizedString(new LocalizedStringConcat(lsLabel, new LocalizedStringConstant(" ("),
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.MSG_NO_LICENSE_AVAILABLE),
                    new LocalizedStringConstant(")")));
            getLabel().setForeground(UiColorFactory.General.Validation.NoLicense.FOREGROUND);
        }
    }
}
