package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

/**
 * Gate of an echodynamic curve against depth: the depths its start and end times reach.
 */
public interface IDepthEchoGateGrObjNodeProvider extends ISScanGateGrObjNodeProvider {
}
