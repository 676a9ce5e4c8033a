package fr.pelnenia.impact.core.utils;

/**
 * The activity that is always active: nodes and listeners built with it always react.
 */
public final class TrueActivity implements IActivity {
	private static final TrueActivity INSTANCE = new TrueActivity();

	private TrueActivity() {
	}

	public static TrueActivity get() {
		return INSTANCE;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	/** Never changes, so there is nothing to notify later. */
	@Override
	public void addActivityUpdate(IActivityUpdate update) {
	}
}
