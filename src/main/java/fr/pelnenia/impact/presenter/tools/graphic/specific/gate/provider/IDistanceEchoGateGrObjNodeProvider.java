package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

/**
 * Gate of an echodynamic curve against distance: the distances its start and end times reach.
 */
public interface IDistanceEchoGateGrObjNodeProvider extends ISScanGateGrObjNodeProvider {
}
