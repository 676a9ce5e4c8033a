/*
 * Collects everything the review's 3D view needs and hands it unchanged to a new RelectureView3D
 * in createView. The per-array data (gate ids, holder index nodes, applications and reset nodes)
 * sits in maps with Integer keys, alongside the set of array ids. The base class gets the first id
 * of arrayIds as its salvo id, or 0 when the set is null or empty, and that id feeds getIdName.
 * Region-of-interest management is switched off for this view.
 */
package fr.pelnenia.impact.app.viewEssentials.relecture.scan3d;

import java.util.Map;
import java.util.Set;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.app.viewEssentials.relecture.CommonRelectureViewEssentialsBase;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view3d.RelectureView3D;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;

/**
 * The 3D view of the review: for the salvos (arrays) given, their RF and SEE images, beams and zones,
 * and the volume of their data, read from their applications at the frames of their holder index
 * nodes, with the camera given. The salvo of the essentials is the first one.
 */
public class RelectureView3DViewEssentials extends CommonRelectureViewEssentialsBase {

	private final CursorGrObjNodeManager cursorNodeManager;
	private final IRONode<Integer> skewIndexNode;
	private final IRONode<Integer> skewCountNode;
	private final IRONode<Integer> shotIndexNode;
	/**
	 * The set and maps are stored by reference, not copied, so later changes the caller makes are
	 * seen by views built afterwards.
	 */
	private final Set<Integer> arrayIds;
	private final Map<Integer, Integer> gateIds;
	private final Map<Integer, IRONode<Integer>> holderIndexNodes;
	private final Map<Integer, CaptureIbstApplication> applications;
	private final Map<Integer, EmbeddedControlUS.ResetDataNode> resetNodes;
	private final Scan3DNode scan3DNode;
	private final Camera3D camera;
	private final boolean snapshot;
	private final IActivity activity;
	private final boolean hardwareAxisInversion;

	public RelectureView3DViewEssentials(IIbstViewContext viewContext, CursorGrObjNodeManager cursorNodeManager, IRONode<Integer> skewIndexNode,
			IRONode<Integer> skewCountNode, IRONode<Integer> shotIndexNode, Set<Integer> arrayIds, Map<Integer, Integer> gateIds,
			Map<Integer, IRONode<Integer>> holderIndexNodes, Map<Integer, CaptureIbstApplication> applications,
			Map<Integer, EmbeddedControlUS.ResetDataNode> resetNodes, Scan3DNode scan3DNode, Camera3D camera, boolean snapshot, IActivity activity,
			boolean hardwareAxisInversion) {
		// Which id counts as first follows the set's iteration order, which depends on the Set
		// implementation passed in. When arrayIds is null or empty, the salvo is 0 and the view
		// name ends in "_0".
		super(viewContext, arrayIds == null || arrayIds.isEmpty() ? 0 : arrayIds.iterator().next());
		this.cursorNodeManager = cursorNodeManager;
		this.skewIndexNode = skewIndexNode;
		this.skewCountNode = skewCountNode;
		this.shotIndexNode = shotIndexNode;
		this.arrayIds = arrayIds;
		this.gateIds = gateIds;
		this.holderIndexNodes = holderIndexNodes;
		this.applications = applications;
		this.resetNodes = resetNodes;
		this.scan3DNode = scan3DNode;
		this.camera = camera;
		this.snapshot = snapshot;
		this.activity = activity;
		this.hardwareAxisInversion = hardwareAxisInversion;
	}

	public Map<Integer, Integer> getGateIds() {
		return gateIds;
	}

	@Override
	public IViewType getViewType() {
		return ViewType.BScan3DShader;
	}

	/**
	 * This overrides the base default of true.
	 */
	@Override
	public boolean isManagerRoiAvailable() {
		return false;
	}

	@Override
	public IImpactViewVTK3D createView() {
		// Each call builds a new view over the same shared nodes and maps. The name from getIdName
		// combines the view type and the first salvo id.
		return new RelectureView3D(getIdName(), this, cursorNodeManager, skewIndexNode, skewCountNode, shotIndexNode, arrayIds, gateIds, holderIndexNodes,
				applications, resetNodes, scan3DNode, camera, snapshot, activity, hardwareAxisInversion);
	}
}
