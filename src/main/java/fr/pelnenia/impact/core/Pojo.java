package fr.pelnenia.impact.core;

/**
 * Common superclass of the beans of the data model (fr.pelnenia.impact.uimodel).
 */
public abstract class Pojo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
