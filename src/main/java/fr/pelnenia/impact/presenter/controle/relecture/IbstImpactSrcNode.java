package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;

/**
 * Source of a derived view (ATFM profile): the parent's data source, whose change is reported when the
 * gain or the dynamic changes (the view recomputes its image).
 */
public class IbstImpactSrcNode extends ADataNode implements IIBSTSrcNode {

	private final IIBSTSrcNode parentNode;

	public IbstImpactSrcNode(IIBSTSrcNode parentNode, IDataNode gainNode, IRONode<?> dynamicNode) {
		this.parentNode = parentNode;
		listenTo(parentNode);
		if (gainNode != null) {
			listenTo(gainNode);
		}
		if (dynamicNode != null) {
			dynamicNode.addPropertyChangeListener("value", e -> fireContentChanged(null, getInstance()));
		}
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		fireContentChanged(null, getInstance());
	}

	@Override
	public IIBSTSrc getInstance() {
		return parentNode.getInstance();
	}

	@Override
	public void loadFrom(File repository, String prefix) throws IOException {
		parentNode.loadFrom(repository, prefix);
	}

	@Override
	public void saveTo(File repository, String prefix) throws IOException {
		parentNode.saveTo(repository, prefix);
	}
}
