package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;

import java.util.ArrayList;
import java.util.List;

/** Outils des mesures : identifiants de porte et noeuds de vue des indicateurs. */
public class CaptureMeasUtil {

	private CaptureMeasUtil() {
	}

	/** Identifiants des portes des types donnes, dans l'ordre des types. */
	public static Integer[] getGateIds(List<CaptureMeasGateType> types) {
		final List<Integer> ids = new ArrayList<>();
		for (CaptureMeasGateType type : types) {
			for (int id = type.getFirstId(); id <= type.getLastId(); id++) {
				ids.add(id);
			}
		}
		return ids.toArray(new Integer[ids.size()]);
	}

	/** Identifiants des portes des types donnes pour une rafale (les memes pour chaque rafale). */
	public static Integer[] getGateIds(List<CaptureMeasGateType> types, Integer salvoId) {
		return getGateIds(types);
	}

	/** Type de porte d'un identifiant, null s'il n'en designe aucune. */
	public static CaptureMeasGateType getTypeFromValue(Integer gateId) {
		if (gateId == null) {
			return null;
		}
		for (CaptureMeasGateType type : CaptureMeasGateType.values()) {
			if (type.contains(gateId)) {
				return type;
			}
		}
		return null;
	}

	/** Indice (rafale, porte, skew) de la vue d'un indicateur. */
	public abstract static class AViewNode extends ANode<Integer> {

		protected AViewNode() {
			super(Integer.class);
		}

		/** Libere les dependances du noeud. */
		public void releaseViewNode() {
			removeAllDependencies();
		}
	}

	/** Rafale de l'indicateur ; suit le noeud de rafale tant que l'indicateur est verrouille ou non. */
	public static class SalvoViewNode extends AViewNode {
		private final IRONode<Integer> salvoNode;

		public SalvoViewNode(IRONode<Integer> salvoNode, IRONode<Boolean> lockedNode) {
			this.salvoNode = salvoNode;
			addDependencies(salvoNode, lockedNode);
		}

		@Override
		public Integer getValue() {
			final Integer v = salvoNode.getValue();
			return v == null ? 0 : v;
		}
	}

	/** Porte de l'indicateur. */
	public static class GateViewNode extends AViewNode {
		private final IRONode<Integer> gateNode;

		public GateViewNode(IRONode<Integer> gateNode) {
			this.gateNode = gateNode;
			addDependency(gateNode);
		}

		@Override
		public Integer getValue() {
			return gateNode.getValue();
		}
	}

	/** Skew de la vue selectionnee en relecture (0 quand la vue n'a pas de skew). */
	public static class SkewViewNode extends AViewNode {
		private final ICaptureIndicationManager.IViewContextToSourceUniqueIdAccessor accessor;
		private final IRONode<IView> selectedViewNode = DefaultContext.getGlobalContext().getSelectedViewNode();

		public SkewViewNode(ICaptureIndicationManager.IViewContextToSourceUniqueIdAccessor accessor) {
			this.accessor = accessor;
			addDependency(selectedViewNode);
		}

		@Override
		public Integer getValue() {
			final IView view = selectedViewNode.getValue();
			final Object ctx = view == null || view.getViewEssentials() == null ? null : view.getViewEssentials().getViewContext();
			return ctx instanceof IIbstViewContextImpact ? ((IIbstViewContextImpact) ctx).getSkewId() : 0;
		}
	}

	/** Skew de la vue en acquisition : toujours le premier. */
	public static class SkewViewAcqNode extends AViewNode {
		public SkewViewAcqNode() {
			setValue(0);
		}
	}
}
