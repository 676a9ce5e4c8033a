/*
 * Builds the TOFD conventional calibration step as a bold title above two equal columns. The left
 * column holds four decimal fields: the start and depth of the window, PCS and TD. The right
 * column holds a read-only HTML summary. Every component is created lazily by its getter, and
 * values are set and read by the caller through those getters.
 */
package fr.pelnenia.impact.gui.calibration.calibtofd;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * TOFD conventional calibration step of the Settings page: the window (start and depth, µs), the
 * probe centre separation (PCS, mm) and the time delay (TD, µs) of the salvo, and the TOFD summary.
 */
public class UiCalibrationTofdConv extends APanel {

	/**
	 * Start and depth of the window; their labels reuse the resource keys of the trajectory start
	 * and the report depth.
	 */
	private NumberImpactTextField<Double> ftfDepart;
	private NumberImpactTextField<Double> ftfProfondeur;
	private NumberImpactTextField<Double> ftfPcs;
	private NumberImpactTextField<Double> ftfTd;
	private JEditorPane editorPane;

	/**
	 * Looks the key up in the default resource bundle of the application.
	 */
	private static ILocalizedString text(LocalizedResources.Key key) {
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		// 10 px gaps between the title and the body, plus a 10 px empty margin all round.
		setLayout(new BorderLayout(10, 10));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		add(UiLabelFactory.createLabelParametreBold(text(LocalizedResources.Specific.Settings.LBL_TOFD_CALIBRATION)), BorderLayout.NORTH);
		// Two columns with as many rows as needed, filled row by row, so each label must be added
		// just before its field; one extra or missing add shifts every later pair.
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setOpaque(false);
		fields.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START)));
		fields.add(getFtfDepart());
		fields.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH)));
		fields.add(getFtfProfondeur());
		fields.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_PCS)));
		fields.add(getFtfPcs());
		// TD uses a constant string rather than a bundle key, unlike the other three labels.
		fields.add(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("TD")));
		fields.add(getFtfTd());
		// Putting the grid in NORTH of this wrapper keeps the fields at their natural height
		// instead of stretched over the whole column.
		JPanel west = new JPanel(new BorderLayout());
		west.setOpaque(false);
		west.add(fields, BorderLayout.NORTH);
		// One row of two cells: the fields and the summary always get equal widths.
		JPanel center = new JPanel(new GridLayout(1, 2, 10, 10));
		center.setOpaque(false);
		center.add(west);
		center.add(new JScrollPane(getEditorPane()));
		add(center, BorderLayout.CENTER);
	}

	public NumberImpactTextField<Double> getFtfDepart() {
		if (ftfDepart == null) ftfDepart = UiFactory.createDoubleTextField();
		return ftfDepart;
	}

	public NumberImpactTextField<Double> getFtfProfondeur() {
		if (ftfProfondeur == null) ftfProfondeur = UiFactory.createDoubleTextField();
		return ftfProfondeur;
	}

	public NumberImpactTextField<Double> getFtfPcs() {
		if (ftfPcs == null) ftfPcs = UiFactory.createDoubleTextField();
		return ftfPcs;
	}

	public NumberImpactTextField<Double> getFtfTd() {
		if (ftfTd == null) ftfTd = UiFactory.createDoubleTextField();
		return ftfTd;
	}

	/** Summary of the TOFD calibration of the salvo. */
	public JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setEditable(false);
			// Read-only HTML, so text set on it is expected as HTML markup.
			editorPane.setContentType("text/html");
		}
		return editorPane;
	}
}
