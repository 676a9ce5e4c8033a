package fr.pelnenia.impact.measurements;

import java.util.List;
import java.util.Optional;

/** Mesures proposees sur un ecran. */
public interface ICaptureMeasManager<M extends ICaptureMeas, C extends ICaptureMeasContext> {

	List<CaptureMeasApplication> getApplications();

	List<CaptureMeasCategory> getCategories();

	List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasApplication application);

	List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasCategory category);

	List<M> getMeasures();

	Optional<M> getMeasure(CaptureMeasIdentite identite);

	ICaptureMeasGeneralContext<C> getMeasGeneralContext();

	/** Retire des reglages les mesures qui ne sont plus proposees. */
	void validateManager();
}
