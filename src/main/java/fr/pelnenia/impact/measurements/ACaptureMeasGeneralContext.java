/*
 * Holds the settings of a measurement choice window. These are the current context index, the
 * classification type, the application, the category and an edition flag. The measure, unit,
 * cursor, gate and label nodes it exposes are RefNodes that followCurrent re-points to the nodes
 * of current(). A listener on the index calls followCurrent, but the constructor does not. A
 * subclass must call followCurrent itself once current() can answer.
 */
package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Reglages de la fenetre de choix des mesures d'un ecran : type de classement, application et categorie, contexte
 * courant (index) ; les noeuds de mesure, d'unite, de curseur, de porte et de description sont ceux du contexte courant
 * (current(), suivi par followCurrent()).
 */
public abstract class ACaptureMeasGeneralContext<C extends ICaptureMeasContext> implements ICaptureMeasGeneralContext<C> {

	/**
	 * The index starts at 0. It is protected so that subclasses can read it in current() to choose
	 * the context.
	 */
	protected final INode<Integer> currentNode = node(Integer.class, 0);
	private final INode<CaptureMeasType> typeNode = node(CaptureMeasType.class, CaptureMeasType.Applications);
	private final INode<CaptureMeasApplication> applicationNode;
	private final INode<CaptureMeasCategory> categoryNode;
	private final INode<Boolean> editionNode = node(Boolean.class, false);
	/** Noeuds de la fenetre de choix : ceux du contexte courant. */
	private final RefNode<CaptureMeasIdentite> measureRef = new RefNode<>(CaptureMeasIdentite.class);
	private final RefNode<EnumUnit> unitRef = new RefNode<>(EnumUnit.class);
	private final RefNode<CaptureMeasCurseur> cursorRef = new RefNode<>(CaptureMeasCurseur.class);
	private final RefNode<Integer> gateRef = new RefNode<>(Integer.class);
	private final RefNode<IResourceBundleKey> labelRef = new RefNode<>(IResourceBundleKey.class);

	protected ACaptureMeasGeneralContext(CaptureMeasApplication application, CaptureMeasCategory category) {
		applicationNode = node(CaptureMeasApplication.class, application);
		categoryNode = node(CaptureMeasCategory.class, category);
		// Fires only on later changes of the index. Calling followCurrent here would run before
		// the subclass fields that current() reads are set.
		currentNode.addPropertyChangeListener("value", e -> followCurrent());
	}

	protected static <T> INode<T> node(Class<T> type, T value) {
		// An empty anonymous ANode of the given class, then set to the initial value. It is used
		// by all nodes of this package, including those of CaptureMeasContext.
		final INode<T> node = new ANode<T>(type) {
		};
		node.setValue(value);
		return node;
	}

	/** Contexte courant. */
	protected abstract C current();

	protected void followCurrent() {
		final C current = current();
		// Re-points all five references together. A current() returning null would throw here, so
		// subclasses must always return a context.
		measureRef.setRefNode(current.getMeasureNode());
		unitRef.setRefNode(current.getUnitNode());
		cursorRef.setRefNode(current.getCursorNode());
		gateRef.setRefNode(current.getGateNode());
		labelRef.setRefNode(current.getLabelNode());
	}

	@Override
	public INode<Integer> getCurrentMeasIntegerContextNode() {
		return currentNode;
	}

	@Override
	public INode<CaptureMeasType> getMeasureTypeNode() {
		return typeNode;
	}

	@Override
	public INode<CaptureMeasApplication> getApplicationNode() {
		return applicationNode;
	}

	@Override
	public INode<CaptureMeasCategory> getCategoryNode() {
		return categoryNode;
	}

	@Override
	public INode<CaptureMeasIdentite> getMeasureNode() {
		return measureRef;
	}

	@Override
	public INode<EnumUnit> getUnitNode() {
		return unitRef;
	}

	@Override
	public INode<CaptureMeasCurseur> getCursorNode() {
		return cursorRef;
	}

	@Override
	public INode<Integer> getGateNode() {
		return gateRef;
	}

	@Override
	public INode<IResourceBundleKey> getLabelNode() {
		return labelRef;
	}

	@Override
	public INode<Boolean> getEditionInProgressNode() {
		return editionNode;
	}
}
