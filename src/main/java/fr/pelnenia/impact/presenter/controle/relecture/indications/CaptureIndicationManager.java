/*
 * Holds the indications of a review and everything built on them: the list published by the
 * accessor node, the selection, the groups of parents and children, and the sorted table models.
 * It also keeps the view contexts by source name, change tracking and persistence. Every change to
 * the list ends in refresh, which republishes a copy, resorts the rows, rebuilds both table
 * structures and bumps the data-changed counter. Creation from a cursor box resolves the source,
 * can resize the box from the recorded amplitudes, and adds amplitude and depth axes before
 * building the region.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureGeneralContext;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureCatalog;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureGeneralContext;
import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadIndicationV2;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory.AutoSizingConsign;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory.ConsignCreation;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperator;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.CaptureCharacteristicTableEditorProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureCharacteristicTableEditorProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelected;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderSorter;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureIndicationRoiGrObj;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.uimodel.Indication;
import fr.privenex.impact.roi.CaptureAxis;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.pelnenia.tdsalgo.Signal;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.swing.table.AbstractTableModel;

/** Gestionnaire des indications d'une relecture. */
public class CaptureIndicationManager implements ICaptureIndicationManager {

	/**
	 * Master list in insertion order; accessor, table rows, selection and snapshot states are all
	 * derived from it.
	 */
	private final List<ICaptureIndication> indications = new ArrayList<>();
	private final CaptureIndicationGroup group = new CaptureIndicationGroup();
	private final Selection selection = new Selection();
	private final Model model = new Model();
	private final INode<ICaptureIndicationAccessor> accessorNode = new ANode<ICaptureIndicationAccessor>(ICaptureIndicationAccessor.class) {
	};
	/**
	 * View contexts by source name; link lets several names point to the same context.
	 */
	private final Map<String, IIbstViewContext> viewContexts = new HashMap<>();
	private final CaptureOperatorsFactory operatorsFactory = new CaptureOperatorsFactory();
	/**
	 * Empty until the first snapshotAll, and states() always holds at least the group entry, so
	 * hasModification returns true until a snapshot is taken.
	 */
	private List<String> snapshot = Collections.emptyList();
	/** Edition des indications autorisee (licence). */
	private final INode<Boolean> editionFeatureNode = new ANode<Boolean>(Boolean.class) {
	};

	/**
	 * Field initialisers, model and selection included, have run before this body, so refresh can
	 * already use them.
	 */
	protected CaptureIndicationManager() {
		editionFeatureNode.setValue(true);
		// Publishes the empty list so the accessor and table nodes hold values from the start.
		refresh();
	}

	public static ICaptureIndicationManager build() {
		return new CaptureIndicationManager();
	}

	/** Republie la liste (accesseur, table) apres un changement. */
	protected void refresh() {
		// The accessor gets its own frozen copy, so a reader never sees later changes to the
		// master list.
		final List<ICaptureIndication> copy = Collections.unmodifiableList(new ArrayList<>(indications));
		accessorNode.setValue(() -> copy);
		// Rows are resorted before the structure events so the tables read the new rows.
		model.sort();
		model.tableModel.fireTableStructureChanged();
		model.tableModelEdition.fireTableStructureChanged();
		// The counter is 1 after the first refresh and grows by one after each, so every refresh
		// gives the node a new value.
		model.dataChangedNode.setValue(model.dataChangedNode.getValue() == null ? 1 : model.dataChangedNode.getValue() + 1);
	}

	@Override
	public List<ICaptureIndication> getIndications() {
		return Collections.unmodifiableList(new ArrayList<>(indications));
	}

	@Override
	public int getCountIndications() {
		return indications.size();
	}

	@Override
	public void addIndication(ICaptureIndication indication) {
		// An indication already in the list (by equals) is ignored and triggers no refresh.
		if (!indications.contains(indication)) {
			indications.add(indication);
			refresh();
		}
	}

	@Override
	public void removeIndications(List<ICaptureIndication> list) {
		// Removed indications also leave their groups, as master or child. The selection is
		// reissued only when it held one of them, and selectMultiIndication filters against the
		// already-shrunk list.
		final List<ICaptureIndication> removed = new ArrayList<>(list);
		indications.removeAll(removed);
		for (ICaptureIndication i : removed) {
			group.remove(i);
		}
		final List<ICaptureIndication> sel = new ArrayList<>(selection.context.getAllSelectedIndications());
		if (sel.removeAll(removed)) {
			selection.selectMultiIndication(sel);
		}
		refresh();
	}

	@Override
	public IRONode<ICaptureIndicationAccessor> getIndicationAccessorNode() {
		return accessorNode;
	}

	@Override
	public ICaptureIndicationModel getIndicationModel() {
		return model;
	}

	@Override
	public ICaptureIndicationSelection getIndicationSelection() {
		return selection;
	}

	@Override
	public CaptureIndicationGroup getIndicationGroup() {
		return group;
	}

	@Override
	public IIndicationService getIndicationService() {
		return service;
	}

	@Override
	public ISnapshotService getIndicationSnapshotService() {
		return snapshotService;
	}

	@Override
	public IPersistence getIndicationPersistence() {
		return persistence;
	}

	@Override
	public IRoiService getIndicationRoiService() {
		// the zones of the indications drawn over each view made
		return view -> view.addGrObj(new CaptureIndicationRoiGrObj(this, (AView) view));
	}

	@Override
	public IIndicationsConverter getIndicationsConverter() {
		// Indications of the current format need no conversion.
		return dataFile -> {
		};
	}

	@Override
	public IViewContextToSourceUniqueIdAccessor getViewContextToSourceUniqueIdAccessor() {
		return viewContextAccessor;
	}

	@Override
	public void closeManager() {
		// The selection is emptied first, so its listeners run before the list, group links and
		// view contexts are dropped; one refresh then publishes the empty state. The snapshot is
		// kept.
		selection.selectOnlyIndication(null);
		indications.clear();
		group.reset();
		viewContexts.clear();
		refresh();
	}

	/** Etat comparable d'une indication, pour le suivi des modifications. */
	private static String state(ICaptureIndication i) {
		// Joins the tracked fields with '|', so a new tag, note, state, lock, visibility or image
		// list on any indication changes its string; the number, region and sizing fields are not
		// part of it.
		return i.getIdentifiant() + '|' + i.getTag() + '|' + i.getNotes() + '|' + i.getStateIndication() + '|' + i.isLocked() + '|' + i.isVisible()
				+ '|' + i.getImages();
	}

	private List<String> states() {
		final List<String> list = new ArrayList<>();
		for (ICaptureIndication i : indications) {
			list.add(state(i));
		}
		// Group links are appended last, so a change of grouping also counts as a modification.
		list.add(String.valueOf(group.getLink()));
		return list;
	}

	private final ISnapshotService snapshotService = new ISnapshotService() {
		@Override
		public void snapshotAll() {
			// Stores the current states; later edits are measured against this list.
			snapshot = states();
		}

		@Override
		public boolean hasModification() {
			// Compared element by element in order, so adding, removing or editing a tracked field
			// of any indication gives true until the next snapshotAll.
			return !snapshot.equals(states());
		}
	};

	private final IPersistence persistence = new IPersistence() {
		@Override
		public void load(Path folder) throws IOException {
			// The reader receives this manager and works on it; one more refresh then republishes
			// the list after loading.
			new CaptureSaveLoadIndicationV2(CaptureIndicationManager.this).load(folder.toFile());
			refresh();
		}

		@Override
		public void save(Path folder) throws IOException {
			// The folder and its missing parents are created before the writer runs.
			folder.toFile().mkdirs();
			new CaptureSaveLoadIndicationV2(CaptureIndicationManager.this).save(folder.toFile());
		}
	};

	private final IViewContextToSourceUniqueIdAccessor viewContextAccessor = new IViewContextToSourceUniqueIdAccessor() {
		@Override
		public void put(String uniqueId, IIbstViewContext viewContext) {
			viewContexts.put(uniqueId, viewContext);
		}

		@Override
		public void link(String uniqueId, String otherId) {
			// Makes otherId an alias of the context registered under uniqueId; an unknown uniqueId
			// is ignored.
			final IIbstViewContext ctx = viewContexts.get(uniqueId);
			if (ctx != null) {
				viewContexts.put(otherId, ctx);
			}
		}

		@Override
		public void remove(IIbstViewContext viewContext) {
			// Removes every name mapped to that exact context, aliases included, by identity.
			viewContexts.values().removeIf(v -> v == viewContext);
		}

		@Override
		public Optional<IIbstViewContext> get(String uniqueId) {
			return Optional.ofNullable(viewContexts.get(uniqueId));
		}
	};

	/**
	 * Creation service handed out by getCursorIndicationCreationService; both overloads end in
	 * addIndication.
	 */
	private final ICaptureIndicationCursorCreationService creationService = new ICaptureIndicationCursorCreationService() {
		@Override
		public ICaptureIndication createIndication(ConsignCreation c) {
			// Without a region consign no sizing is done and no consign is stored.
			return createIndication(c, null);
		}

		@Override
		public ICaptureIndication createIndication(ConsignCreation c, CaptureConsignCreationROI roi) {
			// the source of its salvo and gate (of its skew plane when it has some), registered under "S<salvo>G<gate>[FDM<skew>]"
			final String skewSource = String.format("S%dG%dFDM%d", c.salvoId, c.gateId, c.skewId);
			// Falls back to the plain name when no context is registered under the skew name, e.g.
			// salvo 1, gate 2, skew 0 tries "S1G2FDM0" then "S1G2". The chosen name is stored as
			// the indication's source even when no context exists for it.
			final String source = viewContexts.containsKey(skewSource) ? skewSource : String.format("S%dG%d", c.salvoId, c.gateId);
			final IIbstViewContext viewContext = viewContexts.get(source);
			// Only an AutoSizingConsign leads to resizing; any other consign of the region is
			// later stored as the segmentation consign.
			final AutoSizingConsign sizing = roi != null && roi.getConsign() instanceof AutoSizingConsign ? (AutoSizingConsign) roi.getConsign() : null;
			// Resizing needs both a view context and a sizing consign; c is replaced by the sized
			// box before the axes are built from it.
			if (viewContext != null && sizing != null) {
				c = size((IIBSTSrc) viewContext.getSourceNode().getInstance(), c, sizing);
			}
			// The four box axes come first in scan, inc, shot, time order; characterise appends
			// amp and depth when a view context exists.
			final List<ICaptureAxis> axes = new ArrayList<>();
			axes.add(new CaptureAxis("scan", c.scanMin, c.scanMax));
			axes.add(new CaptureAxis("inc", c.incMin, c.incMax));
			axes.add(new CaptureAxis("shot", c.tirMin, c.tirMax));
			axes.add(new CaptureAxis("time", c.tpsMin, c.tpsMax));
			if (viewContext != null) {
				characterise((IIBSTSrc) viewContext.getSourceNode().getInstance(), c, axes);
			}
			// The new number is one more than the highest existing number, at least 1: with
			// numbers 1, 4, 2 the next is 5, and freed numbers are not reused.
			int id = 1;
			for (ICaptureIndication i : indications) {
				id = Math.max(id, i.getId() + 1);
			}
			// A fresh random identifier is drawn here, and the region uses the first EnumScanType
			// constant.
			final CaptureIndicationFactory.CaptureIndication indication = new CaptureIndicationFactory.CaptureIndication(id, UUID.randomUUID().toString(),
					c.salvoId, c.gateId, source,
					CaptureRoiFactory.build(c.skewId, fr.pelnenia.impact.uimodel.EnumScanType.values()[0], axes), operatorsFactory);
			indication.setIbstViewContext(viewContext);
			if (sizing != null) {
				indication.setAutoSizingConsign(sizing);
			} else if (roi != null) {
				indication.setSegmentationConsign(roi.getConsign());
			}
			// addIndication refreshes, so the new indication is already in the accessor and tables
			// when it is returned.
			addIndication(indication);
			return indication;
		}
	};

	/**
	 * Characteristics of the zone read from the recording: "amp" up to the highest amplitude of the signals of the frames
	 * (scan positions) and shots of the zone within its times, "depth" between the depths the ray paths of those shots reach
	 * at these times. A zone narrower than a frame or a sample takes the nearest one.
	 */
	private static void characterise(IIBSTSrc src, ConsignCreation c, List<ICaptureAxis> axes) {
		try {
			// Shot bounds are ordered, floored at 0 and capped at the last recorded index; with a
			// single shot the combined index runs over the sequences instead, e.g. 1 shot and 8
			// sequences allow 0..7.
			final int shots = src.getNbTir(), shotMin = Math.max(0, Math.min(c.tirMin, c.tirMax)),
					shotMax = Math.min((shots == 1 ? src.getNbSequence() : shots) - 1, Math.max(c.tirMin, c.tirMax));
			// Times ordered so a box drawn backwards gives the same result.
			final double tpsMin = Math.min(c.tpsMin, c.tpsMax), tpsMax = Math.max(c.tpsMin, c.tpsMax);
			final List<int[]> frames = frames(src, c);
			// amp starts at 0, so a box with no samples gives the amp axis 0..0. Depths start at
			// opposite infinities, so without any ray path depthMin stays above depthMax and no
			// depth axis is added.
			double amp = 0, depthMin = Double.POSITIVE_INFINITY, depthMax = Double.NEGATIVE_INFINITY;
			for (int[] f : frames) {
				for (int t = shotMin; t <= shotMax; t++) {
					// The combined index is split into quotient and remainder by the shot count,
					// e.g. with 4 shots index 6 gives (1, 2); with one shot it gives (t, 0).
					final Signal signal = src.getSignal(f[0], f[1], t / shots, t % shots);
					final double[] values = signal.getAmplitudes();
					final int[] samples = samples(signal, tpsMin, tpsMax);
					for (int e = samples[0]; e <= samples[1]; e++) {
						// Absolute values, so a negative peak counts as much as a positive one.
						amp = Math.max(amp, Math.abs(values[e]));
					}
					// Depth is read on the first frame only, compared by array identity; other
					// frames add amplitude only.
					if (src.hasRayPath() && f == frames.get(0)) {
						final RayPath3D ray = src.getRayPath3D(f[0], f[1], t / shots, t % shots);
						// Depth is taken at the two time bounds, not between them.
						for (double time : new double[] { tpsMin, tpsMax }) {
							depthMin = Math.min(depthMin, ray.getPosition(time).getZ());
							depthMax = Math.max(depthMax, ray.getPosition(time).getZ());
						}
					}
				}
			}
			axes.add(new CaptureAxis("amp", 0, amp));
			if (depthMin <= depthMax) {
				axes.add(new CaptureAxis("depth", depthMin, depthMax));
			}
		} catch (InterruptedException e) {
			// Interrupted: the flag is restored and, since amp is added after the loop, neither
			// amp nor depth axis is added.
			Thread.currentThread().interrupt();
		}
	}

	/** The frames { line, frame } of the lines whose scan positions are in the zone, the nearest one when it is narrower than a frame. */
	private static List<int[]> frames(IIBSTSrc src, ConsignCreation c) throws InterruptedException {
		final double scanMin = Math.min(c.scanMin, c.scanMax), scanMax = Math.max(c.scanMin, c.scanMax);
		final List<int[]> frames = new ArrayList<>();
		// The first frame of the first line is the starting candidate for the nearest frame.
		int[] nearest = { src.getFirstLigneNum(), src.getFirstRafaleNum(src.getFirstLigneNum()) };
		for (int[] f : CaptureSegmentationOperator.frames(src)) {
			final double scan = src.getBalayage(f[0], f[1]);
			if (scan >= scanMin && scan <= scanMax) {
				frames.add(f);
			}
			// Keeps the frame whose scan is closest to the box centre, the first on ties since the
			// test is strict: box 10..11 with scans 9 and 12.5 has centre 10.5, so 9 (1.5 away)
			// beats 12.5 (2.0 away).
			if (Math.abs(scan - (scanMin + scanMax) / 2) < Math.abs(src.getBalayage(nearest[0], nearest[1]) - (scanMin + scanMax) / 2)) {
				nearest = f;
			}
		}
		// When no scan falls inside the box, the nearest frame is used, so callers always get at
		// least one frame.
		if (frames.isEmpty()) {
			frames.add(nearest);
		}
		return frames;
	}

	/** First and last samples of the signal within the times, the nearest one when they are narrower than a sample. */
	private static int[] samples(Signal signal, double tpsMin, double tpsMax) {
		// from rounds up and to rounds down, keeping only samples inside the times: tStart 0, dt 1
		// and times 2.3..5.7 give samples 3..5.
		int from = (int) Math.ceil((tpsMin - signal.getTStart()) / signal.getDt()), to = (int) Math.floor((tpsMax - signal.getTStart()) / signal.getDt());
		if (from > to) {
			// A window narrower than a sample takes the sample nearest its centre: 2.2..2.4 gives
			// 3 > 2, so the centre 2.3 rounds to 2.
			from = to = (int) Math.round(((tpsMin + tpsMax) / 2 - signal.getTStart()) / signal.getDt());
		}
		// Clamped to the signal's samples; a window wholly outside the signal can still give from
		// > to, which makes the callers' sample loops run zero times.
		return new int[] { Math.max(0, from), Math.min(signal.getAmplitudes().length - 1, to) };
	}

	/**
	 * The zone of the box c sized by the criteria from the amplitudes recorded in it (each cell of a frame and a shot: its
	 * highest amplitude within the times of the box): around the highest of the box, the neighbouring cells whose amplitude
	 * stays within the spatial drop (the region of the segmentation), and the times around it where its signal stays within
	 * the depth drop. The drops are taken from the highest amplitude of the box (AMPLITUDE_MAX) or from the gain threshold of
	 * the preferences (AMPLITUDE_REF). With the wall thickness criteria (DEPTH) a cell's value is the wall its highest echo
	 * measures (the opposite of the depth it reaches, none without an echo reaching the gate's threshold): when the thinnest
	 * wall of the box is thinner than the thickest by the detection thickness, the zone is the neighbouring cells around it
	 * thinner than the thickest by the sizing thickness, between the times of the thinnest and thickest walls; else (or
	 * without ray paths) the box is kept.
	 */
	private static ConsignCreation size(IIBSTSrc src, ConsignCreation c, AutoSizingConsign sizing) {
		try {
			// Shot bounds are clamped the same way as in characterise.
			final int shots = src.getNbTir(), shotMin = Math.max(0, Math.min(c.tirMin, c.tirMax)),
					shotMax = Math.min((shots == 1 ? src.getNbSequence() : shots) - 1, Math.max(c.tirMin, c.tirMax));
			final List<int[]> frames = frames(src, c);
			// One cell per frame (row) and shot (column) of the box: amp holds the cell's peak
			// absolute amplitude and tps the time of that peak.
			final double[][] amp = new double[frames.size()][shotMax - shotMin + 1], tps = new double[frames.size()][shotMax - shotMin + 1];
			// the gate's threshold (the level of the reference amplitude its measures take an echo from: its soft gate's in review)
			final double threshold = Optional.ofNullable(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getSoftGateMapNode().getElementNodeAt(c.salvoId, c.gateId).getThresholdNode().getLevelNode().getValue()).orElse(0d) * src.getAmpReference();
			// top starts at the first cell; low stays null until a DEPTH cell has an echo.
			int[] top = { 0, 0 }, low = null;
			for (int l = 0; l < frames.size(); l++) {
				for (int t = 0; t <= shotMax - shotMin; t++) {
					final Signal signal = src.getSignal(frames.get(l)[0], frames.get(l)[1], (shotMin + t) / shots, (shotMin + t) % shots);
					final double[] values = signal.getAmplitudes();
					final int[] samples = samples(signal, Math.min(c.tpsMin, c.tpsMax), Math.max(c.tpsMin, c.tpsMax));
					for (int e = samples[0]; e <= samples[1]; e++) {
						// The >= makes the last of equal peaks set the time; a cell whose samples
						// are all zero takes the time of its last sample.
						if (Math.abs(values[e]) >= amp[l][t]) {
							amp[l][t] = Math.abs(values[e]);
							tps[l][t] = signal.getTStart() + e * signal.getDt();
						}
					}
					if (sizing.type == EnumTypeSizing.DEPTH && src.hasRayPath()) {
						// Under DEPTH the value becomes minus the depth reached at the peak time.
						// A cell without echo, or below the threshold (the soft gate's level, 0
						// when unset, times the source reference amplitude), becomes negative
						// infinity and cannot become low or top while any cell has a finite value.
						amp[l][t] = amp[l][t] == 0 || amp[l][t] < threshold ? Double.NEGATIVE_INFINITY
								: -src.getRayPath3D(frames.get(l)[0], frames.get(l)[1], (shotMin + t) / shots, (shotMin + t) % shots).getPosition(tps[l][t]).getZ();
						// low keeps the smallest finite value and changes only on a strictly
						// smaller one, so the first of equal values wins.
						low = amp[l][t] == Double.NEGATIVE_INFINITY || low != null && amp[low[0]][low[1]] <= amp[l][t] ? low : new int[] { l, t };
					}
					// top changes only on a strictly higher value, so the first of equal peaks
					// wins.
					top = amp[l][t] > amp[top[0]][top[1]] ? new int[] { l, t } : top;
				}
			}
			// DEPTH keeps the box when no cell has an echo or the spread is under sizing.spatial:
			// values -10 and -9.5 with spatial 1 differ by 0.5, so c is returned as is.
			if (sizing.type == EnumTypeSizing.DEPTH && (low == null || amp[top[0]][top[1]] - amp[low[0]][low[1]] < sizing.spatial)) {
				return c;
			}
			// AMPLITUDE_MAX takes the box peak as reference; the other types take the gain
			// threshold of the preferences.
			final AmpDecibelUnit reference = new AmpDecibelUnit(sizing.type == EnumTypeSizing.AMPLITUDE_MAX ? amp[top[0]][top[1]]
					: DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());
			double scanMin = Double.POSITIVE_INFINITY, scanMax = Double.NEGATIVE_INFINITY;
			// Shot bounds start inverted so the first cell of the region sets both.
			int tirMin = shotMax, tirMax = shotMin;
			// The region grows from the top cell with a fresh visited grid. Its threshold under
			// DEPTH is the thinnest value plus sizing.depth; otherwise it is the level
			// sizing.spatial below the reference.
			for (int[] cell : CaptureSegmentationOperator.region(amp, tps, new boolean[amp.length][amp[0].length], top[0], top[1],
					sizing.type == EnumTypeSizing.DEPTH ? amp[low[0]][low[1]] + sizing.depth : reference.getRaw(-sizing.spatial), Double.POSITIVE_INFINITY)) {
				// The scan extent comes from the region's frames; the inc bounds and amplitude
				// fields are kept from the box.
				final double scan = src.getBalayage(frames.get(cell[0])[0], frames.get(cell[0])[1]);
				scanMin = Math.min(scanMin, scan);
				scanMax = Math.max(scanMax, scan);
				tirMin = Math.min(tirMin, shotMin + cell[1]);
				tirMax = Math.max(tirMax, shotMin + cell[1]);
			}
			if (sizing.type == EnumTypeSizing.DEPTH) {
				// DEPTH: the times span between the peak times of the top and low cells, whichever
				// is earlier.
				return new ConsignCreation(c.salvoId, c.gateId, c.skewId, c.name, scanMin, scanMax, c.incMin, c.incMax, tirMin, tirMax,
						Math.min(tps[top[0]][top[1]], tps[low[0]][low[1]]), Math.max(tps[top[0]][top[1]], tps[low[0]][low[1]]), c.ampMin, c.ampMax, c.asservissementAmpMin);
			}
			// in depth: the samples of the highest signal, on both sides of its highest, within the depth drop
			final Signal signal = src.getSignal(frames.get(top[0])[0], frames.get(top[0])[1], (shotMin + top[1]) / shots, (shotMin + top[1]) % shots);
			// Starts at the peak sample of the top cell and widens one sample at a time while the
			// neighbour stays at or above the depth-drop level, never past the box's samples.
			final double[] values = signal.getAmplitudes();
			final int[] samples = samples(signal, Math.min(c.tpsMin, c.tpsMax), Math.max(c.tpsMin, c.tpsMax));
			int from = (int) Math.round((tps[top[0]][top[1]] - signal.getTStart()) / signal.getDt()), to = from;
			while (from > samples[0] && Math.abs(values[from - 1]) >= reference.getRaw(-sizing.depth)) {
				from--;
			}
			while (to < samples[1] && Math.abs(values[to + 1]) >= reference.getRaw(-sizing.depth)) {
				to++;
			}
			// Half a sample is added on each side so the zone covers whole samples: a peak alone
			// at sample 10 with tStart 0 and dt 1 gives 9.5..10.5.
			return new ConsignCreation(c.salvoId, c.gateId, c.skewId, c.name, scanMin, scanMax, c.incMin, c.incMax, tirMin, tirMax,
					signal.getTStart() + (from - 0.5) * signal.getDt(), signal.getTStart() + (to + 0.5) * signal.getDt(), c.ampMin, c.ampMax, c.asservissementAmpMin);
		} catch (InterruptedException e) {
			// Interrupted: the flag is restored and the box comes back unsized.
			Thread.currentThread().interrupt();
			return c;
		}
	}

	/**
	 * Services handed out by getIndicationService; positioning and computing are built anew on
	 * each call.
	 */
	private final IIndicationService service = new IIndicationService() {
		@Override
		public ICaptureIndicationCursorCreationService getCursorIndicationCreationService() {
			return creationService;
		}

		@Override
		public IPositionningService getIndicationPositionningService() {
			// Positioning does nothing: both methods are empty.
			return new IPositionningService() {
				@Override
				public void initPositionningService() {
				}

				@Override
				public void forcePositionningIndications() {
				}
			};
		}

		@Override
		public IComputingService getIndicationComputingService() {
			// Computing finishes at once: end, when given, runs on the caller's thread before this
			// returns.
			return (end, failed) -> {
				if (end != null) {
					end.run();
				}
			};
		}

		@Override
		public void moveCursorToPeakSelection(ICaptureIndication indication) {
		}

		@Override
		public void numberAllIndications() {
			// Numbering only refreshes; the numbers of the indications are not changed.
			refresh();
		}
	};

	/** Selection courante. */
	private class Selection implements ICaptureIndicationSelection {
		private final INode<ICaptureContextSelection> contextNode = new ANode<ICaptureContextSelection>(ICaptureContextSelection.class) {
		};
		private final List<PropertyChangeListener> listeners = new ArrayList<>();
		/**
		 * Current selection, empty at start; selectMultiIndication replaces it and stores the same
		 * object in the node.
		 */
		ICaptureContextSelection context = context(Collections.emptyList());

		Selection() {
			contextNode.setValue(context);
		}

		private ICaptureContextSelection context(List<ICaptureIndication> list) {
			// Frozen copy whose last element is the primary selection, e.g. selecting [a, b] makes
			// b the selected indication.
			final List<ICaptureIndication> copy = Collections.unmodifiableList(new ArrayList<>(list));
			return new ICaptureContextSelection() {
				@Override
				public Optional<ICaptureIndication> getSelectedIndication() {
					return copy.isEmpty() ? Optional.empty() : Optional.of(copy.get(copy.size() - 1));
				}

				@Override
				public List<ICaptureIndication> getAllSelectedIndications() {
					return copy;
				}
			};
		}

		@Override
		public IRONode<ICaptureContextSelection> getContextSelectionNode() {
			return contextNode;
		}

		@Override
		public void selectOnlyIndication(ICaptureIndication indication) {
			selectMultiIndication(indication == null ? Collections.emptyList() : Collections.singletonList(indication));
		}

		@Override
		public void selectMultiIndication(List<ICaptureIndication> list) {
			final List<ICaptureIndication> valid = new ArrayList<>();
			for (ICaptureIndication i : list) {
				// Drops nulls, indications not in the manager and repeats, keeping first-seen
				// order.
				if (i != null && indications.contains(i) && !valid.contains(i)) {
					valid.add(i);
				}
			}
			context = context(valid);
			contextNode.setValue(context);
			// Listeners are called with a null event after the node is set; iterating a copy lets
			// a listener add listeners without breaking the loop.
			for (PropertyChangeListener l : new ArrayList<>(listeners)) {
				l.propertyChange(null);
			}
		}

		@Override
		public void addListenerPersistantSelection(PropertyChangeListener listener) {
			listeners.add(listener);
		}
	}

	/** Modele des tables, colonnes et tri. */
	private class Model implements ICaptureIndicationModel, ICaptureProviderSorter, ICaptureIndicationSelectableAccessor, ICaptureTableMeasureManager {
		final CaptureTableMeasureCatalog catalog = new CaptureTableMeasureCatalog();
		final INode<ICaptureCharacteristicProvider> providerNode = new ANode<ICaptureCharacteristicProvider>(ICaptureCharacteristicProvider.class) {
		};
		final INode<Integer> dataChangedNode = new ANode<Integer>(Integer.class) {
		};
		final INode<ICaptureIndicationSelected> selectedNode = new ANode<ICaptureIndicationSelected>(ICaptureIndicationSelected.class) {
		};
		final CaptureTableMeasureGeneralContext generalContext;
		final TableModel tableModel = new TableModel();
		/**
		 * Two table models over the same rows; refresh and provider changes send structure events
		 * to both.
		 */
		final TableModel tableModelEdition = new TableModel();
		List<ICaptureIndication> rows = new ArrayList<>();
		/**
		 * No column is sorted at start.
		 */
		int idSorted = -1;
		SortedType typeSorted = SortedType.None;

		Model() {
			providerNode.setValue(new CaptureCharacteristicProvider(catalog.buildDefaultCharacteristics()));
			generalContext = new CaptureTableMeasureGeneralContext(providerNode, catalog);
			// Checked indications: the selection when multi-selection is on, else every indication.
			selectedNode.setValue(() -> Boolean.TRUE.equals(tableModel.multiSelectionNode.getValue())
					? new ArrayList<>(selection.context.getAllSelectedIndications()) : new ArrayList<>(rows));
			// A new characteristic provider changes the columns, so both tables rebuild their
			// structure.
			providerNode.addPropertyChangeListener("value", e -> {
				tableModel.fireTableStructureChanged();
				tableModelEdition.fireTableStructureChanged();
			});
		}

		List<ICaptureCharacteristic> columns() {
			final List<ICaptureCharacteristic> list = new ArrayList<>();
			// Read from the provider on every call, so column indexes always follow the current
			// provider.
			for (ICaptureCharacteristic c : providerNode.getValue().getCharacteristics()) {
				list.add(c);
			}
			return list;
		}

		void sort() {
			final List<ICaptureIndication> list = new ArrayList<>(indications);
			// Children of groups are left out unless child display is on; it is on by default.
			if (!Boolean.TRUE.equals(tableModel.displayChildsNode.getValue())) {
				list.removeIf(group::hasParent);
			}
			final List<ICaptureCharacteristic> cols = columns();
			// A column index past the current columns leaves the list in insertion order.
			if (isSorted() && idSorted >= 0 && idSorted < cols.size()) {
				final ICaptureCharacteristic c = cols.get(idSorted);
				// Keys are read through the column's accessor, with "" for a null value.
				Comparator<ICaptureIndication> cmp = Comparator.comparing(i -> key(c, i), Model::compareKeys);
				if (typeSorted == SortedType.Down) {
					cmp = cmp.reversed();
				}
				list.sort(cmp);
			}
			rows = list;
		}

		private Object key(ICaptureCharacteristic c, ICaptureIndication i) {
			final Object v = c.getCharacteristicAccessor().getData(i).value;
			return v == null ? "" : v;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static int compareKeys(Object a, Object b) {
			// Values of the same Comparable class compare naturally; mixed types fall back to
			// their string forms, so 10.0 against "" compares "10.0" with "", and "" comes first
			// ascending.
			if (a instanceof Comparable && a.getClass() == b.getClass()) {
				return ((Comparable) a).compareTo(b);
			}
			return String.valueOf(a).compareTo(String.valueOf(b));
		}

		@Override
		public ICaptureIndicationManager getIndicationManager() {
			return CaptureIndicationManager.this;
		}

		@Override
		public ICaptureTableModel getTableModelToDisplay() {
			return tableModel;
		}

		@Override
		public ICaptureTableModel getTableModelToDisplayEdition() {
			return tableModelEdition;
		}

		@Override
		public ICaptureProviderSorter getProviderSorter() {
			return this;
		}

		@Override
		public ICaptureIndicationSelectableAccessor getIndicationAccessor() {
			return this;
		}

		@Override
		public ICaptureTableMeasureManager getTableCharacteristicManager() {
			return this;
		}

		@Override
		public IRONode<Integer> getDataChangedNode() {
			return dataChangedNode;
		}

		@Override
		public IRONode<ICaptureIndicationSelected> getIndicationSelectedNode() {
			return selectedNode;
		}

		// sorter
		@Override
		public boolean isSortable(Class<?> type) {
			// Null, primitive and Comparable types count as sortable.
			return type == null || Comparable.class.isAssignableFrom(type) || type.isPrimitive();
		}

		@Override
		public boolean isSorted() {
			return typeSorted != SortedType.None && idSorted >= 0;
		}

		@Override
		public int getIdSorted() {
			return idSorted;
		}

		@Override
		public void setIdSorted(int column) {
			// Choosing another column clears the direction, so the new column stays unsorted until
			// setTypeSorted is called.
			if (column != idSorted) {
				typeSorted = SortedType.None;
			}
			idSorted = column;
		}

		@Override
		public SortedType getTypeSorted() {
			return typeSorted;
		}

		@Override
		public void setTypeSorted(SortedType type) {
			typeSorted = type;
		}

		@Override
		public void notifyNewSorted() {
			// Resorts and sends a data event to the display table only.
			sort();
			tableModel.fireTableDataChanged();
		}

		// accessor
		@Override
		public int getCountIndications() {
			return rows.size();
		}

		@Override
		public ICaptureIndicationSelectable getCaptureIndications(int row) {
			// The returned wrapper holds the indication of that row at call time; a row out of
			// range throws IndexOutOfBoundsException.
			final ICaptureIndication i = rows.get(row);
			return () -> i;
		}

		@Override
		public int getCaptureRowIndex(ICaptureIndication indication) {
			// -1 for an indication not shown, such as a hidden child.
			return rows.indexOf(indication);
		}

		// table measure manager
		@Override
		public Optional<ICaptureTableMeasure> getMeasure(CaptureCharacteristicUtil.CaptureCharacteristic characteristic) {
			return Optional.ofNullable(catalog.getTableMeasure(characteristic));
		}

		@Override
		public INode<ICaptureCharacteristicProvider> getCharacteristicProviderNode() {
			return providerNode;
		}

		@Override
		public void saveCaptureCharacteristic(ICaptureIndication indication, Indication saved) {
			// Copies the editable attributes into the record; images are appended to whatever list
			// the record already holds, so a second call repeats them.
			saved.setTag(indication.getTag());
			saved.setNotes(indication.getNotes());
			saved.setStateIndication(indication.getStateIndication().name());
			saved.setSizingType(indication.getSizingType().name());
			saved.getImages().addAll(indication.getImages());
		}

		@Override
		public ICaptureTableMeasureGeneralContext getMeasGeneralContext() {
			return generalContext;
		}

		@Override
		public List<CaptureMeasApplication> getApplications() {
			return Collections.singletonList(CaptureTableMeasureCatalog.APPLICATION);
		}

		@Override
		public List<CaptureMeasCategory> getCategories() {
			return catalog.getCategories();
		}

		@Override
		public List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasApplication application) {
			final List<CaptureMeasIdentite> list = new ArrayList<>();
			catalog.getMeasures().forEach(m -> list.add(m.getIdentite()));
			// Only the catalog's own application gets measures; any other gives an empty list.
			return CaptureTableMeasureCatalog.APPLICATION.equals(application) ? list : Collections.emptyList();
		}

		@Override
		public List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasCategory category) {
			final List<CaptureMeasIdentite> list = new ArrayList<>();
			catalog.getMeasures().stream().filter(m -> m.getIdentite().getCategories().contains(category)).forEach(m -> list.add(m.getIdentite()));
			return list;
		}

		@Override
		public List<ICaptureTableMeasure> getMeasures() {
			return catalog.getMeasures();
		}

		@Override
		public Optional<ICaptureTableMeasure> getMeasure(CaptureMeasIdentite identite) {
			// Identities are compared by reference.
			return catalog.getMeasures().stream().filter(m -> m.getIdentite() == identite).findFirst();
		}

		@Override
		public void validateManager() {
			final List<ICaptureCharacteristic> keep = new ArrayList<>();
			for (ICaptureCharacteristic c : columns()) {
				// Keeps only columns whose identifier maps to a known characteristic with a
				// measure in the catalog; setting the provider then fires the table rebuild
				// listener.
				if (CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(c.getIdentifiant()).map(catalog::getTableMeasure).isPresent()) {
					keep.add(c);
				}
			}
			providerNode.setValue(new CaptureCharacteristicProvider(keep));
		}

		/** Table : une ligne par indication affichee, une colonne par caracteristique. */
		class TableModel extends AbstractTableModel implements ICaptureTableModel {
			final INode<Boolean> multiSelectionNode = new ANode<Boolean>(Boolean.class) {
			};
			final INode<Boolean> displayChildsNode = new ANode<Boolean>(Boolean.class) {
			};
			private ICaptureCharacteristicTableEditorProvider editorProvider;

			TableModel() {
				multiSelectionNode.setValue(false);
				displayChildsNode.setValue(true);
				// Showing or hiding children reruns refresh, which recomputes the rows.
				displayChildsNode.addPropertyChangeListener("value", e -> refresh());
			}

			@Override
			public int getRowCount() {
				return rows.size();
			}

			@Override
			public int getColumnCount() {
				return columns().size();
			}

			@Override
			public String getColumnName(int column) {
				return getCaptureCharacteristic(column).getLocalizedLabel();
			}

			@Override
			public Class<?> getColumnClass(int column) {
				final Class<?> type = getCharaTableEditorProvider().getTypeCharacteristicFromId(getColumnId(column));
				return type == null ? Object.class : type;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				// A locked indication is read-only in every column.
				return !rows.get(row).isLocked() && getCharaTableEditorProvider().isCellEditableFromId(getColumnId(column));
			}

			@Override
			public Object getValueAt(int row, int column) {
				final ICaptureIndication i = rows.get(row);
				final String id = getColumnId(column);
				if (Objects.equals(id, CaptureCharacteristicUtil.CaptureCharacteristic.id_Acceptance.getIdentifiant())) {
					return i.getStateIndication();
				}
				// The acceptance and image columns bypass the accessor: acceptance gives the state
				// itself, and the image column joins every name, e.g. ["a.png", "b.png"] gives
				// "a.png;b.png".
				if (Objects.equals(id, CaptureCharacteristicUtil.CaptureCharacteristic.id_images.getIdentifiant())) {
					// the image column shows the first of the ";"-separated image names
					return String.join(";", i.getImages());
				}
				// Every other column shows the accessor's formatted value.
				return getCaptureCharacteristic(column).getCharacteristicAccessor().getData(i).valueFormat;
			}

			@Override
			public ICaptureCharacteristic getCaptureCharacteristic(int column) {
				return columns().get(column);
			}

			@Override
			public String getColumnId(int column) {
				final List<ICaptureCharacteristic> cols = columns();
				// An index out of range gives a null identifier rather than throwing.
				return column >= 0 && column < cols.size() ? cols.get(column).getIdentifiant() : null;
			}

			@Override
			public ICaptureCharacteristicTableEditorProvider getCharaTableEditorProvider() {
				// Built on first use and then reused, with the licence node deciding whether
				// editing is allowed.
				if (editorProvider == null) {
					editorProvider = new CaptureCharacteristicTableEditorProvider(Model.this, editionFeatureNode);
				}
				return editorProvider;
			}

			@Override
			public INode<Boolean> getMultiSelectionNode() {
				return multiSelectionNode;
			}

			@Override
			public INode<Boolean> getDisplayChildsNode() {
				return displayChildsNode;
			}
		}
	}
}
