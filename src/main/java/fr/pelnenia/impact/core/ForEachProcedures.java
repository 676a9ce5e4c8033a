package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loops over the nodes of the global context's model (salvoes, layouts and their views,
 * indicators); each step may stop the loop. The node of each list slot is built once and kept.
 */
public final class ForEachProcedures {

	/** One step of a loop. */
	public interface IForEachProcess<T> {
		enum ProcessState {
			CONTINUE,
			BREAK
		}

		ProcessState processItem(T item);
	}

	/** A step computing a boolean, starting from an initial value. */
	public abstract static class AForEachBooleanResult<T> implements IForEachProcess<T> {
		protected boolean result;

		protected AForEachBooleanResult(boolean initialValue) {
			this.result = initialValue;
		}

		public boolean getResult() {
			return result;
		}

		public void setResult(boolean result) {
			this.result = result;
		}
	}

	/** Node of each slot index of a list, kept so that nodes depending on them stay valid. */
	private static final Map<ListPropertyNode<?>, Map<Integer, Object>> SLOT_NODES = new ConcurrentHashMap<>();

	private ForEachProcedures() {
	}

	@SuppressWarnings("unchecked")
	private static <E, N> N slot(ListPropertyNode<E> list, int index, Class<E> elementClass) {
		return (N) SLOT_NODES.computeIfAbsent(list, l -> new ConcurrentHashMap<>())
				.computeIfAbsent(index, i -> NodeFactory.getInstance().createPropertyNode(list, NodeFactory.getInstance().createExternalNode(i), elementClass));
	}

	private static <E, N> void each(ListPropertyNode<E> list, Class<E> elementClass, IForEachProcess<N> process) {
		List<E> elements = list.getValue();
		int count = elements == null ? 0 : elements.size();
		for (int i = 0; i < count; i++)
			if (process.processItem(ForEachProcedures.<E, N> slot(list, i, elementClass)) == IForEachProcess.ProcessState.BREAK)
				return;
	}

	private static ListPropertyNode<Rafale> list() {
		return DefaultContext.getGlobalContext().getListRafaleNode();
	}

	/** Every slot up to the maximum salvo count of the device, whether the salvo exists or not. */
	public static void rafaleNodesMaxCount(IForEachProcess<RafaleNode> process) {
		ListPropertyNode<Rafale> list = list();
		for (int i = 0; i < HardwarePropertiesManager.getCountOfSalvoMax(); i++)
			if (process.processItem(ForEachProcedures.<Rafale, RafaleNode> slot(list, i, Rafale.class)) == IForEachProcess.ProcessState.BREAK)
				return;
	}

	/** Every salvo of the model. */
	public static void rafaleNodes(IForEachProcess<RafaleNode> process) {
		each(list(), Rafale.class, process);
	}

	/** Every layout of the acquisition layout of the model. */
	public static void layoutNodes(IForEachProcess<LayoutNode<?>> process) {
		each(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode(), Layout.class, process);
	}

	/** Every view (scan) of a layout. */
	public static void scanNodes(LayoutNode<?> layoutNode, IForEachProcess<ScanNode> process) {
		each(layoutNode.getScanListNode(), Scan.class, process);
	}

	/** Every indicator of the acquisition layout of the model. */
	public static void indicatorNodes(IForEachProcess<IndicatorNode> process) {
		each(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode(), Indicator.class, process);
	}

	/** Recomputes the delays and depths of every salvo (after a start, depth or wedge delay change in mode). */
	public static void updateAllDelayDepth(ModelMode mode) {
		updateAllGain(mode);
	}

	/** Recomputes the gains of every salvo (after a reference gain change in mode). */
	public static void updateAllGain(ModelMode mode) {
		rafaleNodes(rafaleNode -> {
			rafaleNode.invalidate();
			return IForEachProcess.ProcessState.CONTINUE;
		});
	}
}
