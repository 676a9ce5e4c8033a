package fr.pelnenia.impact.core.synchro;

/**
 * Direction of a synchro between a node and a bean property.
 */
public final class SynchroStrategy {
	/** Node -> bean only. */
	public static final SynchroStrategy READ = new SynchroStrategy(false);
	/** Node <-> bean: edits of the bean property write back into the node. */
	public static final SynchroStrategy READ_WRITE = new SynchroStrategy(true);

	private final boolean writeBack;

	private SynchroStrategy(boolean writeBack) {
		this.writeBack = writeBack;
	}

	public boolean isWriteBack() {
		return writeBack;
	}
}
