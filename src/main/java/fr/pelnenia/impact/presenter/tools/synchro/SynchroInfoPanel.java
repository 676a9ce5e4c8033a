/*
 * Shows an info tool's StringBuffer node as the text of an editor pane through a one-way synchro,
 * converting with toString and showing an empty text when the node has no value. Binding or
 * unbinding this panel binds or unbinds that inner synchro.
 */
package fr.pelnenia.impact.presenter.tools.synchro;

import javax.swing.JEditorPane;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.infos.AInfoTool;

/**
 * Shows the HTML summary of an info tool in an editor pane, kept up to date while bound.
 */
public class SynchroInfoPanel<I extends AInfoTool<?, ?>> extends ASynchro<I, StringBuffer, JEditorPane, String> {
	private final ASynchro<?, ?, ?, ?> textSynchro;

	public SynchroInfoPanel(I info, JEditorPane pane) {
		// The inner synchro is built once here, so the info tool and pane stay fixed for the
		// panel's life.
		this.textSynchro = info.getInfoNode().createUniSynchro(pane, "text", new AForwardConverterWithNullSource<StringBuffer, String>() {
			@Override
			public String convertForward(StringBuffer value) {
				return value.toString();
			}

			@Override
			public String getValueIfSourceNull() {
				return "";
			}
		});
	}

	@Override
	protected void doBind() {
		textSynchro.bind();
	}

	@Override
	protected void doUnbind() {
		textSynchro.unbind();
	}
}
