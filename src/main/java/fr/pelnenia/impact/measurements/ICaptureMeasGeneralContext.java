package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

/** Reglages de la fenetre de choix des mesures ; les noeuds de mesure suivent le contexte courant. */
public interface ICaptureMeasGeneralContext<C extends ICaptureMeasContext> {

	C getMeasContext(int index);

	INode<Integer> getCurrentMeasIntegerContextNode();

	INode<CaptureMeasType> getMeasureTypeNode();

	INode<CaptureMeasApplication> getApplicationNode();

	INode<CaptureMeasCategory> getCategoryNode();

	INode<CaptureMeasIdentite> getMeasureNode();

	INode<EnumUnit> getUnitNode();

	INode<CaptureMeasCurseur> getCursorNode();

	INode<Integer> getGateNode();

	INode<IResourceBundleKey> getLabelNode();

	IRONode<Boolean> getCursorVisibilityNode();

	IRONode<Boolean> getGateVisibilityNode();

	IRONode<Boolean> getUnitVisibilityNode();

	/** Fenetre de choix ouverte. */
	INode<Boolean> getEditionInProgressNode();
}
