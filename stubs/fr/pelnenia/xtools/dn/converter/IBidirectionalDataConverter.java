// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.converter): conversion both ways between the values of
// two bound nodes (source S, target T).
package fr.pelnenia.xtools.dn.converter;

public interface IBidirectionalDataConverter<S, T> {
	/** @return the target value for a source value */
	T getConvertedValue(S sourceValue);

	/** @return the source value for a target value */
	S getRawValue(T targetValue);
}
