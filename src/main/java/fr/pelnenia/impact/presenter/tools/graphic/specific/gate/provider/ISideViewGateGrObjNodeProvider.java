package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

/**
 * Gate of a side view of the specimen: the depths its start and end times reach along the ray paths.
 */
public interface ISideViewGateGrObjNodeProvider extends ISScanGateGrObjNodeProvider {
}
