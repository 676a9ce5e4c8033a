package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

/** Reglage d'une mesure affichee (une par indicateur / colonne). */
public interface ICaptureMeasContext {

	INode<CaptureMeasIdentite> getMeasureNode();

	INode<EnumUnit> getUnitNode();

	INode<CaptureMeasCurseur> getCursorNode();

	INode<Integer> getGateNode();

	IRONode<Integer> getSalvoNode();

	/** Description de la mesure affichee. */
	INode<IResourceBundleKey> getLabelNode();
}
