/*
 * Wraps a scan value (a Balayage subtype) as a node in a property tree. It exposes typed child
 * nodes for each scan kind and for settings, trajets, profile and patchwork, plus derived nodes
 * built on first request and cached in fields. The wave type comes from whichever child scan node
 * holds a value. The scan type comes from the runtime class of this node's own value. Four ray
 * path lists read the "trajets" child, with nbSeq * nbTir entries, each index split into a
 * sequence and a shot. Boolean "modified" flags and the focalisation status are external nodes
 * created lazily, and clearLastValues resets the status to VALID.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.NativeRaypathTools;

/**
 * The type parameter lets one node class serve any Balayage subtype, so getValue returns T and
 * getTypeNode can test its runtime class.
 */
public class BalayageNode<T extends Balayage> extends APropertyNode<T>
{
	/**
	 * Values returned by getTypeNode, one for each concrete class it tests; an FTP value maps to
	 * TFM.
	 */
	public static enum BalayageType
	{
		SECTORIEL,
		ELECTRONIQUE,
		COMPOUND,
		IMPORT_LAW,
		TFM,
		ATFM
	}

	/**
	 * The flag fields stay null until their getter is first called, then hold an external node
	 * that starts at false.
	 */
	INode<Boolean> reglagesIsModifiedNode;
	/**
	 * Null until the getter first runs; caching keeps a single compute node, so its dependencies
	 * are registered only once.
	 */
	private IRONode<EnumTypeOnde> typeOndeNode = null;
	private IRONode<BalayageType> typeNode = null;
	/**
	 * Created on demand with VALID; clearLastValues only resets it once it exists.
	 */
	private INode<FocalisationStatus> focalisationStatusNode;
	/**
	 * Caches for the four ray path lists, each built with its own count nodes on first request.
	 */
	private IListRONode<RayPath3D> raypathListNode;
	private IListRONode<RayPath3D> synchronizedRaypathListNode;
	private IListRONode<RayPath3D> directRaypathListNode;
	private IListRONode<RayPath3D> synchronizedDirectRaypathListNode;
	INode<Boolean> nativeTrajetIsModifiedNode;
	INode<Boolean> raysUTModelIsModifiedNode;
	INode<Boolean> profilIsModifiedNode;

	public BalayageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type)
	{
		super(parentNode, keyProperty, type);
	}

	/**
	 * Each call returns a new, independent node starting at false, so every flag getter must keep
	 * its own result in a field.
	 */
	static private INode<Boolean> createBooleanNode()
	{
		return NodeFactory.getInstance().createExternalNode(false);
	}

	// CHILD NODES

	public final BalayageElectroniqueNode getBalayageElectroniqueNode() { return (BalayageElectroniqueNode) getChildNode(BalayageElectronique.class); }
	public final BalayageImportCivaLawsNode getBalayageImportCivaLawsNode() { return (BalayageImportCivaLawsNode) getChildNode(BalayageImportCivaLaws.class); }
	public final BalayageSectorielNode getBalayageSectorielNode() { return (BalayageSectorielNode) getChildNode(BalayageSectoriel.class); }
	public final BalayageCompoundNode getBalayageCompoundNode() { return (BalayageCompoundNode) getChildNode(BalayageCompound.class); }
	public final FTPNode getFTPNode() { return (FTPNode) getChildNode(FTP.class); }
	public final ATFMNode getATFMNode() { return (ATFMNode) getChildNode(ATFM.class); }

	// PROPERTY NODES

	public final BooleanPropertyNode getLawsValidityNode() { return getBooleanNode("lawsValidity"); }

	/**
	 * Registers the wave-type nodes of four child scans, the FTP mode node and the ATFM node as
	 * dependencies, so the value is recomputed when any of them changes. Building it also creates
	 * those child nodes through their getters.
	 */
	public IRONode<EnumTypeOnde> getTypeOndeNode()
	{
		if ( this.typeOndeNode == null )
		{
			this.typeOndeNode = new AComputeNode<EnumTypeOnde>(EnumTypeOnde.class)
			{
				{
					this.addDependency(getBalayageSectorielNode().getTypeOndeNode());
					this.addDependency(getBalayageElectroniqueNode().getTypeOndeNode());
					this.addDependency(getBalayageCompoundNode().getTypeOndeNode());
					this.addDependency(getBalayageImportCivaLawsNode().getTypeOndeNode());
					this.addDependency(getFTPNode().getModeNode());
					this.addDependency(getATFMNode());
				}

				@Override
				protected EnumTypeOnde computePropertyValue() {
					// The order of the checks sets the priority: the first child holding a
					// non-null value decides. If both the sectoriel and electronique children held
					// values, the sectoriel wave type would win. Null is returned when no child
					// holds a value.
					if ( getBalayageSectorielNode().getValue() != null)
						return getBalayageSectorielNode().getTypeOndeNode().getValue();
					else if ( getBalayageElectroniqueNode().getValue() != null)
						return getBalayageElectroniqueNode().getTypeOndeNode().getValue();
					else if ( getBalayageCompoundNode().getValue() != null)
						return getBalayageCompoundNode().getTypeOndeNode().getValue();
					else if ( getBalayageImportCivaLawsNode().getValue() != null)
						return getBalayageImportCivaLawsNode().getTypeOndeNode().getValue();
					else if ( getFTPNode().getValue() != null)
					{
						// Each FTP mode maps by its first letter: modes starting with L give
						// ONDE_L and those starting with T give ONDE_T, e.g. LTT gives ONDE_L and
						// TLL gives ONDE_T. Any other mode throws.
						switch ( getFTPNode().getModeNode().getValue() )
						{
						case LL :
						case LLL :
						case LLLL :
						case LLLLL :
						case LTT :
						case LLT :
							return EnumTypeOnde.ONDE_L;
						case TT :
						case TTT :
						case TTTT :
						case TTTTT :
						case TLL :
						case TLT :
							return EnumTypeOnde.ONDE_T;
						default:
						{
							throw new UnsupportedOperationException();
						}
						}
					}
					else if ( getATFMNode().getValue() != null)
						return EnumTypeOnde.ONDE_L;
					else
						return null;
				}
			};
		}
		return this.typeOndeNode;
	}

	public IRONode<BalayageType> getTypeNode()
	{
		if ( this.typeNode == null )
		{
			// This node is passed as its own dependency, so replacing the held scan value
			// recomputes the type.
			this.typeNode = new AComputeNode<BalayageNode.BalayageType>(BalayageType.class, this)
			{
				@Override
				protected BalayageType computePropertyValue() {
					// An unset value gives null. A value of a class not tested below throws
					// UnsupportedOperationException instead of returning a type.
					if ( BalayageNode.this.getValue() == null)
						return null;
					else if (BalayageNode.this.getValue() instanceof BalayageSectoriel)
						return  BalayageType.SECTORIEL;
					else if ( BalayageNode.this.getValue() instanceof BalayageElectronique)
						return  BalayageType.ELECTRONIQUE;
					else if ( BalayageNode.this.getValue() instanceof BalayageCompound)
						return  BalayageType.COMPOUND;
					else if ( BalayageNode.this.getValue() instanceof BalayageImportCivaLaws)
						return  BalayageType.IMPORT_LAW;
					else if ( BalayageNode.this.getValue() instanceof FTP)
						return  BalayageType.TFM;
					else if ( BalayageNode.this.getValue() instanceof ATFM)
						return  BalayageType.ATFM;
					else
						throw new UnsupportedOperationException();
				}
			};
		}
		return this.typeNode;
	}

	/**
	 * Looked up by the child name "reglages"; the trajet and profile children below are also keyed
	 * by name.
	 */
	public final ReglagesNode getReglagesNode() { return (ReglagesNode) getChildNode("reglages", Reglages.class); }
	public final INode<Boolean> getReglagesIsModifiedNode() {
		if ( this.reglagesIsModifiedNode == null)
			this.reglagesIsModifiedNode = createBooleanNode();
		return this.reglagesIsModifiedNode;
	}

	/**
	 * "trajets" and "trajetsNominal" are distinct children; all four ray path lists read only
	 * "trajets".
	 */
	public final INativeTrajetNode getNativeTrajetNode() { return (INativeTrajetNode) getChildNode("trajets", INativeTrajet.class); }
	public final INativeTrajetNode getNativeTrajetNominalNode() { return (INativeTrajetNode) getChildNode("trajetsNominal", INativeTrajet.class); }
	/**
	 * Double list stored under the property name "focalPoints".
	 */
	public final ListPropertyNode<Double> getFocalPointsNode() { return getDoubleListNode("focalPoints"); }
	public final INode<Boolean> getNativeTrajetIsModifiedNode() {
		if ( this.nativeTrajetIsModifiedNode == null)
			this.nativeTrajetIsModifiedNode = createBooleanNode();
		return this.nativeTrajetIsModifiedNode;
	}

	/**
	 * Starts at VALID and is never recreated, so later setValue calls persist until
	 * clearLastValues.
	 */
	public INode<FocalisationStatus> getFocalisationStatusNode() {
		if ( focalisationStatusNode == null ) {
			focalisationStatusNode = NodeFactory.getInstance()
					.createExternalNode(FocalisationStatus.VALID);
		}
		return focalisationStatusNode;
	}

	public final INode<Boolean> getRaysUTModelIsModifiedNode() {
		if ( this.raysUTModelIsModifiedNode == null)
			this.raysUTModelIsModifiedNode = createBooleanNode();
		return this.raysUTModelIsModifiedNode;
	}

	public final INativeProfilNode getNativeProfilNode() { return (INativeProfilNode) getChildNode("profil", INativeProfil.class); }
	public final INode<Boolean> getProfilIsModifiedNode() {
		if ( this.profilIsModifiedNode == null)
			this.profilIsModifiedNode = createBooleanNode();
		return this.profilIsModifiedNode;
	}

	/**
	 * Builds a ray count node, a segment count node and the list itself on the first call. Later
	 * calls return the cached list, so the layout nodes below are looked up only once.
	 */
	public IListRONode<RayPath3D> getRaypathListNode() {
		if ( this.raypathListNode == null ) {

			// The count is nbSeq * nbTir: 4 sequences of 16 shots give 64 entries. It is 0 when
			// there is no trajet, which leaves the list empty.
			IRONode<Integer> raypathCountNode =
					new AComputeNode<Integer>(Integer.class) {

						{
							addDependencies(getNativeTrajetNode());
						}

						@Override
						protected Integer computePropertyValue() {
							INativeTrajet et = getNativeTrajetNode().getValue();
							if ( et != null ) {
								return et.getNbSeq() * et.getNbTir();
							}
							else {
								return 0;
							}
						}
					};

			// Reads the global context, so that context must be set up before the first call.
			LayoutAcquisitionNode layoutAcquisitionNode =
					DefaultContext.getGlobalContext().getImpactNode()
							.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

			final IRONode<EnumReflexionDisplay> reflexionDisplayNode =
					layoutAcquisitionNode.getEnumReflexionDisplayNode();
			final IRONode<Integer> skipCountNode =
					layoutAcquisitionNode.getNbSkipsNode();

			// In RAYPATH_REFLEXION mode the segment count comes from the skip count. Any other
			// mode uses computeNbSegments(0), so the skip count only has an effect in reflexion
			// mode.
			final IRONode<Integer> segmentCountNode =
					new AComputeNode<Integer>(Integer.class) {

						{
							addDependency(reflexionDisplayNode);
							addDependency(skipCountNode);
						}

						@Override
						protected Integer computePropertyValue() {
							EnumReflexionDisplay ref = reflexionDisplayNode.getValue();
							int nbSkips = skipCountNode.getValue();
							if ( ref == EnumReflexionDisplay.RAYPATH_REFLEXION ) {
								return NativeRaypathTools.computeNbSegments(nbSkips);
							}
							else {
								return NativeRaypathTools.computeNbSegments(0);
							}
						}
					};

			// List size follows raypathCountNode. The segment count is both internal and a
			// dependency, so changing the display mode or skip count recomputes the entries.
			this.raypathListNode =
					new AListRONode<RayPath3D>(raypathCountNode) {

						{
							addDependency(getNativeTrajetNode());
							addDependency(addToInternal(segmentCountNode));
							addToInternal(raypathCountNode);
						}

						@Override
						protected RayPath3D computeValueAt(int index) {
							// The flat index splits into a sequence (index / nbTir) and a shot
							// (index % nbTir): with nbTir 16, index 37 reads sequence 2, shot 5.
							INativeTrajet et = getNativeTrajetNode().getValue();
							int nbSegments = segmentCountNode.getValue();
							double[] cache = et.getTrajet3D(0, index / et.getNbTir(),
									index % et.getNbTir(), null);
							// The native path goes through extendRaypath with the segment count.
							// The result is split into positions and times, which become the
							// RayPath3D.
							double[] raypath = NativeRaypathTools.extendRaypath(cache, nbSegments, true);
							double[] trajectory = NativeRaypathTools.extractTrajet(raypath);
							double[] times = NativeRaypathTools.extractTime(raypath);
							return new RayPath3D(trajectory, times);
						}
					};
		}
		return this.raypathListNode;
	}

	/**
	 * Built like getRaypathListNode, with its own count and segment nodes and cache. Only the time
	 * values differ.
	 */
	public IListRONode<RayPath3D> getSynchronizedRaypathListNode() {
		if ( this.synchronizedRaypathListNode == null ) {
			IRONode<Integer> raypathCountNode =
					new AComputeNode<Integer>(Integer.class) {

						{
							addDependencies(getNativeTrajetNode());
						}

						@Override
						protected Integer computePropertyValue() {
							INativeTrajet et = getNativeTrajetNode().getValue();
							if ( et != null ) {
								return et.getNbSeq() * et.getNbTir();
							}
							else {
								return 0;
							}
						}
					};

			LayoutAcquisitionNode layoutAcquisitionNode =
					DefaultContext.getGlobalContext().getImpactNode()
							.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

			final IRONode<EnumReflexionDisplay> reflexionDisplayNode =
					layoutAcquisitionNode.getEnumReflexionDisplayNode();
			final IRONode<Integer> skipCountNode =
					layoutAcquisitionNode.getNbSkipsNode();

			final IRONode<Integer> segmentCountNode =
					new AComputeNode<Integer>(Integer.class) {

						{
							addDependency(reflexionDisplayNode);
							addDependency(skipCountNode);
						}

						@Override
						protected Integer computePropertyValue() {
							EnumReflexionDisplay ref = reflexionDisplayNode.getValue();
							int nbSkips = skipCountNode.getValue();
							if ( ref == EnumReflexionDisplay.RAYPATH_REFLEXION ) {
								return NativeRaypathTools.computeNbSegments(nbSkips);
							}
							else {
								return NativeRaypathTools.computeNbSegments(0);
							}
						}
					};

			this.synchronizedRaypathListNode =
					new AListRONode<RayPath3D>(raypathCountNode) {

						{
							addDependency(getNativeTrajetNode());
							addDependency(addToInternal(segmentCountNode));
							addToInternal(raypathCountNode);
						}

						@Override
						protected RayPath3D computeValueAt(int index) {
							INativeTrajet et = getNativeTrajetNode().getValue();
							int nbSegments = segmentCountNode.getValue();
							double[] cache = et.getTrajet3D(0, index / et.getNbTir(),
									index % et.getNbTir(), null);
							double[] raypath = NativeRaypathTools.extendRaypath(cache, nbSegments, true);
							double[] trajectory = NativeRaypathTools.extractTrajet(raypath);
							double[] times = NativeRaypathTools.extractTime(raypath);
							// times[1] becomes the time origin and every entry is shifted by it,
							// so {0.0, 2.5, 7.0} becomes {-2.5, 0.0, 4.5}. This needs at least two
							// time values.
							double inputTime = times[1];
							for ( int i = 0; i < times.length; i++ ) {
								times[i] -= inputTime; // Synchro correction
							}
							return new RayPath3D(trajectory, times);
						}
					};
		}
		return this.synchronizedRaypathListNode;
	}

	/**
	 * Uses no segment count or layout lookup: convertRaypathDirect replaces extendRaypath, so
	 * these entries do not depend on the reflexion display or the skip count.
	 */
	public IListRONode<RayPath3D> getDirectRaypathListNode() {
		if ( this.directRaypathListNode == null ) {
			IRONode<Integer> raypathCountNode =
					new AComputeNode<Integer>(Integer.class) {

						{
							addDependencies(getNativeTrajetNode());
						}

						@Override
						protected Integer computePropertyValue() {
							INativeTrajet et = getNativeTrajetNode().getValue();
							if ( et != null ) {
								return et.getNbSeq() * et.getNbTir();
							}
							else {
								return 0;
							}
						}
					};

			// Only the trajet and the ray count feed this list, so a new trajet or a change in
			// nbSeq or nbTir refreshes it.
			this.directRaypathListNode =
					new AListRONode<RayPath3D>(raypathCountNode) {

						{
							addDependency(getNativeTrajetNode());
							addToInternal(raypathCountNode);
						}

						@Override
						protected RayPath3D computeValueAt(int index) {
							INativeTrajet et = getNativeTrajetNode().getValue();
							double[] cache = et.getTrajet3D(0, index / et.getNbTir(),
									index % et.getNbTir(), null);
							double[] raypath = NativeRaypathTools.convertRaypathDirect(cache);
							double[] trajectory = NativeRaypathTools.extractTrajet(raypath);
							double[] times = NativeRaypathTools.extractTime(raypath);
							return new RayPath3D(trajectory, times);
						}
					};
		}
		return this.directRaypathListNode;
	}

	/**
	 * Combines the direct conversion with the same shift that puts times[1] at zero.
	 */
	public IListRONode<RayPath3D> getSynchronizedDirectRaypathListNode() {
		if ( this.synchronizedDirectRaypathListNode == null ) {
			IRONode<Integer> raypathCountNode =
					new AComputeNode<Integer>(Integer.class) {

						{
							addDependencies(getNativeTrajetNode());
						}

						@Override
						protected Integer computePropertyValue() {
							INativeTrajet et = getNativeTrajetNode().getValue();
							if ( et != null ) {
								return et.getNbSeq() * et.getNbTir();
							}
							else {
								return 0;
							}
						}
					};

			this.synchronizedDirectRaypathListNode =
					new AListRONode<RayPath3D>(raypathCountNode) {

						{
							addDependencies(getNativeTrajetNode());
							addToInternal(raypathCountNode);
						}

						@Override
						protected RayPath3D computeValueAt(int index) {
							INativeTrajet et = getNativeTrajetNode().getValue();
							double[] cache = et.getTrajet3D(0, index / et.getNbTir(),
									index % et.getNbTir(), null);
							double[] raypath = NativeRaypathTools.convertRaypathDirect(cache);
							double[] trajectory = NativeRaypathTools.extractTrajet(raypath);
							double[] times = NativeRaypathTools.extractTime(raypath);
							// Same origin shift as the synchronized list: each time minus
							// times[1], e.g. {1.0, 3.0} becomes {-2.0, 0.0}.
							double inputTime = times[1];
							for ( int i = 0; i < times.length; i++ ) {
								times[i] -= inputTime; // Synchro correction
							}
							return new RayPath3D(trajectory, times);
						}
					};
		}
		return this.synchronizedDirectRaypathListNode;
	}

	// CHILD LIST NODES

	public final ListPropertyNode<BeamCharacteristics> getBeamCharacteristicsNode() { return getChildListNode("beamCharacteristics", BeamCharacteristics.class); }

	// SINGLE CHILD NODES

	public final PatchworkNode getPatchworkNode() { return (PatchworkNode) getChildNode("patchwork", Patchwork.class); }

	/**
	 * After the inherited clearing, the focalisation status goes back to VALID so a cleared node
	 * does not keep an earlier status. Nothing happens if the status node was never requested.
	 */
	@Override
	public void clearLastValues() {
		super.clearLastValues();
		if ( focalisationStatusNode != null ) focalisationStatusNode.setValue(FocalisationStatus.VALID);
	}

}
