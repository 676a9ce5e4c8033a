package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

/**
 * Time slot under the cursors of a view context: the time slots of a frame are the shots of the
 * sequences one after the other, so the slot of (sequence q, shot s) is q x shots per sequence + s
 * (4 shots per sequence: sequence 2, shot 1 is slot 9). The shots per sequence are those of the
 * context's salvo; the value follows the sequence (cursor 2) and shot (cursor 3) cursors.
 */
public class CurseurTimeSlotNode extends AROValueNode<Integer> {

	private final IIbstViewContextImpact viewContext;
	private final IIntegerNode sequenceNode;
	private final IIntegerNode shotNode;

	public CurseurTimeSlotNode(IIbstViewContextImpact viewContext) {
		this.viewContext = viewContext;
		this.sequenceNode = viewContext.getCurseurs()[2];
		this.shotNode = viewContext.getCurseurs()[3];
		listenTo(sequenceNode);
		listenTo(shotNode);
	}

	/** Time slot of a shot of a sequence. */
	public static int timeSlot(int sequence, int shot, int shotsPerSequence) {
		return sequence * shotsPerSequence + shot;
	}

	private int shotsPerSequence() {
		RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
				.getNodeAt(Rafale.class, viewContext.getSalvoId());
		Rafale rafale = rafaleNode.getValue();
		if (rafale == null) {
			return 1;
		}
		return Math.max(1, ImpactTools.getShotCount(rafale));
	}

	@Override
	public Integer getValue() {
		Integer sequence = sequenceNode.getValue();
		Integer shot = shotNode.getValue();
		return timeSlot(sequence == null ? 0 : sequence, shot == null ? 0 : shot, shotsPerSequence());
	}

	@Override
	protected void postProcessTransaction() {
		fireContentChanged(null, getValue());
	}
}
