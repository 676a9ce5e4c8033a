package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

/**
 * Gate of a D-scan (or B-scan against the scan position): a band between its start and end times.
 */
public interface IDScanGateGrObjNodeProvider extends IAScanGateGrObjNodeProvider {
}
