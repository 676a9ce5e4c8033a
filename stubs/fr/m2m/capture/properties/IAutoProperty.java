// Stand-in for the capture properties library (fr.m2m.capture.properties): a setting that is either given or
// left to the program ("auto").
package fr.m2m.capture.properties;

public interface IAutoProperty<T> {

	boolean isAutoMode();

	/** @return the given value (meaningless in auto mode) */
	T getValue();
}
