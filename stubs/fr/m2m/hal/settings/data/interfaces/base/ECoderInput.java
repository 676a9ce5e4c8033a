// Stand-in for the acquisition device library (fr.m2m.hal): the coder inputs of the device (0 to 2) and its timer (3).
package fr.m2m.hal.settings.data.interfaces.base;

public enum ECoderInput {
	INPUT_1(0), INPUT_2(1), INPUT_3(2), INPUT_TIME(3);

	private final int idx;

	ECoderInput(int idx) {
		this.idx = idx;
	}

	public int getIdx() {
		return idx;
	}

	/** @return the input of that number, or null */
	public static ECoderInput getInputFromIdx(int idx) {
		for (ECoderInput input : values()) {
			if (input.idx == idx) {
				return input;
			}
		}
		return null;
	}
}
