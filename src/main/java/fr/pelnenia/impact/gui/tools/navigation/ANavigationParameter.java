package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One parameter of a navigation panel: its label (above the component, or on its left when not
 * vertical) and its main component, created by createMainComponent().
 *
 * @param <T> the main component
 */
public abstract class ANavigationParameter<T extends JComponent> extends JPanel implements I18nSupport {
	private final ImpactLabel lblField;
	private T mainComponent;

	public ANavigationParameter(ILocalizedString label, boolean vertical) {
		super(new BorderLayout(5, 2));
		setOpaque(false);
		lblField = UiLabelFactory.createLabelParametre(label);
		add(lblField, vertical ? BorderLayout.NORTH : BorderLayout.WEST);
		add(getMainComponent(), BorderLayout.CENTER);
	}

	public ANavigationParameter(ILocalizedString label) {
		this(label, true);
	}

	protected abstract T createMainComponent();

	public T getMainComponent() {
		if (mainComponent == null) mainComponent = createMainComponent();
		return mainComponent;
	}

	public ImpactLabel getLblField() {
		return lblField;
	}

	public void updateI18n() {
		lblField.updateI18n();
	}
}
