package fr.pelnenia.impact.presenter.tools.navigation.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Conversion of a measured time (forward) into a distance along the sound path, and back
 * (reverse).
 */
public abstract class ATimeToSoundpathConverter extends Converter<Double, Double> {
}
