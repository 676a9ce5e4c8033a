/*
 * Builds the gates step as a bold title above two equal columns. On the left are the window fields
 * (start, depth), the list of gates, the add and delete buttons, and the editor of one gate
 * (start, end, threshold, synchronisation, recording). On the right is a read-only HTML summary.
 * Nothing here links a list selection to the editor fields or gives the buttons an action: the
 * caller wires these through the getters. Each component is created on first call to its getter.
 */
package fr.pelnenia.impact.gui.calibration.portes;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SoundpathRange;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Gates step of the Settings page (one card for multi-element salvos, one for mono-element and
 * one-shot salvos): the window of the gates (start and depth, µs), the gates of the current salvo with
 * the start, end (µs), threshold (%), synchronisation and recording of the gate selected, and the gates
 * summary.
 */
public class UiPortes extends APanel {

	/**
	 * Start and depth of the window shown above the gate list.
	 */
	private NumberImpactTextField<Double> ftfDepart;
	private NumberImpactTextField<Double> ftfProfondeur;
	/**
	 * Single-selection list of the salvo's gates; its model is supplied by the caller.
	 */
	private JList<Porte> list;
	private JButton btnAdd;
	private JButton btnDelete;
	/**
	 * Editor fields for one gate; they are separate from the list, so the caller must copy values
	 * between the selected Porte and these fields.
	 */
	private NumberImpactTextField<Double> ftfStart;
	private NumberImpactTextField<Double> ftfEnd;
	private NumberImpactTextField<Double> ftfThreshold;
	private ImpactComboBox<EnumTypeSynchronisation> cbxSynchro;
	private ImpactComboBox<EnumTypeEnregistrement> cbxEnregistrement;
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
		setLayout(new BorderLayout(10, 10));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		add(UiLabelFactory.createLabelParametreBold(text(LocalizedResources.Specific.Settings.LBL_GATES)), BorderLayout.NORTH);

		// Left-aligned flow: the window fields sit on one line at their preferred widths.
		JPanel window = new JPanel(new FlowLayout(FlowLayout.LEFT));
		window.setOpaque(false);
		window.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START)));
		window.add(getFtfDepart());
		window.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH)));
		window.add(getFtfProfondeur());

		// Two columns filled row by row, so each label must be added just before its field to stay
		// paired.
		JPanel gate = new JPanel(new GridLayout(0, 2, 5, 5));
		gate.setOpaque(false);
		// The same start-label key serves both the window start and the gate start.
		gate.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START)));
		gate.add(getFtfStart());
		gate.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END)));
		gate.add(getFtfEnd());
		gate.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD)));
		gate.add(getFtfThreshold());
		gate.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_MODE)));
		gate.add(getCbxSynchro());
		gate.add(UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_RECORDING)));
		gate.add(getCbxEnregistrement());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.setOpaque(false);
		buttons.add(getBtnAdd());
		buttons.add(getBtnDelete());

		// The window row is at the top and the list takes the spare height in CENTER; the buttons
		// sit above the gate editor at the bottom.
		JPanel gates = new JPanel(new BorderLayout(5, 5));
		gates.setOpaque(false);
		gates.add(window, BorderLayout.NORTH);
		gates.add(new JScrollPane(getList()), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.setOpaque(false);
		south.add(buttons, BorderLayout.NORTH);
		south.add(gate, BorderLayout.CENTER);
		gates.add(south, BorderLayout.SOUTH);

		// One row of two cells: the gate controls and the summary always share the width equally.
		JPanel center = new JPanel(new GridLayout(1, 2, 10, 10));
		center.setOpaque(false);
		center.add(gates);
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

	/** The gates of the salvo: id, start - end (µs) and threshold. */
	public JList<Porte> getList() {
		if (list == null) {
			list = new JList<>();
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(new CellRenderer<Porte>(SwingConstants.LEFT) {
				@Override
				protected String getText(Object value) {
					// Values that are not a Porte, or whose range is not a SoundpathRange
					// (including a null range, since instanceof is false on null), fall back to
					// the default text.
					if (!(value instanceof Porte) || !(((Porte) value).getRange() instanceof SoundpathRange)) return super.getText(value);
					Porte p = (Porte) value;
					SoundpathRange r = (SoundpathRange) p.getRange();
					// Locale.ROOT forces a dot as the decimal separator, and the threshold level
					// is shown times 100 with no decimals, 0 when absent. Example: id 3, range
					// 12.5 to 20, level 0.25 gives "3  12.50 - 20.00 µs  25 %".
					return String.format(Locale.ROOT, "%d  %.2f - %.2f µs  %.0f %%", p.getId(), r.getStart(), r.getEnd(), p.getThreshold() == null ? 0 : p.getThreshold().getLevel() * 100);
				}
			});
		}
		return list;
	}

	public JButton getBtnAdd() {
		// Only creates the button; its action is added elsewhere.
		if (btnAdd == null) btnAdd = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Add"));
		return btnAdd;
	}

	public JButton getBtnDelete() {
		if (btnDelete == null) btnDelete = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Delete"));
		return btnDelete;
	}

	public NumberImpactTextField<Double> getFtfStart() {
		if (ftfStart == null) ftfStart = UiFactory.createDoubleTextField();
		return ftfStart;
	}

	public NumberImpactTextField<Double> getFtfEnd() {
		if (ftfEnd == null) ftfEnd = UiFactory.createDoubleTextField();
		return ftfEnd;
	}

	public NumberImpactTextField<Double> getFtfThreshold() {
		if (ftfThreshold == null) ftfThreshold = UiFactory.createDoubleTextField();
		return ftfThreshold;
	}

	public ImpactComboBox<EnumTypeSynchronisation> getCbxSynchro() {
		// Built from the enum class and the default bundle, from which the combo box gets its item
		// texts.
		if (cbxSynchro == null) cbxSynchro = new EnumImpactComboBox<>(EnumTypeSynchronisation.class, ResourceService.getDefault().getBundle());
		return cbxSynchro;
	}

	/** What the gate selected records: its peak or its signal. */
	public ImpactComboBox<EnumTypeEnregistrement> getCbxEnregistrement() {
		// Built the same way as the synchronisation combo box.
		if (cbxEnregistrement == null) cbxEnregistrement = new EnumImpactComboBox<>(EnumTypeEnregistrement.class, ResourceService.getDefault().getBundle());
		return cbxEnregistrement;
	}

	/** Summary of the gates of the salvo. */
	public JEditorPane getEditorPane() {
		// Read-only HTML, so text set on it is expected as HTML markup.
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setEditable(false);
			editorPane.setContentType("text/html");
		}
		return editorPane;
	}
}
