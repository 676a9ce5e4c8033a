/*
 * Selection of review indications: the current selection is published through a read-only node,
 * changed by single or multiple select, and followed by registered change listeners.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;

import java.beans.PropertyChangeListener;
import java.util.List;

/** Selection des indications. */
public interface ICaptureIndicationSelection {

	IRONode<ICaptureContextSelection> getContextSelectionNode();

	void selectOnlyIndication(ICaptureIndication indication);

	void selectMultiIndication(List<ICaptureIndication> indications);

	/** Listener notifie a chaque changement de selection. */
	void addListenerPersistantSelection(PropertyChangeListener listener);
}
