package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

/**
 * Scan presenter that shows frames without driving the device (the settings are sent by another
 * screen): its panes are given by createArrayOfInternalScanLayeredPanes() at install, and each view
 * has an id (getIdFromView/getViewFromId).
 */
public abstract class AScanSlavePresenter<C> extends AScanPresenterEx<C> {
	private IScanLayeredPane[] scanLayeredPanes = new IScanLayeredPane[0];

	public AScanSlavePresenter(IGlobalContext context, C component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		scanLayeredPanes = createArrayOfInternalScanLayeredPanes();
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		if (scanLayeredPanes != null) for (IScanLayeredPane pane : scanLayeredPanes) if (pane != null) pane.updateI18n();
	}

	/** Signal form (RF or envelope) of the current salvo, shown by the scans. */
	public EnumSignalFormNode getEnumSignalFormNode() {
		return getCurrentRafaleNode().getEnumSignalFormNode();
	}
}
