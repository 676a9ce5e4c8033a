package fr.pelnenia.impact.v3d.statenodes.dimension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.statenodes.AV3DComputedStateNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of the angular dimensions of the rays of the salvos on a part of a weld (chamfers, bottom or top of
 * the specimen): the angle of the beam of each salvo with a linear electronic scan, shown on that part while the focusing is shown.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DWeldRayAngularDimensionListStateNode extends AV3DComputedStateNode<V3DWeldRayAngularDimensionListStateNode.State> {

	/** Part of the weld the dimensions are drawn on. */
	public enum EnumSceneType {
		FIRST_CHAMFER,
		SECOND_CHAMFER,
		SPECIMEN_BOT,
		SPECIMEN_TOP;
	}

	/** The part, the angles (degrees) and whether they are shown. */
	public static class State implements IV3DState {
		private final EnumSceneType sceneType;
		private final List<Double> angles;
		private final boolean visible;

		public State(EnumSceneType sceneType, List<Double> angles, boolean visible) {
			this.sceneType = sceneType;
			this.angles = angles;
			this.visible = visible;
		}

		public EnumSceneType getSceneType() {
			return sceneType;
		}

		public List<Double> getAngles() {
			return angles;
		}

		public boolean isVisible() {
			return visible;
		}
	}

	private final EnumSceneType sceneType;
	private final IRONode<Boolean> visibleNode;

	public V3DWeldRayAngularDimensionListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer, EnumSceneType sceneType) {
		super(activity, context);
		this.sceneType = sceneType;
		this.visibleNode = context.getFocusingVisibilityNode();
		listen(context.getRafaleListNode(), visibleNode);
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DWeldRayAngularDimensionListStateNode.State computeState() {
		List<Double> angles = new ArrayList<>();
		if (context.getRafaleListNode() != null && context.getRafaleListNode().getValue() != null) {
			for (Rafale rafale : context.getRafaleListNode().getValue()) {
				if (rafale != null && rafale.getCalibTirs() instanceof CalibrationBalayage
						&& ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage() instanceof BalayageElectronique) {
					angles.add(((BalayageElectronique) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage()).getAngle());
				}
			}
		}
		return new State(sceneType, Collections.unmodifiableList(angles), visibleNode != null && Boolean.TRUE.equals(visibleNode.getValue()));
	}

	public EnumSceneType getSceneType() {
		return sceneType;
	}
}
