/*
 * Holds an ordered list of table characteristics fixed at construction and returns that same list
 * on every call.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptureCharacteristicProvider implements ICaptureCharacteristicProvider {

	private final List<ICaptureCharacteristic> characteristics;

	public CaptureCharacteristicProvider(List<ICaptureCharacteristic> characteristics) {
		// The list is copied and wrapped read-only, so later edits to the caller's list do not
		// reach the table and callers cannot modify the result; a null argument makes the copy
		// throw.
		this.characteristics = Collections.unmodifiableList(new ArrayList<>(characteristics));
	}

	@Override
	public List<ICaptureCharacteristic> getCharacteristics() {
		return characteristics;
	}
}
