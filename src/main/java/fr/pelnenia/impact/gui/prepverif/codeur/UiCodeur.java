/*
 * Builds the scanner setup form on a five-column grid. The first row holds the scanner name and
 * its mechanical type, the second row holds the column headings, and then there is one row for
 * each of the AXES axes. Each axis row holds the axis name, coder input, resolution, coder mode
 * and inverted flag. The widgets for each axis are kept in arrays indexed by axis and are created
 * lazily by getters that take that index. Save and OK sit in a panel at the bottom. This class
 * fills no values and has no listeners.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.uimodel.EnumMode;

/**
 * Scanner screen: the name of the scanner, the kind of mechanical scanner (one or two axes, sinus
 * arm, roll scan, nozzle) and, for each of its axes, the coder input, the resolution, the mode of
 * the coder (quadrature, clock and direction) and the direction; the save and validate buttons.
 */
public class UiCodeur extends APanel {

	/** Most axes of a scanner (sinus arm, nozzle). */
	public static final int AXES = 3;
	/** Coder inputs of the device (ECoderInput.INPUT_1 to INPUT_3), the ones an axis trigger takes. */
	private static final int INPUTS = 3;

	private ImpactTextField ftfName;
	private ImpactComboBox<CoderMecaType> cbbType;
	private final JLabel[] lblAxes = new JLabel[AXES];
	/**
	 * Java cannot create an array of a parameterised type directly. The helpers below build raw
	 * arrays and keep the unchecked cast inside one method each.
	 */
	private final ImpactComboBox<Integer>[] cbbInputs = newInputs();
	private final NumberImpactTextField<Double>[] ftfResolutions = newResolutions();
	private final EnumImpactComboBox<EnumMode>[] cbbModes = newModes();
	private final ImpactCheckBox[] chkInverted = new ImpactCheckBox[AXES];
	private JShapedButton btnValider;
	private JShapedButton btnSave;

	/**
	 * The arrays have AXES slots; every slot stays null until its getter is called.
	 */
	@SuppressWarnings("unchecked")
	private static ImpactComboBox<Integer>[] newInputs() {
		return new ImpactComboBox[AXES];
	}

	@SuppressWarnings("unchecked")
	private static NumberImpactTextField<Double>[] newResolutions() {
		return new NumberImpactTextField[AXES];
	}

	@SuppressWarnings("unchecked")
	private static EnumImpactComboBox<EnumMode>[] newModes() {
		return new EnumImpactComboBox[AXES];
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		JPanel fields = UiPanelFactoryUtils.createNonOpaquePanel();
		// Any number of rows with five columns; the blank labels pad rows so the following cells
		// line up under the right columns.
		fields.setLayout(new GridLayout(0, 5, 10, 5));
		fields.add(UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.LBL_SCANNER)));
		fields.add(getFtfName());
		fields.add(getCbbType());
		// Row 1 is scanner label, name, type and two blanks. The sixth blank then opens row 2, so
		// the input and resolution headings land in columns 2 and 3, above the matching axis
		// fields.
		fields.add(new JLabel());
		fields.add(new JLabel());
		fields.add(new JLabel());
		fields.add(UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT)));
		fields.add(UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.RESOLUTION)));
		fields.add(new JLabel());
		fields.add(new JLabel());
		// Each axis row is, in order: name, input, resolution, mode and inverted.
		for (int i = 0; i < AXES; i++) {
			fields.add(getLblAxis(i));
			fields.add(getCbbInput(i));
			fields.add(getFtfResolution(i));
			fields.add(getCbbMode(i));
			fields.add(getChkInverted(i));
		}
		add(fields, BorderLayout.NORTH);
		JPanel buttons = UiPanelFactoryUtils.createNonOpaquePanel();
		buttons.add(getBtnSave());
		buttons.add(getBtnValider());
		add(buttons, BorderLayout.SOUTH);
	}

	public JShapedButton getBtnValider() {
		if (btnValider == null) btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		return btnValider;
	}

	public JShapedButton getBtnSave() {
		if (btnSave == null) btnSave = UiButtonFactory.createImpactButtonIcon("save.png");
		return btnSave;
	}

	public ImpactTextField getFtfName() {
		if (ftfName == null) ftfName = UiFactory.createStringTextField();
		return ftfName;
	}

	/** Kind of mechanical scanner. */
	public ImpactComboBox<CoderMecaType> getCbbType() {
		if (cbbType == null) {
			cbbType = UiFactory.createComboBox(new CellRenderer<CoderMecaType>(SwingConstants.LEFT) {
				@Override
				protected String getText(Object value) {
					return value == null ? " " : LangUtils.translate(value);
				}
			});
			// Every CoderMecaType value is offered, in declaration order.
			cbbType.setModel(new DefaultComboBoxModel<>(CoderMecaType.values()));
		}
		return cbbType;
	}

	/** Name of the axis of index i (shown by the presenter). */
	public JLabel getLblAxis(int i) {
		// i must be in 0 to AXES-1; any other index throws ArrayIndexOutOfBoundsException. All the
		// per-axis getters follow this rule.
		if (lblAxes[i] == null) lblAxes[i] = UiLabelFactory.createUnlocalizedLabelParametre("");
		return lblAxes[i];
	}

	/** Coder input of the axis of index i. */
	public ImpactComboBox<Integer> getCbbInput(int i) {
		if (cbbInputs[i] == null) {
			cbbInputs[i] = UiFactory.createComboBox(new CellRenderer<Integer>(SwingConstants.LEFT) {
				@Override
				protected String getText(Object value) {
					// An input index is shown as bundle text through its LangUtils key. A null
					// value renders as a single space.
					return value == null ? " " : ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKeyScannerInputValue((Integer) value));
				}
			});
			DefaultComboBoxModel<Integer> model = new DefaultComboBoxModel<>();
			// The items are the Integers 0 to INPUTS-1, so with INPUTS = 3 the combo holds 0, 1
			// and 2.
			for (int input = 0; input < INPUTS; input++) model.addElement(input);
			cbbInputs[i].setModel(model);
		}
		return cbbInputs[i];
	}

	/** Resolution of the axis of index i. */
	public NumberImpactTextField<Double> getFtfResolution(int i) {
		if (ftfResolutions[i] == null) ftfResolutions[i] = UiFactory.createDoubleTextField();
		return ftfResolutions[i];
	}

	/** Mode of the coder of the axis of index i. */
	public EnumImpactComboBox<EnumMode> getCbbMode(int i) {
		// Each axis gets its own combo built from the EnumMode class and the shared bundle.
		if (cbbModes[i] == null) cbbModes[i] = new EnumImpactComboBox<>(EnumMode.class, ResourceService.getDefault().getBundle());
		return cbbModes[i];
	}

	/** Direction of the axis of index i. */
	public ImpactCheckBox getChkInverted(int i) {
		// All three checkboxes share the same INVERTED label.
		if (chkInverted[i] == null) chkInverted[i] = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED));
		return chkInverted[i];
	}
}
