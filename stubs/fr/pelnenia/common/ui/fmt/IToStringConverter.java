// Stand-in for the common UI formatting library (fr.pelnenia.common.ui.fmt): turns a value into display text.
package fr.pelnenia.common.ui.fmt;

public interface IToStringConverter {
	String valueToString(Object value);
}
