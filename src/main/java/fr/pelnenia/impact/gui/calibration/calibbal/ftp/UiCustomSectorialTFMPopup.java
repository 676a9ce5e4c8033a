/*
 * Builds a cancel/validate popup where the user enters a custom sectorial angle range: start
 * angle, end angle and angular step in degrees, a shot count, and an automatic-angle checkbox.
 * Each widget is built lazily by its getter and kept in a field, so the layout code and outside
 * callers work on the same instances. The number fields and the checkbox have public getters, so
 * other code can read and write their values; the labels stay private. The grid is only built when
 * initIHM runs.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp;

import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiCustomSectorialTFMPopup extends EmptyImpactPopupCancelValidEx {

	/** The resource Bundle */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Grid that holds every row of the form. It is created in initComponents and placed in the
	 * popup's content panel.
	 */
	private ImpactMatrixPanel panel;
	private JLabel lblAngleDebut;
	private NumberImpactTextField<Double> ftfAngleDebut;
	private JLabel lblAngleDebutUnit;
	private JLabel lblAngleFin;
	private NumberImpactTextField<Double> ftfAngleFin;
	private JLabel lblAngleFinUnit;
	private JLabel lblPasAngulaire;
	private NumberImpactTextField<Double> ftfPasAngulaire;
	private JLabel lblPasAngulaireUnit;
	private JLabel lblNbTir;
    private NumberImpactTextField<Integer> ftfNbTir;
    private JCheckBox autoAngleCheckbox;

	public UiCustomSectorialTFMPopup() {
		// The title comes from the shared bundle. The second argument is passed to the superclass
		// unchanged.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.CUSTOM_SECTORIAL_ANGLE_TTL), 350);
	}

	@Override
	public void initIHM() {
		// Superclass setup runs first. The width is then fixed at 500, and only after that is the
		// grid built and added to the content panel the superclass exposes.
		super.initIHM();
		setFixedWidth(500);
		initComponents();
	}

	private void initComponents() {
		final int marge = 5;
		// Widths of the grid columns, in order: label, value field, unit, then the right-hand
		// columns used by the checkbox and the shot-count pair.
		final int[] cols = { 100, 80, 60, 120, 60, 60 };
		final int[] rows = { 0, 0, 0, 0, 0, 0, 0 };
		panel = new ImpactMatrixPanel();
		panel.setDefaultInsets(new Insets(marge, marge, marge, marge));
		panel.setLayout(true, cols, rows);

		int curRow = 0;
		// Row 0 holds the start angle. Labels are anchored EAST so they sit against their field in
		// column 1.
		panel.addComponent(getLblAngleDebut(), 0, curRow, GridBagConstraints.EAST);
		panel.addComponent(getFtfAngleDebut(), 1, curRow);
		panel.addComponent(getLblAngleDebutUnit(), 2, curRow);

		// The checkbox spans two columns (3 and 4) on the start-angle row and is anchored WEST so
		// it starts just after the unit label.
		panel.addComponent(getAutoAngleCheckbox(), 3, curRow, 2, 1, GridBagConstraints.WEST);

		curRow++;
		panel.addComponent(getLblAngleFin(), 0, curRow, GridBagConstraints.EAST);
		panel.addComponent(getFtfAngleFin(), 1, curRow);
		panel.addComponent(getLblAngleFinUnit(), 2, curRow);

		curRow++;
		panel.addComponent(getLblPasAngulaire(), 0, curRow, GridBagConstraints.EAST);
		panel.addComponent(getFtfPasAngulaire(), 1, curRow);
		panel.addComponent(getLblPasAngulaireUnit(), 2, curRow);

		// Row 2 places the shot count beside the angular step, with its label in column 3 and its
		// field in column 4.
		panel.addComponent(getLblNbTir(), 3, curRow, GridBagConstraints.EAST);
		panel.addComponent(getFtfNbTir(), 4, curRow);

		getContentPanel().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Every getter follows the same pattern: it builds the component on the first call, then
	 * returns the cached instance. A later call therefore never replaces a component already
	 * placed in the grid.
	 */
	private JLabel getLblAngleDebut() {
		if (lblAngleDebut == null) {
			lblAngleDebut = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_INIT));
			lblAngleDebut.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblAngleDebut;
	}

	/**
	 * Public so callers can read or set the start angle. The unit label next to it is fixed to
	 * DEGREE, like the end-angle and step labels.
	 */
	public NumberImpactTextField<Double> getFtfAngleDebut() {
		if (ftfAngleDebut == null) {
			ftfAngleDebut = UiFactory.createDoubleTextField();
		}
		return ftfAngleDebut;
	}

	private JLabel getLblAngleDebutUnit() {
		if (lblAngleDebutUnit == null) {
			lblAngleDebutUnit = new ImpactUnitLabel(EnumUnit.DEGREE);
		}
		return lblAngleDebutUnit;
	}

	private JLabel getLblAngleFin() {
		if (lblAngleFin == null) {
			lblAngleFin = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_FINAL));
			lblAngleFin.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblAngleFin;
	}

	public NumberImpactTextField<Double> getFtfAngleFin() {
		if (ftfAngleFin == null) {
			ftfAngleFin = UiFactory.createDoubleTextField();
		}
		return ftfAngleFin;
	}

	private JLabel getLblAngleFinUnit() {
		if (lblAngleFinUnit == null) {
			lblAngleFinUnit = new ImpactUnitLabel(EnumUnit.DEGREE);
		}
		return lblAngleFinUnit;
	}

	private JLabel getLblPasAngulaire() {
		if (lblPasAngulaire == null) {
			lblPasAngulaire = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_STEP));
			lblPasAngulaire.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblPasAngulaire;
	}

	public NumberImpactTextField<Double> getFtfPasAngulaire() {
		if (ftfPasAngulaire == null) {
			ftfPasAngulaire = UiFactory.createDoubleTextField();
		}
		return ftfPasAngulaire;
	}

	private JLabel getLblPasAngulaireUnit() {
		if (lblPasAngulaireUnit == null) {
			lblPasAngulaireUnit = new ImpactUnitLabel(EnumUnit.DEGREE);
		}
		return lblPasAngulaireUnit;
	}

	/**
	 * Integer field, while the three angle fields hold Double values.
	 */
	public NumberImpactTextField<Integer> getFtfNbTir() {
        if (ftfNbTir == null) {
            ftfNbTir = UiFactory.createIntegerTextField();
        }
        return ftfNbTir;
    }

    private JLabel getLblNbTir() {
        // Unlike the three angle labels, this one keeps its default horizontal alignment. Only its
        // EAST anchor in the grid pushes it to the right.
        if (lblNbTir == null) {
            lblNbTir =  UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SHOT_NUMBER));
        }
        return lblNbTir;
    }

	public JCheckBox getAutoAngleCheckbox() {
		if (autoAngleCheckbox == null) {
			autoAngleCheckbox = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.AUTO_ANGLE_LBL));
			// The foreground is forced to black, overriding whatever colour the factory or
			// look-and-feel would give the checkbox text.
			autoAngleCheckbox.setForeground(Color.BLACK);
		}
		return autoAngleCheckbox;
	}

}
