package fr.pelnenia.impact.imagerie.vue.view0d;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.mutable.MutableDouble;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

/**
 * View writing a value as text (two decimals; empty without value or for NaN) in a Swing
 * component, on the Swing event thread.
 */
public abstract class AViewTxtComponent extends AViewAlgo0D<MutableDouble, IAlgoImpact<IAccessor, MutableDouble>> {

	private final DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

	protected AViewTxtComponent(String idName, IViewEssentials viewEssentials, IAlgoImpact<IAccessor, MutableDouble> algo) {
		super(idName, viewEssentials, algo);
	}

	/** Shows the text of the value. */
	protected abstract void displayText(String text);

	/** The text shown for a value. */
	protected String toText(MutableDouble value) {
		if (value == null || value.isNaN()) {
			return "";
		}
		return format.format(value.doubleValue());
	}

	@Override
	protected void requestRepaintAlgoResult(MutableDouble algoResult) {
		final String text = toText(algoResult);
		SwingUtilities.invokeLater(() -> {
			displayText(text);
			repaintDone();
		});
	}
}
