package fr.pelnenia.impact.gui.prepverif.codeur;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

/**
 * Live position of one scanner axis (or coder): its name, the value (typed values are sent to the
 * coder by the presenter) and its unit, framed in the colour of the axis. The colours of the value
 * field follow its enabled state.
 */
public class ScannerPositionPanel extends JPanel {

	private ImpactLabel lblName;
	private NumberImpactTextField<Double> valueTextField;
	private ImpactUnitLabel lblUnit;
	private Color axisColor = Color.BLACK;
	private Color backgroundColor = Color.WHITE;
	private Color foregroundColor = Color.BLACK;
	private Color disabledBackgroundColor = Color.WHITE;
	private Color disabledForegroundColor = Color.BLACK;
	private Double axisValue;
	private DecimalFormat axisFormat;

	public ScannerPositionPanel() {
		setOpaque(false);
		setLayout(new BorderLayout(5, 0));
		add(getLblName(), BorderLayout.WEST);
		add(getValueTextField(), BorderLayout.CENTER);
		add(getLblUnit(), BorderLayout.EAST);
		updateColors();
	}

	public ImpactLabel getLblName() {
		if (lblName == null) lblName = new AxisNameLabel();
		return lblName;
	}

	/** Name of the panel: the one it is given (C1, C2), else the name of its axis (bean property "value"). */
	public static class AxisNameLabel extends ImpactLabel {
		private EnumAxisName value;

		public EnumAxisName getValue() {
			return value;
		}

		public void setValue(EnumAxisName value) {
			this.value = value;
			if (getLocalizedString() == null) setText(value == null ? "" : LangUtils.translate(value));
		}
	}

	public NumberImpactTextField<Double> getValueTextField() {
		if (valueTextField == null) {
			valueTextField = UiFactory.createDoubleTextField();
			valueTextField.addPropertyChangeListener("enabled", e -> updateColors());
		}
		return valueTextField;
	}

	public ImpactUnitLabel getLblUnit() {
		if (lblUnit == null) lblUnit = UiLabelFactory.createLabelUnit(null);
		return lblUnit;
	}

	private void updateColors() {
		boolean enabled = getValueTextField().isEnabled();
		getValueTextField().setBackground(enabled ? backgroundColor : disabledBackgroundColor);
		getValueTextField().setForeground(enabled ? foregroundColor : disabledForegroundColor);
		getValueTextField().setDisabledTextColor(disabledForegroundColor);
		getValueTextField().setBorder(BorderFactory.createLineBorder(axisColor, 2));
	}

	public Color getAxisColor() {
		return axisColor;
	}

	public void setAxisColor(Color axisColor) {
		this.axisColor = axisColor == null ? Color.BLACK : axisColor;
		updateColors();
	}

	public void setBackgroundColor(Color color) {
		backgroundColor = color;
		updateColors();
	}

	public void setForegroundColor(Color color) {
		foregroundColor = color;
		updateColors();
	}

	public void setDisabledBackgroundColor(Color color) {
		disabledBackgroundColor = color;
		updateColors();
	}

	public void setDisabledForegroundColor(Color color) {
		disabledForegroundColor = color;
		updateColors();
	}

	/** The position shown (in the unit of the axis). */
	public Double getAxisValue() {
		return axisValue;
	}

	public void setAxisValue(Double axisValue) {
		Double old = this.axisValue;
		this.axisValue = axisValue;
		getValueTextField().setValue(axisValue);
		firePropertyChange("axisValue", old, axisValue);
	}

	public DecimalFormat getAxisFormat() {
		return axisFormat;
	}

	/** Format of the value (decimals of the unit of the axis). */
	public void setAxisFormat(DecimalFormat axisFormat) {
		this.axisFormat = axisFormat;
		if (axisFormat != null) {
			NumberFormatter formatter = new NumberFormatter(axisFormat);
			formatter.setValueClass(Double.class);
			formatter.setCommitsOnValidEdit(false);
			getValueTextField().setFormatterFactory(new DefaultFormatterFactory(formatter));
			getValueTextField().setValue(axisValue);
		}
	}
}
