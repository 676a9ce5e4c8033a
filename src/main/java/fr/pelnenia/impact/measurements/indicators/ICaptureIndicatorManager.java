/*
 * Indicator measures, with an extra lookup of the measure for a given data type, returned as an
 * Optional.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.uimodel.EnumDataType;

import java.util.Optional;

/** Mesures des indicateurs. */
public interface ICaptureIndicatorManager<C extends ICaptureIndicatorContext> extends ICaptureMeasManager<ICaptureIndicator, C> {

	Optional<ICaptureIndicator> getMeasure(EnumDataType dataType);
}
