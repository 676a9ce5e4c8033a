package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

/**
 * Gate of a top view of the specimen: the area its start and end times reach along the ray paths.
 */
public interface ITopViewGateGrObjNodeProvider extends ISScanGateGrObjNodeProvider {
}
