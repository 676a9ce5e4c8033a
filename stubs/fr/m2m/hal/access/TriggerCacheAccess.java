// Stand-in for the acquisition device library (fr.m2m.hal): keeps the coder positions of every frame of a file for quick look-up.
package fr.m2m.hal.access;

public class TriggerCacheAccess {

	private final int[][] coderValues;

	public TriggerCacheAccess(IFrameAccess frameAccess) {
		coderValues = new int[frameAccess.getFrameCount()][];
		for (int i = 0; i < coderValues.length; i++) {
			coderValues[i] = frameAccess.getCoderValues(i);
		}
	}

	public int getFrameCount() {
		return coderValues.length;
	}

	public int getCoderValue(int frameIdx, int input) {
		int[] v = coderValues[frameIdx];
		return input < v.length ? v[input] : 0;
	}
}
