package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Rafale;

import javax.swing.JComponent;

/**
 * Summary of one salvo: refreshed whenever the salvo changes; subclasses add the other nodes they
 * read.
 */
public abstract class AInfoRafale extends AInfoTool<RafaleNode, Rafale> {

    AInfoRafale(final IActivity activity, final RafaleNode rafaleNode, final JComponent componentOwner) {
        super(activity, rafaleNode, componentOwner);
    }

    /** {@inheritDoc} */
    @Override
    protected void listen() {
        add(getModel());
    }
}
