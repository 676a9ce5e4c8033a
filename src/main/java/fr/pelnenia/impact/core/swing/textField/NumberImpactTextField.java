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
 * type N; the value ("value" bean property, bound to nodes) changes at each valid keystroke, or only
 * when an edit is committed (Enter or focus lost) when modifyOnAdjusting is unset. With a property
 * validator installed, a value the validator rejects is refused (the field reverts to the previous
 * value) and accepted values are rounded by the validator.
 */
public class NumberImpactTextField<N extends Number> extends ImpactTextField implements INumberTextFieldValidator<N> {

	private final Class<N> type;
	private final DecimalFormat format;
	private INumberValidator<N> validator;
	private boolean modifyOnAdjusting = true;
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
					if (!((INumberValidator<Number>) validator).verify(toType(n, validator.getType()))) {
						throw new ParseException("rejected by validator: " + text, 0);
					}
					Number f = ((INumberValidator<Number>) validator).formatValue(toType(n, validator.getType()));
					if (f != null) {
						n = toType(f);
					}
				}
				return n;
			}
		};
		formatter.setValueClass(type);
		formatter.setCommitsOnValidEdit(modifyOnAdjusting);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		setEditor(EnumEditor.SLIDER);
	}

	@SuppressWarnings("unchecked")
	private N toType(Number n) {
		return (N) toType(n, type);
	}

	/** n as a number of the given type: a node bound through a converter has a validator of its own number type. */
	private static Number toType(Number n, Class<?> type) {
		if (n == null || type == null || type.isInstance(n)) {
			return n;
		}
		if (Double.class.equals(type)) return Double.valueOf(n.doubleValue());
		if (Integer.class.equals(type)) return Integer.valueOf(n.intValue());
		if (Long.class.equals(type)) return Long.valueOf(n.longValue());
		if (Float.class.equals(type)) return Float.valueOf(n.floatValue());
		if (Short.class.equals(type)) return Short.valueOf(n.shortValue());
		return n;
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
	 * With a processor, a value committed (Enter or focus lost) or requested is handed to it instead of
	 * becoming the field value (the field keeps showing its value, which the processor's effect updates
	 * through the bindings).
	 */
	public void setValueRequestedProcessor(java.util.function.Consumer<Object> valueRequestedProcessor) {
		this.valueRequestedProcessor = valueRequestedProcessor;
		setModifyOnAdjusting(valueRequestedProcessor == null);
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
