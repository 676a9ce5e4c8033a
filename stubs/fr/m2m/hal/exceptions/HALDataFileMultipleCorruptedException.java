// Stand-in for the acquisition device library (fr.m2m.hal): several damaged data files reported at once.
package fr.m2m.hal.exceptions;

import java.util.ArrayList;
import java.util.List;

public class HALDataFileMultipleCorruptedException extends HALDataFileCorruptedException {

	private static final long serialVersionUID = 1L;

	private final List<HALDataFileCorruptedException> causes;

	private HALDataFileMultipleCorruptedException(List<HALDataFileCorruptedException> causes) {
		super(null, causes.isEmpty() ? null : causes.get(0));
		this.causes = new ArrayList<>(causes);
	}

	/** @return the only exception when there is one, else one exception holding them all */
	public static HALDataFileCorruptedException aggregate(List<HALDataFileCorruptedException> exceptions) {
		if (exceptions.size() == 1) {
			return exceptions.get(0);
		}
		return new HALDataFileMultipleCorruptedException(exceptions);
	}
}
