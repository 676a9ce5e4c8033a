// Stand-in for the capture collections library (fr.m2m.capture.collection): helpers over float lists.
package fr.m2m.capture.collection.list.tools;

import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;

import java.util.Arrays;

public final class FloatListTools {

	/** Combines two floats. */
	@FunctionalInterface
	public interface FloatBinaryOperator {
		float applyAsFloat(float a, float b);
	}

	private FloatListTools() {
	}

	/** @return a list of count times the value */
	public static FloatList nplicate(float value, int count) {
		float[] values = new float[Math.max(0, count)];
		Arrays.fill(values, value);
		return new FloatArrayList(values);
	}

	/** @return the elements folded from the first one (NaN for an empty list) */
	public static float accumulate(FloatList list, FloatBinaryOperator operator) {
		if (list.size() == 0) {
			return Float.NaN;
		}
		float result = list.get(0);
		for (int i = 1; i < list.size(); i++) {
			result = operator.applyAsFloat(result, list.get(i));
		}
		return result;
	}
}
