package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IView;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.beans.InvalidationListener;

/**
 * Redraws the analysis views when the nodes their image depends on change. A disabled view (hidden
 * layout tab) is not redrawn; it is redrawn when enabled again if something changed meanwhile.
 */
public class RelectureViewManager {

	private final Map<IView, Entry> entries = new LinkedHashMap<>();

	private static final class Entry {
		final RelectureTaskContext context;
		final InvalidationListener listener;
		boolean enabled = true;
		boolean dirty;

		Entry(RelectureTaskContext context, InvalidationListener listener) {
			this.context = context;
			this.listener = listener;
		}
	}

	public void install(IView view, RelectureTaskContext taskContext) {
		uninstall(view);
		final Entry[] holder = new Entry[1];
		final InvalidationListener listener = o -> {
			final Entry e = holder[0];
			if (e.enabled) {
				refresh(view);
			} else {
				e.dirty = true;
			}
		};
		holder[0] = new Entry(taskContext, listener);
		for (INodeBinding<?> dependency : taskContext.getDependencies()) {
			dependency.addListener(listener);
		}
		entries.put(view, holder[0]);
	}

	public void uninstall(IView view) {
		final Entry e = entries.remove(view);
		if (e != null) {
			for (INodeBinding<?> dependency : e.context.getDependencies()) {
				dependency.removeListener(e.listener);
			}
		}
	}

	public void uninstallAll() {
		for (IView view : entries.keySet().toArray(new IView[0])) {
			uninstall(view);
		}
	}

	public void disableView(IView view) {
		final Entry e = entries.get(view);
		if (e != null) {
			e.enabled = false;
		}
	}

	public void enableView(IView view) {
		final Entry e = entries.get(view);
		if (e != null) {
			e.enabled = true;
			if (e.dirty) {
				e.dirty = false;
				refresh(view);
			}
		}
	}

	public boolean isEnabled(IView view) {
		final Entry e = entries.get(view);
		return e != null && e.enabled;
	}

	/** Builds the image of the view again (a repaint alone draws the former image). */
	protected void refresh(IView view) {
		if (view instanceof AView) {
			((AView) view).requestRepaint();
		} else if (view.getPanelContainer() != null) {
			view.getPanelContainer().repaint();
		}
	}
}
