// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): read-only value node holding its current value;
// changeCurrentValue stores and notifies, cancelInstance drops the value (recomputed on the next read).
package fr.pelnenia.xtools.dn;

import java.util.Objects;

public abstract class AROValueNode<T> extends ADataNode implements IROValueNode<T> {
	private T value;
	private boolean available;

	protected AROValueNode() {
	}

	protected AROValueNode(T value) {
		this.value = value;
		this.available = true;
	}

	@Override
	public T getValue() {
		if (!available) {
			try {
				postProcessTransaction();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (!available) {
				throw new UnavailableValueException("no value");
			}
		}
		return value;
	}

	protected void changeCurrentValue(T newValue) {
		T old = value;
		boolean was = available;
		value = newValue;
		available = true;
		if (!was || !Objects.equals(old, newValue)) {
			fireContentChanged(old, newValue);
		}
	}

	protected void cancelInstance() {
		T old = value;
		boolean was = available;
		value = null;
		available = false;
		if (was) {
			fireContentChanged(old, null);
		}
	}

	/** Runs after a change of a listened node: drops the value, so that it is recomputed on demand. */
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		cancelInstance();
	}
}
