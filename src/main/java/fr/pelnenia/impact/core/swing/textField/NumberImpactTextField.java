package fr.pelnenia.impact.core.swing.textField;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Formatted number field. The typed text is parsed with the given decimal format into the number
 * type N; the value ("value" bean property, bound to nodes) changes only when an edit is committed
 * (Enter or focus lost), or at each valid keystroke when modifyOnAdjusting is set. With a property
 * validator installed, a value the validator rejects is refused (the field reverts to the previous
 * value) and accepted values are rounded by the validator.
 */
public class NumberImpactTextField<N extends Number> extends ImpactTextField implements INumberTextFieldValidator<N> {

	private final Class<N> type;
	private final DecimalFormat format;
	private INumberValidator<N> validator;
	private boolean modifyOnAdjusting;
	private java.util.function.Consumer<Object> valueRequestedProcessor;

	public NumberImpactTextField(Class<N> type, DecimalFormat format) {
		this(type, format, null, null);
	}

	public NumberImpactTextField(Class<N> type, DecimalFormat format, javax.swing.border.Border border, javax.swing.border.Border enabledBorder) {
		super(border, enabledBorder);
		this.type = type;
		this.format = format;
		if (Integer.class.equals(type) || Long.class.equals(type)) {
			format.setParseIntegerOnly(true);
		}
		NumberFormatter formatter = new NumberFormatter(format) {
			@Override
			public Object stringToValue(String text) throws ParseException {
				if (text == null || text.trim().isEmpty()) {
					throw new ParseException("empty", 0);
				}
				Object v = super.stringToValue(text.trim());
				N n = toType((Number) v);
				if (validator != null) {
					if (!validator.verify(n)) {
						throw new ParseException("rejected by validator: " + text, 0);
					}
					N f = validator.formatValue(n);
					if (f != null) {
						n = toType(f);
					}
				}
				return n;
			}
		};
		formatter.setValueClass(type);
		formatter.setCommitsOnValidEdit(false);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		setEditor(EnumEditor.SLIDER);
	}

	@SuppressWarnings("unchecked")
	private N toType(Number n) {
		if (n == null || type.isInstance(n)) {
			return (N) n;
		}
		if (Double.class.equals(type)) return (N) Double.valueOf(n.doubleValue());
		if (Integer.class.equals(type)) return (N) Integer.valueOf(n.intValue());
		if (Long.class.equals(type)) return (N) Long.valueOf(n.longValue());
		if (Float.class.equals(type)) return (N) Float.valueOf(n.floatValue());
		if (Short.class.equals(type)) return (N) Short.valueOf(n.shortValue());
		return (N) n;
	}

	/** The typed value is written at each valid keystroke (true) or only on Enter/focus lost (false). */
	public void setModifyOnAdjusting(boolean modifyOnAdjusting) {
		this.modifyOnAdjusting = modifyOnAdjusting;
		if (getFormatter() instanceof NumberFormatter) {
			((NumberFormatter) getFormatter()).setCommitsOnValidEdit(modifyOnAdjusting);
		}
	}

	/** Number of decimals shown: from the validator resolution when there is one, else from the format. */
	public int getPrecision() {
		if (validator != null && validator.getResolution() != null && validator.getResolution().doubleValue() > 0) {
			return Math.max(0, BigDecimal.valueOf(validator.getResolution().doubleValue()).stripTrailingZeros().scale());
		}
		return (Integer.class.equals(type) || Long.class.equals(type)) ? 0 : format.getMaximumFractionDigits();
	}

	@Override
	public void installPropertyValidator(INumberValidator<N> validator) {
		this.validator = validator;
	}

	/**
	 * With a processor, a committed or requested value is handed to it instead of becoming the field
	 * value (the field keeps showing its value, which the processor's effect updates through the
	 * bindings).
	 */
	public void setValueRequestedProcessor(java.util.function.Consumer<Object> valueRequestedProcessor) {
		this.valueRequestedProcessor = valueRequestedProcessor;
	}

	@Override
	public void commitEdit() throws ParseException {
		if (valueRequestedProcessor == null || getFormatter() == null) {
			super.commitEdit();
			return;
		}
		requestValue(getFormatter().stringToValue(getText()));
	}

	/** A value typed on the key pad: handed to the processor when there is one, else set. */
	public void requestValue(Object value) {
		if (valueRequestedProcessor == null) {
			setValue(value);
			return;
		}
		setValue(getValue());
		valueRequestedProcessor.accept(value);
	}

	/** On a touch screen, the slider (at the precision of the field) or the numeric pad opens. */
	@Override
	protected void openEditor() {
		if (getEditor() != EnumEditor.NONE && isTouchScreen()) {
			GekkoUtil.getFrame().getUiSliderPanel().setPrecision(getPrecision());
			EventBus.publish(getEditor() == EnumEditor.SLIDER ? "SliderGlassPaneEnter" : "NumericPadGlassPaneEnter", this);
		}
	}

	/** Whether the slider editor is offered on the field (false: the key pad only). */
	public void setEditableWithSlider(boolean editableWithSlider) {
		if (!editableWithSlider && getEditor() == EnumEditor.SLIDER) {
			setEditor(EnumEditor.KEYPAD);
		} else if (editableWithSlider && getEditor() == EnumEditor.KEYPAD) {
			setEditor(EnumEditor.SLIDER);
		}
	}

	@Override
	public JComponent getTextField() {
		return this;
	}
}
