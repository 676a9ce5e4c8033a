package fr.pelnenia.impact.core.utils;

/**
 * A choice that can be shown or hidden (enum constants of combo boxes, hidden by licence or
 * configuration).
 */
public interface IActivable {
	boolean isActive();
}
