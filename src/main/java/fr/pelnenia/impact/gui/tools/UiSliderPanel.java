package fr.pelnenia.impact.gui.tools;

import java.awt.BorderLayout;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Slider of the touch screen editing the number of a formatted text field: start(field) opens it
 * on the field value, moving the slider sets the field value (steps of 10^-precision).
 */
public class UiSliderPanel extends JPanel {
	private final JSlider slider = new JSlider(-1000, 1000, 0);
	private JFormattedTextField field;
	private int precision;
	private boolean open;
	private boolean updating;

	public UiSliderPanel() {
		setLayout(new BorderLayout());
		setOpaque(false);
		add(slider, BorderLayout.SOUTH);
		slider.addChangeListener(e -> {
			if (updating || field == null) return;
			double v = slider.getValue() / Math.pow(10, precision);
			field.setValue(field.getValue() instanceof Integer ? (Object) (int) Math.round(v) : (Object) v);
		});
	}

	public void setPrecision(int precision) {
		this.precision = Math.max(0, precision);
	}

	public void start(JFormattedTextField field) {
		this.field = field;
		Object v = field.getValue();
		double value = v instanceof Number ? ((Number) v).doubleValue() : 0;
		long scaled = Math.round(value * Math.pow(10, precision));
		updating = true;
		slider.setMinimum((int) Math.min(slider.getMinimum(), scaled - 1000));
		slider.setMaximum((int) Math.max(slider.getMaximum(), scaled + 1000));
		slider.setValue((int) scaled);
		updating = false;
		open = true;
	}

	public void stop() {
		open = false;
		field = null;
	}

	public boolean isOpen() {
		return open;
	}

	/** Places the slider at the bottom of its parent. */
	public void updateBounds() {
		if (getParent() != null) setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
	}
}
