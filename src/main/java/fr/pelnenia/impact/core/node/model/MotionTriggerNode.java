package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.TimeTrigger;

/**
 * Trigger of the motion: continuous, on an axis, or in time (its step follows the shots and the
 * PRF, see UiImpactPr).
 */
public class MotionTriggerNode extends APropertyNode<MotionTrigger> {
	public MotionTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MotionTrigger> cl) {
		super(parentNode, keyProperty, cl);
	}

	public TimeTriggerNode getTimeTriggerNode() { return (TimeTriggerNode) getChildNode(TimeTrigger.class); }
	public static enum TriggerType { Continuous, Axis, Time }
	private INode<TriggerType> typeNode;
	/** Kind of trigger; setting it replaces the trigger by a new one of that kind. */
	public INode<TriggerType> getTypeNode() {
		if (typeNode == null) typeNode = new ClassTypeNode<TriggerType>(TriggerType.class, this, TriggerType.Continuous, ContinuousTrigger.class, TriggerType.Axis, AxisTrigger.class, TriggerType.Time, TimeTrigger.class);
		return typeNode;
	}
}
