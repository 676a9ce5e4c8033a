// Stand-in for the acquisition device library (fr.m2m.hal): the coder inputs of the device.
package fr.m2m.hal.settings.data.interfaces.base;

public enum ECoderInput {
	INPUT_1(1), INPUT_2(2), INPUT_3(3), INPUT_4(4);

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
