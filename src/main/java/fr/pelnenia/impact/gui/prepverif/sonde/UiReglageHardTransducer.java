/*
 * Lays out three label and control pairs, for pulse width, pulser voltage and averaging, in a
 * two-column grid, then binds each control to the matching child of the current transducer's
 * hardware settings node. The bindings are made in initIHM, against whichever transducer node is
 * current when it runs. With no global context, the controls are laid out but left unbound.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import java.awt.GridLayout;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.uimodel.EnumMoyennage;

/**
 * Hardware settings of the current transducer (probe configuration tab): pulse width, pulser
 * voltage and averaging, each field bound to the transducer's hardware settings when built.
 */
public class UiReglageHardTransducer extends APanel {

	private ImpactLabel lblPulseWidth;
	private NumberImpactTextField<Double> ftfPulseWidth;
	private ImpactLabel lblVoltage;
	private NumberImpactTextField<Double> ftfVoltage;
	private ImpactLabel lblAveraging;
	private ImpactComboBox<EnumMoyennage> cbbAveraging;

	@Override
	public void initIHM() {
		// Zero rows with two columns gives three rows for the six components added, with gaps of
		// 10 pixels horizontally and 5 vertically.
		setLayout(new GridLayout(0, 2, 10, 5));
		add(getLblPulseWidth());
		add(getFtfPulseWidth());
		add(getLblVoltage());
		add(getFtfVoltage());
		add(getLblAveraging());
		add(getCbbAveraging());
		IGlobalContext context = getGlobalContext();
		if (context != null) {
			ReglageHardTransducerNode node = context.getCurrentTransducerNode().getReglageHardTransducerNode();
			// Each synchro links a node to a component property named by a string: value for the
			// text fields, selectedItem for the combo box. The compiler therefore does not check
			// these names against the components.
			node.getLargeurPicNode().createSynchro(getFtfPulseWidth(), "value").bind();
			node.getTensionEmetteurNode().createSynchro(getFtfVoltage(), "value").bind();
			node.getMoyennageNode().createSynchro(getCbbAveraging(), "selectedItem").bind();
		}
	}

	/**
	 * Builds a parameter label whose text is the given key in the shared resource bundle.
	 */
	private static ImpactLabel label(LocalizedResources.Key key) {
		return UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), key));
	}

	public ImpactLabel getLblPulseWidth() {
		if (lblPulseWidth == null) lblPulseWidth = label(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_PULSE_WIDTH);
		return lblPulseWidth;
	}

	public NumberImpactTextField<Double> getFtfPulseWidth() {
		if (ftfPulseWidth == null) ftfPulseWidth = UiFactory.createDoubleTextField();
		return ftfPulseWidth;
	}

	public ImpactLabel getLblVoltage() {
		if (lblVoltage == null) lblVoltage = label(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_VOLTAGE);
		return lblVoltage;
	}

	public NumberImpactTextField<Double> getFtfVoltage() {
		if (ftfVoltage == null) ftfVoltage = UiFactory.createDoubleTextField();
		return ftfVoltage;
	}

	public ImpactLabel getLblAveraging() {
		if (lblAveraging == null) lblAveraging = label(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_AVERAGING);
		return lblAveraging;
	}

	public ImpactComboBox<EnumMoyennage> getCbbAveraging() {
		// The choices are every EnumMoyennage constant, in declaration order.
		if (cbbAveraging == null) cbbAveraging = new ImpactComboBox<>(EnumMoyennage.values());
		return cbbAveraging;
	}
}
