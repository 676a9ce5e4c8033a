/*
 * Dialog for saving a report: a name field, a choice between PDF and Excel, and cancel and OK
 * buttons, with its widgets built in initIHM rather than in the constructor. Each getter creates
 * its widget on first use and returns the same one afterwards, so code that attaches listeners or
 * reads values works on the instances that are shown. resetFtfName refills the name from the
 * current control data file.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.ModelImpactPopup;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiSaveReportPopup extends ModelImpactPopup {

	private static final long serialVersionUID = -7342647091008857737L;
	private JFormattedTextField ftfName;
	private JButton btnCancel;
	private JButton btnOk;
	private BoolChoiceSelector<EnumRapportSelectExport> btnReportSelectExport;

	public UiSaveReportPopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_TITLE),-1);
	}

	@Override
	public void initIHM() {
		// Parent initialisation runs before this popup's own panels are added.
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
		initContentPanel();
		initButtonPanel();
		
	}

	private void initContentPanel() {
		getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
		JPanel pnlTextField = UiPanelFactoryUtils.createNonOpaquePanel();
		getContentPanel().add(pnlTextField, BorderLayout.CENTER);
		GridBagLayout gbl_pnlTextField = new GridBagLayout();
		// Four columns: an empty first one, the label, the field with a minimum width of 200 that
		// takes all extra width, and a closing column; the row is at least 35 pixels high.
		gbl_pnlTextField.columnWidths = new int[]{0, 0, 200, 0};
		gbl_pnlTextField.rowHeights = new int[]{35, 0};
		gbl_pnlTextField.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_pnlTextField.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		pnlTextField.setLayout(gbl_pnlTextField);
		
		JLabel lblName = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_NAME));
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.WEST;
		gbc_lblName.insets = new Insets(0, 0, 0, 5);
		gbc_lblName.gridx = 1;
		gbc_lblName.gridy = 0;
		pnlTextField.add(lblName, gbc_lblName);
		GridBagConstraints gbc_ftfName = new GridBagConstraints();
		gbc_ftfName.fill = GridBagConstraints.BOTH;
		gbc_ftfName.gridx = 2;
		gbc_ftfName.gridy = 0;
		pnlTextField.add(getFtfName(), gbc_ftfName);
	}

	private void initButtonPanel() {
		// Cancel goes on the west, the format selector in the centre and OK on the east, with 5
		// pixels between regions.
		getButtonPanel().setLayout(new BorderLayout(5, 0));
		
		JPanel actionBtnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		actionBtnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		actionBtnPanel.add(getBtnOk());
	    getButtonPanel().add(actionBtnPanel, BorderLayout.EAST);
	    
	    JPanel selectionBtnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gcb_DistanceSelector = new GridBagConstraints();
		gcb_DistanceSelector.anchor = GridBagConstraints.EAST;
		gcb_DistanceSelector.fill = GridBagConstraints.BOTH;
		gcb_DistanceSelector.insets = new Insets(0, 0, 5, 15);
		gcb_DistanceSelector.gridx = 1;
		gcb_DistanceSelector.gridy = 1;

		selectionBtnPanel.add(getBtnReportExportSelector(), gcb_DistanceSelector);
		getButtonPanel().add(selectionBtnPanel, BorderLayout.CENTER);

		JPanel cancelBtnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		cancelBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 8));
		cancelBtnPanel.add(getBtnCancel());
		getButtonPanel().add(cancelBtnPanel, BorderLayout.WEST);
		
	}

	public JFormattedTextField getFtfName() {
		if(ftfName == null) {
			ftfName = UiFactory.createStringTextField();
			// Starts empty until resetFtfName puts in a suggested name.
			ftfName.setValue("");
		}
		return ftfName;
	}

	public JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
		}
		return btnCancel;
	}

	public JButton getBtnOk() {
		if (btnOk == null) {
			btnOk = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		}
		return btnOk;
	}
	
	public BoolChoiceSelector<EnumRapportSelectExport> getBtnReportExportSelector() {
		if (btnReportSelectExport == null) {
			// Two-way choice between PDF and Excel, each shown with its localized label, PDF being
			// the first option given.
			btnReportSelectExport = new BoolChoiceSelector<EnumRapportSelectExport>(EnumRapportSelectExport.PDF, 
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_SELECT_PDF),
                EnumRapportSelectExport.EXCEL, 
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_SELECT_EXCEL));
		}
		
		return btnReportSelectExport;
	}

	public void resetFtfName() {
		// Suggests the current control data file's name without decoration, replacing whatever the
		// field held.
		String repositoryFullName = UiRelecturePr.getCurrentControlImpactDataFile().getNameWithoutDecoration();
		getFtfName().setValue(repositoryFullName);		
	}
}
