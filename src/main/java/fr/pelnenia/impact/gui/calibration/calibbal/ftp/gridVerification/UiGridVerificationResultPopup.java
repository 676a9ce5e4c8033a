/*
 * Shows a result message in an OK-only popup whose content panel holds a single editor pane.
 * Callers write the text through getParametersInfoPane, which creates the pane once and then
 * reuses it.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;

public class UiGridVerificationResultPopup extends EmptyImpactPopupOK
{
	private JEditorPane parametersInfoPane;
	
	public UiGridVerificationResultPopup()
	{
		// The first argument is an identifier string for the base popup. The title reuses a
		// compute-popup resource from the inherited popUpBundle.
		super("Settings_FocalLaws_Grid_Verification_InfoPopupOK", new LocalizedString(popUpBundle,LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpCompute.LBL_COMPUTE_POPUP_TITLE)
				,250);
	}
	
	public JEditorPane getParametersInfoPane() {
        if (parametersInfoPane == null) {
            parametersInfoPane = UiPanelFactoryUtils.createEditorPane();
        }
        return parametersInfoPane;
	}
	
	@Override
    public void initIHM() {
          super.initIHM();
          
          setOpaque(true);
          // One 420 by 200 cell sets the content's minimum size. The pane fills that cell inside
          // 10-pixel top and bottom insets and 5-pixel side insets.
          GridBagLayout gbl_contentPanel = new GridBagLayout();
  		  gbl_contentPanel.columnWidths = new int[]{420};
  		  gbl_contentPanel.rowHeights = new int[]{200};
  		  getContentPanel().setLayout(gbl_contentPanel);

  		  GridBagConstraints gbc;
  		  gbc = new GridBagConstraints();
  		  gbc.insets = new Insets(10, 5, 10, 5);
  		  gbc.fill = GridBagConstraints.BOTH;
  		  gbc.gridx = 0;
  		  gbc.gridy = 0;
  		  getContentPanel().add(getParametersInfoPane(), gbc);

    }
}
