/*
 * Shows three gains of a navigation context as text in dB in three labels of the panel. The
 * constructor wraps a gain node holding a new Gain in a NavigationContext. It adds one "value"
 * listener per gain sub-node, each rewriting its own label, then writes every label once so they
 * are filled before any change fires. getNavigationContext exposes the context whose gain nodes
 * drive the labels.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.NavigationContext;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Gain;

import java.util.Locale;

import javax.swing.JLabel;

/**
 * Presenter of the analysis navigation panel. Its navigation context holds the three gains read at
 * the cursor position (written by the navigation service) and shown in dB.
 */
public class UiNavigationRelectureParametersPr extends APresenter<UiNavigationRelectureParameters> {

	private final GainNode gainNode;
	private final NavigationContext navigationContext;

	public UiNavigationRelectureParametersPr(IGlobalContext context, UiNavigationRelectureParameters component) {
		super(context, component);
		this.gainNode = new GainNode(null, null, Gain.class);
		this.gainNode.setValue(new Gain());
		this.navigationContext = new NavigationContext(gainNode);
		// Each listener reads the node's current value when the event arrives, not the event's
		// payload, so a label always matches its node.
		navigationContext.getGainAnaNode().addPropertyChangeListener("value", e -> show(component.getLblGainAna(), navigationContext.getGainAnaNode().getValue()));
		navigationContext.getGainNumSommeNode().addPropertyChangeListener("value",
				e -> show(component.getLblGainNumSomme(), navigationContext.getGainNumSommeNode().getValue()));
		navigationContext.getGainAjustementNode().addPropertyChangeListener("value",
				e -> show(component.getLblGainAjustement(), navigationContext.getGainAjustementNode().getValue()));
		// the values the review starts with
		show(component.getLblGainAna(), navigationContext.getGainAnaNode().getValue());
		show(component.getLblGainNumSomme(), navigationContext.getGainNumSommeNode().getValue());
		show(component.getLblGainAjustement(), navigationContext.getGainAjustementNode().getValue());
	}

	private static void show(JLabel label, Double gain) {
		// A null gain blanks the label. Otherwise one decimal is kept, and Locale.ROOT makes the
		// separator a dot in every locale, e.g. 12.34 gives "12.3 dB".
		label.setText(gain == null ? "" : String.format(Locale.ROOT, "%.1f dB", gain));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
		// Display only: nothing to validate.
	}

	public NavigationContext getNavigationContext() {
		return navigationContext;
	}
}
