package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.IAdjustableNode;

/** Cursor node: a value moved by index steps between bounds. */
public interface ICursorNode<N extends Number> extends IAdjustableNode<N> {
}
