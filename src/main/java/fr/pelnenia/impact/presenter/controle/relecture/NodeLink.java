package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.Objects;

import javafx.beans.InvalidationListener;

/** Copies the value of a source node into a target node on each change, until unlinked. */
public class NodeLink<T> {

	private final IRONode<? extends T> source;
	private final INode<T> target;
	private final InvalidationListener listener;

	private NodeLink(IRONode<? extends T> source, INode<T> target) {
		this.source = source;
		this.target = target;
		this.listener = o -> copy();
	}

	/** Links target to source: target takes source's value now and on each change. */
	public static <T> NodeLink<T> link(IRONode<? extends T> source, INode<T> target) {
		final NodeLink<T> link = new NodeLink<>(source, target);
		source.addListener(link.listener);
		link.copy();
		return link;
	}

	private void copy() {
		final T value = source.getValue();
		if (value != null && !Objects.equals(value, target.getValue())) {
			target.setValue(value);
		}
	}

	public void unlink() {
		source.removeListener(listener);
	}
}
