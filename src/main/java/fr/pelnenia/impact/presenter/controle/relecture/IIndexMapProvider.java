package fr.pelnenia.impact.presenter.controle.relecture;

/** Frame id and shot index of each recorded position. */
public interface IIndexMapProvider {

	int[] getFrameIdMap();

	int[] getShotIndexMap();
}
