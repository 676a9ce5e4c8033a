package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;

/**
 * Read-only node of the program over an instance node of the visualisation toolkit (a coordinate
 * system...): its value is the instance, and it is invalidated when the instance changes.
 *
 * @param <T> type of the instance
 */
public class XToolsValuedInstanceNode<T> extends ANode<T> {

	private final IInstanceNode<?> source;
	private final ANodeListener sourceListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() {
			invalidate();
		}
	};

	public XToolsValuedInstanceNode(IInstanceNode<?> source, Class<T> type) {
		super(type);
		this.source = source;
		sourceListener.listenTo(source);
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				Object value = source == null ? null : source.getValue();
				return getType().isInstance(value) ? getType().cast(value) : null;
			}

			@Override
			public void setPropertyValue(T value) {
				throw new UnsupportedOperationException("read-only toolkit node");
			}
		};
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void close() {
		sourceListener.stopAllListening();
		super.close();
	}
}
