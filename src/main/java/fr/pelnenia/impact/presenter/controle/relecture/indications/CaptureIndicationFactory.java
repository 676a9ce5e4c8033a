/*
 * Restores indications from saved Indication records and defines the concrete indication type the
 * manager uses. buildIndication numbers each restored indication from the shared counter and
 * rebuilds its region through the given roi factory. It then copies the saved attributes, resolves
 * the source view context through the manager's accessor and finally registers the indication with
 * the manager. CaptureIndication keeps identity, source and region fixed from construction; its
 * tag, notes, images, flags, state and sizing fields are set afterwards.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.SizingType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.uimodel.Indication;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Construit les indications (restaurees d'un fichier ou creees) et les ajoute au gestionnaire. */
public class CaptureIndicationFactory {

	private final ICaptureIndicationManager manager;
	private final CaptureOperatorsFactory operatorsFactory;
	/**
	 * Shared counter, so indications restored through this factory are numbered in reading order
	 * whatever numbers they carried when saved.
	 */
	private final CaptureGeneratorRestaurationId restaurationId;

	public CaptureIndicationFactory(ICaptureIndicationManager manager, CaptureOperatorsFactory operatorsFactory, CaptureGeneratorRestaurationId restaurationId) {
		this.manager = manager;
		this.operatorsFactory = operatorsFactory;
		this.restaurationId = restaurationId;
	}

	/** Indication restauree : identite, etat et region de la sauvegarde ; ajoutee au gestionnaire. */
	public ICaptureIndication buildIndication(Indication saved, CaptureRoiFactory roiFactory) {
		// The number comes from the counter, not from the record; a null saved identifier makes
		// the constructor draw a random UUID.
		final CaptureIndication indication = new CaptureIndication(restaurationId.nextId(), saved.getIdentifiant(), saved.getSalvoId(), saved.getGateId(),
				saved.getSourceNameId(), roiFactory.build(saved), operatorsFactory);
		indication.setTag(saved.getTag());
		indication.setNotes(saved.getNotes());
		// State and sizing type are saved as enum names. A missing one keeps the default (Pending,
		// Manual), while a name no constant matches makes valueOf throw IllegalArgumentException.
		if (saved.getStateIndication() != null) {
			indication.setStateIndication(CaptureIndicationTools.StateIndication.valueOf(saved.getStateIndication()));
		}
		indication.setImages(saved.getImages());
		if (saved.getSizingType() != null) {
			indication.setSizingType(SizingType.valueOf(saved.getSizingType()));
		}
		indication.setLocked(saved.isLocked());
		indication.setVisible(saved.isVisible());
		// The field is set directly since there is no setter; only this flag changes, and the
		// manager's selection is left as it is.
		indication.selected = saved.isSelected();
		// the source it was made on, registered under its name
		indication.setIbstViewContext(manager.getViewContextToSourceUniqueIdAccessor().get(saved.getSourceNameId()).orElse(null));
		// Added last so the manager publishes a fully set indication; addIndication ignores an
		// indication already in its list.
		manager.addIndication(indication);
		return indication;
	}

	/** Indication de la relecture. */
	public static class CaptureIndication implements ICaptureIndication {
		private final int id;
		private final String identifiant;
		private final int salvoId;
		private final int gateId;
		private final String sourceNameId;
		private final IIndicationCtrlGrObj ctrlGrObj;
		private final IOperatorService operatorService;
		private final INode<NodeStatus> statusNode = new ANode<NodeStatus>(NodeStatus.class) {
		};
		private StateIndication state = StateIndication.Pending;
		private IIbstViewContext viewContext;
		private String notes = "";
		private String tag = CaptureIndicationTypeUtil.CaptureIndicationType.None.name();
		private List<String> images = new ArrayList<>();
		private boolean locked;
		private boolean visible = true;
		boolean selected;
		private SizingType sizingType = SizingType.Manual;
		private String sizingCriteria;
		private Object autoSizingConsign;
		private Object segmentationConsign;

		public CaptureIndication(int id, String identifiant, int salvoId, int gateId, String sourceNameId, final ICaptureRoiViewContext roi,
				CaptureOperatorsFactory operatorsFactory) {
			this.id = id;
			// A null identifiant gets a random UUID, so every indication has a non-null
			// identifier, which groups and the manager's state tracking use.
			this.identifiant = identifiant == null ? UUID.randomUUID().toString() : identifiant;
			this.salvoId = salvoId;
			this.gateId = gateId;
			this.sourceNameId = sourceNameId;
			// The control graphic object is a lambda returning the region passed in, so it is
			// never null even when the region is.
			this.ctrlGrObj = () -> roi;
			// Built from this instance after the identity fields are set; a null factory falls
			// back to a new CaptureOperatorsFactory.
			this.operatorService = operatorsFactory == null ? new CaptureOperatorsFactory().build(this) : operatorsFactory.build(this);
			// Every indication starts in PostCompute status.
			statusNode.setValue(NodeStatus.PostCompute);
		}

		public void setIbstViewContext(IIbstViewContext viewContext) {
			this.viewContext = viewContext;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public String getIdentifiant() {
			return identifiant;
		}

		@Override
		public IIndicationCtrlGrObj getIndicationCtrlGrObj() {
			return ctrlGrObj;
		}

		@Override
		public IIbstViewContext getIbstViewContext() {
			return viewContext;
		}

		@Override
		public IOperatorService getOperatorService() {
			return operatorService;
		}

		@Override
		public INode<NodeStatus> getIndicationStatusNode() {
			return statusNode;
		}

		@Override
		public int getGateId() {
			return gateId;
		}

		@Override
		public int getSalvoId() {
			return salvoId;
		}

		@Override
		public String getSourceNameId() {
			return sourceNameId;
		}

		@Override
		public String getNotes() {
			return notes;
		}

		@Override
		public void setNotes(String notes) {
			// Null notes are stored as an empty string, so getNotes never returns null.
			this.notes = notes == null ? "" : notes;
		}

		@Override
		public String getTag() {
			return tag;
		}

		@Override
		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
		public List<String> getImages() {
			// Returns the internal list itself, so changes made through it alter the indication.
			return images;
		}

		@Override
		public void setImages(List<String> images) {
			// The caller's list is copied, so later changes to it do not reach the indication;
			// null gives an empty list.
			this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
		}

		@Override
		public boolean isLocked() {
			return locked;
		}

		@Override
		public void setLocked(boolean locked) {
			this.locked = locked;
		}

		@Override
		public boolean isVisible() {
			return visible;
		}

		@Override
		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		@Override
		public boolean isSelected() {
			return selected;
		}

		@Override
		public StateIndication getStateIndication() {
			return state;
		}

		@Override
		public void setStateIndication(StateIndication state) {
			// A null state resets the indication to Pending, so getStateIndication never returns
			// null.
			this.state = state == null ? StateIndication.Pending : state;
		}

		@Override
		public SizingType getSizingType() {
			return sizingType;
		}

		@Override
		public void setSizingType(SizingType sizingType) {
			this.sizingType = sizingType;
		}

		public String getSizingCriteria() {
			return sizingCriteria;
		}

		@Override
		public void setSizingCriteria(String criteria) {
			this.sizingCriteria = criteria;
		}

		@Override
		public void setAutoSizingConsign(Object consign) {
			this.autoSizingConsign = consign;
		}

		@Override
		public void setSegmentationConsign(Object consign) {
			this.segmentationConsign = consign;
		}

		@Override
		public String toString() {
			// Shown as its number, e.g. "#3".
			return "#" + id;
		}
	}
}
