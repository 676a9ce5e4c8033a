package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.data.curseur.DoubleRangeIntervalleNode;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.session.AViewContext;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.graph.GraphManager;
import fr.pelnenia.civavisu.core.util.contrib.v3d.V3DManagerNode;
import fr.pelnenia.civavisu.gestgroupes.data.GestGroupesParamNode;
import fr.pelnenia.civavisu.gestgroupes.data.GroupeSegSelectionneNode;
import fr.pelnenia.civavisu.gestgroupes.data.GroupesAffichesNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.SelectionChampsGroupesNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.SelectionChampsPointsNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.SelectionChampsSegsNode;
import fr.pelnenia.civavisu.gestgroupes.data.champs.TriChampsParamAsyncNode;
import fr.pelnenia.civavisu.gestgroupes.data.criteres.IFeuilleCritere;
import fr.pelnenia.civavisu.gestgroupes.data.criteres.INoeudCritere;
import fr.pelnenia.civavisu.seg.data.DimensionDyParamNode;
import fr.pelnenia.civavisu.seg.data.IGroupesNode;
import fr.pelnenia.civavisu.seg.data.ISeg3DNode;
import fr.pelnenia.civavisu.seg.data.Seg3DParamNode;
import fr.pelnenia.civavisu.seg.data.TypeSegParamNode;
import fr.pelnenia.civavisu.seg.data.criteres.IListeCriteres2D;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.civavisu.us.data.IbstCoordSystemNode;
import fr.pelnenia.civavisu.us.data.IbstSpecimenCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.data.EchCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LigneCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LignePSNode;
import fr.pelnenia.civavisu.us.ibst.data.ModelCurseursSet;
import fr.pelnenia.civavisu.us.ibst.data.RafaleCurseur;
import fr.pelnenia.civavisu.us.ibst.data.RafalePSNode;
import fr.pelnenia.civavisu.us.ibst.data.RealCurseursSet;
import fr.pelnenia.civavisu.us.ibst.data.RefBalayageGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefIncrementGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumSeqGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumTirGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefTpsGridNode;
import fr.pelnenia.civavisu.us.ibst.data.SequenceCurseur;
import fr.pelnenia.civavisu.us.ibst.data.SequencePSNode;
import fr.pelnenia.civavisu.us.ibst.data.TirCurseur;
import fr.pelnenia.civavisu.us.ibst.data.TirPSNode;
import fr.pelnenia.civavisu.us.ibst.data.TirSeqPSSerieNode;
import fr.pelnenia.civavisu.us.ibst.data.TirSignalNode;
import fr.pelnenia.civavisu.us.ibst.data.VoieSignalNode;
import fr.pelnenia.civavisu.us.ibst.data.VoiesCurseur;
import fr.pelnenia.civavisu.us.ibst.data.axis.AxisFactory;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.seg.IbstSeg3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.filtre2D.ListeCriteresFactory2D;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ArbreCriteresFactory;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.GgIndication1D;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.GgIndication2D;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.GgIndication3D;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.IbstInfosGroupesNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.IbstInfosNappeSet3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ListeDimensionDyParamNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ParamDimsSeg3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValeurChampsInd3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValiditeIsTirFixeNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ListeTypeSegParamNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.NappeNumNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.NappeSetNumNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ValeurChampsInd1DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ValeurChampsInd2DNode;
import fr.pelnenia.civavisu.us.ibst.roi.data.SelectedRoiNode;
import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewParam;
import fr.pelnenia.civavisu.us.ibst.session.IIconManager;
import fr.pelnenia.civavisu.us.ibst.ui.AFScanIbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.AFScanVoieIbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstLocalLimitViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstQteLimitSetNode;
import fr.pelnenia.civavisu.us.ibst.util.AmpRefNode;
import fr.pelnenia.civavisu.us.ibst.util.AmpUnitNodeBuilder;
import fr.pelnenia.civavisu.us.ibst.util.BalElecUnit;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetDimNode;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.FrequencyMhzUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.core.oper.roi.RoiGraphManager;
import fr.pelnenia.visudck.core.oper.roi.ui.RoiEditorManager;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.core.util.contrib.MenuContributorDictionary;
import fr.pelnenia.visudck.us.ibst.data.RayPath3DNode;
import fr.pelnenia.visudck.us.ibst.data.ShotAngleNode;
import fr.pelnenia.visudck.us.ibst.oper.RoiContextGraphContributor;
import fr.pelnenia.visudck.us.ibst.oper.RoiContextManager;
import fr.pelnenia.visudck.us.ibst.oper.seg.IbstSegOperator;
import fr.pelnenia.visudck.us.ibst.session.accessor.AccessorNodeProvider;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.IbstRayPathOptionsContext;
import fr.pelnenia.visudck.us.ibst.v3d.objects.IV3DObjectService;
import fr.pelnenia.visudck.us.tofd.data.ITofdModelNode;
import fr.pelnenia.xtools.contrib.menu.AMenuContributor;
import fr.pelnenia.xtools.contrib.menu.MenuManager;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.bln.IBooleanNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.util.Messages;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.swing.Icon;

/**
 * Base view context. Each node is built on first request by an overridable or abstract builder,
 * then cached in a field or a per-index array. A builder must not call back the getter of the node
 * it builds, because the field is only assigned after the builder returns and the getter would
 * recurse. Members with a "2" suffix form a second control (multi 2D) with the same layout as the
 * primary one.
 */
public abstract class AImpactIbstViewContext extends AViewContext implements IIbstViewContextImpact {
	
	// ===============================================================
	// Attributs
	// ===============================================================
	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(AImpactIbstViewContext.class.getName());

	/**
	 * Messages erreurs
	 */
	private static final Messages errors = new Messages(AImpactIbstViewContext.class, "ErrorMessages");

	
	
	// ===============================================================
	// 5.1 ) Ensemble des noeuds de la vue
	// ===============================================================


	/* 5.1.1 ) Informations générals */
	/**
	 * Le noeud contenant le NameTag
	 */
	private IROValueNode<String> nameTagNode;

	/**
	 * Le nom du type de données
	 */
	private IValueNode<String> dataTypeNameNode;
	
	/**
	 * Le noeud donnant l'unité pour l'axe de l'incrément mécanique
	 */
	protected IUnitNode incUnitNode;

	/**
	 * Unité pour l'axe du balayage
	 */
	protected IUnitNode balUnitNode;

	/**
	 * Unité pour l'axe du déplacement séquentiel
	 */
	protected IUnitNode numSeqUnitNode;

	/**
	 * Unité pour l'axe du déplacement pseudo-séquentiel
	 */
	protected IUnitNode numTirUnitNode;

	/**
	 * Unité pour l'axe du déplacement voie-par-voie
	 */
	private IUnitNode numVoiUnitNode;

	/**
	 * Le noeud donnant l'unité pour l'axe du temps
	 */
	private IUnitNode tpsUnitNode;

	/**
	 * Le noeud donnant l'unité pour l'axe du Temps Of Flight Diffraction
	 */
	private IUnitNode tofdUnitNode;

	/**
	 * L'unité physique pour la quantité "Profondeur"
	 */
	private IUnitNode depthUnitNode;
	
	/**
	 * Le noeud donnant l'unité utilisée pour le confort d'utilisation dans l'intervalle temps/profondeur
	 */
	protected IUnitNode tempsDepthUnitNode;
	
	/**
	 * Le noeud donnant l'unité de la direction X du specimen
	 */
	private IUnitNode xSpecimenUnitNode;
	
	/**
	 * Le noeud donnant l'unité de la direction Y du specimen
	 */
	private IUnitNode ySpecimenUnitNode;

	/**
	 * Le noeud donnant l'unité de la direction Z du specimen
	 */
	private IUnitNode zSpecimenUnitNode;
	
	/**
	 * Le noeud donnant l'unité de la direction R du spécimen
	 */
	private IUnitNode rSpecimenUnitNode;
	
	/**
	 * Le noeud donnant l'unité de la direction ang du spécimen
	 */
	private IUnitNode thetaSpecimenUnitNode;

	/**
	 * Noeud donnant l'unité en amplitude
	 */
	private AUnitNode ampUnitNode;

	/**
	 * Node pour l'amplitude de référence en absolue
	 */
	private IROValueNode<Double> ampRefNode;
	
	/**
	 * Noeud donnant l'unité de la fréquence
	 */
	private AUnitNode freqUnitNode;

	/**
	 * Les différents systemes de coordonnées, par dimension
	 */
	private ICoordSystemNode[] ctrlCoordSys;

	/**
	 * Les différents systemes de coordonées, utilisées pour le rayPath en V3D
	 */
	private ICoordSystemNode[] ctrlCoordSysV3D;

	/**
	 * Les noeuds de controle des curseurs
	 */
	private IIntegerNode[] curseurs;

	/**
	 * Secondary cursor set for the multi (2D) control, with the same 6-slot layout as curseurs.
	 */
	private IIntegerNode[] curseurs2;

	/**
	 * Les noeuds des quantités de controle des curseurs
	 */
	private IValueNode<Double>[] qteCurseurs;

	/**
	 * Secondary quantity nodes, indexed like qteCurseurs.
	 */
	private IValueNode<Double>[] qte2Curseurs;

	/**
	 * Le noeud de la pseudo sequence de ligne
	 */
	private IPseudoSequenceNode ligPSNode;

	/**
	 * Le noeud de la pseudo sequence de rafale
	 */
	private IPseudoSequenceNode rafPSNode;

	/**
	 * Le noeud de la pseudo sequence de sequence
	 */
	private IPseudoSequenceNode seqPSNode;

	/**
	 * Le noeud de la pseudo sequence de tir
	 */
	private IPseudoSequenceNode tirPSNode;

	/**
	 * Le noeud de la série de pseudo sequence archivée pour les tirs
	 */
	private IInstanceNode<IPseudoSequenceSerie> tirSeqPSSerieNode;
	
	/**
	 * Le noeud donnant la dynamique du signal
	 */
	private IValueNode<Double> dynNode;

	/**
	 * Le noeud donnant le gain du signal
	 */
	private IDoubleNode gainNode;

	/**
	 * Le noeud donnant les limites temporelles du signal
	 */
	private IDoubleRangeNode signalLimitsNode;
     
	/**
	 * Le noeud donnant le signal non fenêtré du curseur tir en fonction des autres curseurs
	 */
	private ISignalNode tirSigNode;
	
	/**
	 * Le noeud donnant le signal non fenêtré de la voie en fonction des autres curseurs
	 */
	private ISignalNode voiSigNode;

	/**
	 * Le noeud donnant le signal non fenêtré du curseur tir en fonction des autres curseurs (vue secondaires)
	 */
	private ISignalNode tirSig2Node;
	
	/**
	 * Le noeud donnant le signal non fenêtré de la voie en fonction des autres curseurs (vue secondaires)
	 */
	private ISignalNode voiSig2Node;
	
	/**
	 * Les differents axes du transformnode
	 */
	private IAxisTransformNode[] qteAxis;
	
	/**
	 * La source IBST
	 */
	protected IIBSTSrcNode srcNode;
	
	/**
	 * Les probes controlant les curseurs
	 */
	private IPropertyValueNode<Double>[] probeQteCurseurs;

	/**
	 * Secondary probes, indexed like probeQteCurseurs.
	 */
	private IPropertyValueNode<Double>[] probe2QteCurseurs;

	/**
	 * Les sous-ensembles utiles, par dimension
	 */
	private IInstanceNode<IIbstSubset>[] ctrlSubsets;
	
	/**
	 * Les sous-ensembles utilisés pour le rayPath en V3D
	 */
	private IInstanceNode<IIbstSubset>[] ctrlSubsetsV3DNode;

	/**
	 * Le noeud donnant la table de couleur du gradient de couleur
	 */
	private IRampColorMapNode tabCol;

	/**
	 * Le noeud donnant la table de couleur de la profondeur
	 */
	private IRampColorMapNode depthColorMapNode;

	/**
	 * Le noeud donnant la table de couleur du tofd
	 */
	private IRampColorMapNode tofColorMapNode;

	/**
	 * The contributor for the graphic objects
	 */
	private final Contributor grObjContributor = new Contributor();

	/**
	 * The contributor for the graphic objects - V3D
	 */
	private Contributor v3dContributor = null;

	/**
	 * The contributor for the ROI
	 */
	private final Contributor roiGraphContributor = new Contributor();

	/**
	 * Shared by the ROI context manager and, once wrapped, by the ROI graph contributor.
	 */
	private final Contributor roiContextContributor = new Contributor();

	/**
	 * The contributor for the ROI editors
	 */
	private final Contributor roiEditorContributor = new Contributor();

	/**
	 * Le node donnant la pile de service
	 */
	private GraphManager<IIbstViewParam> serviceSet;
	
	private V3DManagerNode v3DServiceSet;

	private RoiGraphManager<IIbstViewParam, IIbstRoiContext<? extends IRoiInstance>> roiGraphManager;

	private RoiContextManager roiContextManager;

	private RoiContextGraphContributor roiContextGraphContributor;

	/**
	 * Le node donnant les roi selectionnees
	 */
	private IValueNode<List<IIbstRoiContext<? extends IRoiInstance>>> selectedRoiGrObjNode = null;

	/**
	 * Le gestionnaire des éditeurs de ROI
	 */
	private RoiEditorManager<IIbstViewParam> roiEditorManager;

	/**
	 * Le noeud donnant l'offset en temps
	 */
	private IDoubleNode timeOffset;

	/**
	 * The node containing the affichages of groupes
	 */
	private IGroupesNode grAffichesNode;

	/**
	 * The node containing parameters of groups management
	 */
	private GestGroupesParamNode gestGroupesParamNode;

	/**
	 * The node containing the association
	 * between groups and segments
	 */
	private IbstInfosGroupesNode infosGroupesNode;

	/**
	 * The node containing informations
	 * for groups search in nappe sets
	 */
	private IbstInfosNappeSet3DNode infosNappeSet3DNode;

	/**
	 * The node retrieving the nappe number
	 */
	private NappeNumNode nappeNumNode;

	/**
	 * The nodes retrieving the nappe's set number
	 */
	private IIntegerNode nappeSetNumNode;

	/**
	 * The node containing parameters of dimensions
	 * 3D according to groups dimensions
	 * and quantities
	 */
	private ParamDimsSeg3DNode paramDimsSeg3DNode;

	/**
	 * Le noeud donnant le 
	 * segment 3D
	 */
	private ISeg3DNode seg3DNode;

	/**
	 * The segmentation
	 * initilization node
	 */
	private IValueNode<Boolean> segmentationInitialiseeNode;

	/**
	 * Le noeud donnant la valeur
	 * d'un champ 1D
	 */
	private ValeurChampsInd1DNode valeurChampsInd1DNode;

	/**
	 * Le noeud donnant la valeur
	 * d'un champ 2D
	 */
	private ValeurChampsInd2DNode valeurChampsInd2DNode;

	/**
	 * Le noeud donnant la valeur
	 * d'un champ 3D
	 */
	private ValeurChampsInd3DNode valeurChampsInd3DNode;

	/**
	 * The node containing the different
	 * parameters for 3D segmentation
	 */
	private Seg3DParamNode seg3DParamNode;

	/**
	 * The validity
	 * node of isTirFixe
	 */
	private ValiditeIsTirFixeNode validiteIsTirFixeNode;

	/**
	 * The selected groupe
	 * of segments
	 */
	private GroupeSegSelectionneNode gsSelNode;

	/**
	 * The field selection
	 * for groups, based on
	 * the valueNode
	 */
	private SelectionChampsGroupesNode 
	selectionChampsGroupesNode;

	/**
	 * The field selection
	 * for points, based on
	 * the valueNode
	 */
	private SelectionChampsPointsNode 
	selectionChampsPointsNode;

	/**
	 * The field selection
	 * for segs, based on
	 * the valueNode
	 */
	private SelectionChampsSegsNode
	selectionChampsSegsNode;

	/**
	 * The asynchronous node of
	 * ValeurChamps3DNode
	 */
	private TriChampsParamAsyncNode
	triChampsParamAsyncNode;

	/**
	 * Le contexte de la vue AScan/FScan
	 * pour les données sources
	 */
	private IAscanFscanContext ascanFscanSrcCtx;

	/**
	 * Le contexte de la vue AScan/FScan
	 * pour les voies des données sources
	 */
	private IAscanFscanContext ascanFscanVoieSrcCtx;

	/**
	 * Le menu contributeur
	 */
	private MenuManager<MouseEvent> menuContributor;
	
	private IbstSegOperator ibstSegOperator;

	/**
	 * The external contributors Dictionnary
	 */
	private static MenuContributorDictionary contributorDictionnary = null;


	/**
	 * Le noeud donnant les limites en 
	 * quantité de la vue limitee
	 */
	private IDoubleRangeSetNode qteLimitsNode;

	private IDoubleRangeSetNode dimLimitsNode;

	/**
	 * Le contexte de la vue limitee
	 */
	private IbstLocalLimitViewContext limitedViewCtx;

	/**
	 * Le noeud donnant l'ensemble des curseurs reels,
	 * pouvant etre different des autres curseurs pour les concatenation
	 */
	private RealCurseursSet.Node realCurseursNode;

	/**
	 * Real cursor set built from the secondary cursors; only used for a concatenated source.
	 */
	private RealCurseursSet.Node realCurseursNode2;
	
	/**
	 * Le noeud donnant l'ensemble des curseurs du modele,
	 * pouvant etre different des autres curseurs pour les concatenation
	 */
	private ModelCurseursSet.Node modelCurseursNode;

	/**
	 * Le noeud controlant la visibilite du curseur Fscan
	 */
	private IValueNode<Boolean> isFscanCursorsVisible = null;

	/**
	 * Le contexte pour l'ensemble des options de trajet
	 */
	private IbstRayPathOptionsContext ibstOptionsTrajet;

	/**
	 * Le provider des noeuds d'interraction graphique
	 */
	private AccessorNodeProvider accessorNodeProvider = null;

	private DoubleNode    seuilAlgoProjNode;

	/**
	 * Indique le rayPath à utiliser pour la V3D
	 */
	private RayPath3DNode rayPath3DNode = null;

	/**
	 * Ray path driven by the secondary cursor set.
	 */
	private RayPath3DNode rayPath3DNode2 = null;
	
	private CursorStateNode cursorStateNode;
	
	/**
	 * Noeud indiquant l'angle d'un tir
	 */
	private IROValueNode<Double> angleOfTirNode;
	
	/**
	 * Epaisseurs de section
	 */	
	private IDoubleNode xSectionThickness;
	private IDoubleNode ySectionThickness;
	private IDoubleNode zSectionThickness;
	private IDoubleNode rSectionThickness;
	private IDoubleNode thetaSectionThickness;
	
	/**
	 * Tofd 3D model
	 */
	private ITofdModelNode tofdModelNode = null;
	
	/**
	 * Collects the changes of every node passed to listenForChange. It is final so every listener
	 * sees the same instance.
	 */
	private final ChangeNode chgNode = new ChangeNode();
	
	/**
	 * Manager des icones
	 */
	private IIconManager iconManager;
	
	/**
	 * Mode de fixage des curseurs
	 */
	private IValueNode<EFixedCursorID> incMecFixedNode;
	private IValueNode<EFixedCursorID> balMecFixedNode;
	private IValueNode<EFixedCursorID> balElecFixedNode;
	private IValueNode<EFixedCursorID> tirFixedNode;

	/**
	 * Préfixes de persistance selon la présence de voies
	 */
	private static final String PREFIX_SUM = "Sum";
	/**
	 * Persistence prefix used when the source has voies; PREFIX_SUM is used otherwise.
	 */
	private static final String PREFIX_CHANNELS = "Channels";
	
	@Override
	public final ChangeNode getContextChangedNode(){
		return chgNode;
	}

	/**
	 * Empty hook run after injection; subclasses override it to finish their set-up.
	 */
	@PostConstruct
	protected void postBuild(){}
	
	@Override
	public IValueNode<EFixedCursorID> getIncMecFixedNode(){
		if (incMecFixedNode == null){
			incMecFixedNode = new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN);
		}
		return incMecFixedNode;
	}
	
	@Override
	public IValueNode<EFixedCursorID> getBalMecFixedNode(){
		if (balMecFixedNode == null){
			balMecFixedNode = new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN);
		}
		return balMecFixedNode;
	}
	
	@Override
	public IValueNode<EFixedCursorID> getBalElecFixedNode(){
		if (balElecFixedNode == null){
			balElecFixedNode = new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN);
		}
		return balElecFixedNode;
	}
	
	@Override
	public IValueNode<EFixedCursorID> getTirFixedNode(){
		// Unlike the three other fixing modes, which start on WHOLE_DOMAIN, the tir mode starts on
		// CURRENT_VALUE.
		if (tirFixedNode == null){
			tirFixedNode = new ValueNode<EFixedCursorID>(EFixedCursorID.CURRENT_VALUE);
		}
		return tirFixedNode;
	}
	
	// ===============================================================
	// Infos générales
	// ===============================================================
	@Override
	public final IROValueNode<String> getNameTagNode() {
		if (nameTagNode == null) {
			nameTagNode = internalBuildNameTagNode();
		}
		return nameTagNode;
	}

	/**
	 * Construction du noeud
	 * @return
	 */
	protected IROValueNode<String> internalBuildNameTagNode() {
		return new ValueNode<String>();
	}
	
	@Override
	public final IValueNode<String> getDataTypeNameNode() {
		if (dataTypeNameNode == null) {
			dataTypeNameNode = internalBuildDataTypeNameNode();
		}
		return dataTypeNameNode;
	}
	
	/**
	 * Construction du node
	 * @return
	 */
	protected IValueNode<String> internalBuildDataTypeNameNode() {
		return new ValueNode<String>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getIncrementUnitNode(){
		if (incUnitNode == null){
			incUnitNode = buildIncrementUnitNode();
		}
		return incUnitNode;
	}

	/** 
	 * Construction de l'unité pour l'axe de l'incrément mécanique
	 * @return
	 */
	protected abstract IUnitNode buildIncrementUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getBalayageUnitNode(){
		if (balUnitNode == null){
			balUnitNode = buildBalayageUnitNode();
		}
		return balUnitNode;
	}

	/** 
	 * Construction de l'unité pour l'axe de balayage
	 * @return
	 */
	protected abstract IUnitNode buildBalayageUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getNumSequenceUnitNode(){
		if (numSeqUnitNode == null){
			numSeqUnitNode = buildNumSequenceUnitNode();
		}
		return numSeqUnitNode;
	}

	/** 
	 * Construction de l'unité pour l'axe de déplacement séquentiel
	 * @return
	 */
	 protected IUnitNode buildNumSequenceUnitNode() {
		// By default reuses the BalElecUnit default node instead of building a new one.
		return BalElecUnit.DEFAULT_BAL_ELEC_NODE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getNumTirUnitNode(){
		if (numTirUnitNode == null){
			numTirUnitNode = buildNumTirUnitNode();
		}
		return numTirUnitNode;
	}

	/** 
	 * Construction de l'unité pour l'axe de déplacement tir
	 * @return
	 */
	protected abstract IUnitNode buildNumTirUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getNumVoieUnitNode(){
		if (numVoiUnitNode == null){
			numVoiUnitNode = buildNumVoieUnitNode();
		}
		return numVoiUnitNode;
	}

	/** 
	 * Construction de l'unité pour l'axe de déplacement de voie
	 * @return
	 */
	protected abstract IUnitNode buildNumVoieUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getTempsUnitNode(){
		if (tpsUnitNode == null){
			tpsUnitNode = buildTempsUnitNode();
		}
		return tpsUnitNode;
	}

	/** 
	 * Construction de l'unité pour l'axe de déplacement en temps
	 * @return
	 */
	protected abstract IUnitNode buildTempsUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IUnitNode getTofdUnitNode() {
		if (tofdUnitNode == null) {
			tofdUnitNode = buildTofdUnitNode();
		}
		return tofdUnitNode;
	}

	/** 
	 * Construction de l'unité pour l'axe de déplacement en temps Of Flight Diffraction
	 * @return
	 */
	protected abstract IUnitNode buildTofdUnitNode();
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getXUnitNode(){
		if (xSpecimenUnitNode == null){
			xSpecimenUnitNode = buildXSpecimenUnitNode();
		}
		return xSpecimenUnitNode;
	}
	
	/** 
	 * Construction de l'unité pour l'axe X du spécimen
	 * @return
	 */
	protected abstract IUnitNode buildXSpecimenUnitNode();
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getYUnitNode(){
		if (ySpecimenUnitNode == null){
			ySpecimenUnitNode = buildYSpecimenUnitNode();
		}
		return ySpecimenUnitNode;
	}
	
	/** 
	 * Construction de l'unité pour l'axe Y du spécimen
	 * @return
	 */
	protected abstract IUnitNode buildYSpecimenUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getZUnitNode(){
		if (zSpecimenUnitNode == null){
			zSpecimenUnitNode = buildZSpecimenUnitNode();
		}
		return zSpecimenUnitNode;
	}
	
	/** 
	 * Construction de l'unité pour l'axe Z du spécimen
	 * @return
	 */
	protected abstract IUnitNode buildZSpecimenUnitNode();

	@Override
	public final IUnitNode getRUnitNode(){
		if (rSpecimenUnitNode == null){
			rSpecimenUnitNode = buildRSpecimenUnitNode();
		}
		return rSpecimenUnitNode;
	}
	
	/** 
	 * Construction de l'unité pour l'axe R du spécimen
	 * @return
	 */
	protected abstract IUnitNode buildRSpecimenUnitNode();

	@Override
	public final IUnitNode getThetaUnitNode(){
		if (thetaSpecimenUnitNode == null){
			thetaSpecimenUnitNode = buildThetaSpecimenUnitNode();
		}
		return thetaSpecimenUnitNode;
	}
	
	/** 
	 * Construction de l'unité pour l'axe angulaire du spécimen
	 * @return
	 */
	protected abstract IUnitNode buildThetaSpecimenUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getDepthUnitNode(){
		if (depthUnitNode == null){
			depthUnitNode = buildDepthUnitNode();
		}
		return depthUnitNode;
	}

	/** 
	 * Construction de l'axe profondeur
	 * @return
	 */
	protected abstract IUnitNode buildDepthUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IUnitNode getDepthForAScanUnitNode(){
		if (tempsDepthUnitNode == null){
			tempsDepthUnitNode = buildDepthForAscanUnitNode();
		} 
		return tempsDepthUnitNode;
	}

	/**
	 * Construction du node donnant l'unité optimisée pour les Ascan
	 * @return
	 */
	protected abstract IUnitNode buildDepthForAscanUnitNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final AUnitNode getAmpUnitNode(){
		if (ampUnitNode == null){
			ampUnitNode = buildAmpUnitNode();
		}
		return ampUnitNode;
	}
	/**
	 * Construction du node donnant l'amplitude
	 * @return
	 */
	protected AUnitNode buildAmpUnitNode() {
		// Depends on the source node, which is built first if needed.
		return AmpUnitNodeBuilder.build(getSourceNode());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IROValueNode<Double> getAmpRefNode() {
		// Not final, unlike most getters here, so subclasses may replace it.
		if (ampRefNode == null ) {
			ampRefNode = new AmpRefNode(getSourceNode());
		}
		return ampRefNode;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final AUnitNode getFrequencyUnitNode(){
		if (freqUnitNode == null){
			freqUnitNode = buildFrequencyUnitNode();
		}
		return freqUnitNode;
	}
	/**
	 * Construction du node donnant l'unité de la fréquence
	 * @return
	 */
	protected AUnitNode buildFrequencyUnitNode() {
		return new StaticUnitNode(new FrequencyMhzUnit());
	}

	// ===============================================================
	// Accesseurs des systemes de controle, dimensions et planes
	// ===============================================================
	/**
	 * Retourne les differents systems de coordonnees
	 * @param dim
	 * @return
	 */
	@Override
	public final ICoordSystemNode getCoordSystemNode(int dim){
		// dim is expected in 0..3; the assert only runs with assertions enabled. The cache has 6
		// slots, and each dim is built on first request and then reused.
		assert (dim == 0 || dim == 1 || dim == 2 || dim == 3);
		if (ctrlCoordSys != null && ctrlCoordSys[dim] != null){
			return ctrlCoordSys[dim];
		}
		if (ctrlCoordSys == null){
			ctrlCoordSys = new ICoordSystemNode[6];
		}
		ctrlCoordSys[dim] = buildCoordSystemNode(dim);
		return ctrlCoordSys[dim];
	}

	/**
	 * Retourne le systeme de coordonnees instancie dans le lecteur
	 * en fonction de la dimension adequate
	 * @param dim
	 * @return
	 */
	private ICoordSystemNode buildCoordSystemNode(int dim) {
		// The specimen coordinate system follows the ligne and rafale cursors (slots 0 and 1), as
		// well as the plan and coordinate system chosen for this dim.
		return new IbstCoordSystemNode(this.getPlanNode(dim), 
				new IbstSubsetCoordSystemNode(this.getSubsetNode(dim)),
				new IbstSpecimenCoordSystemNode(
				getSourceNode(), this.getCurseurs()[0], this.getCurseurs()[1], this.getPlanNode(dim), this.getCoordinateSystemNode(dim),dim
						));
	}
	
	@Override
	public final ICoordSystemNode getCoordSystemForV3DNode(int dim){
		assert (dim == 0 || dim == 1 || dim == 2 || dim == 3);
		if (ctrlCoordSysV3D != null && ctrlCoordSysV3D[dim] != null){
			return ctrlCoordSysV3D[dim];
		}
		if (ctrlCoordSysV3D == null){
			ctrlCoordSysV3D = new ICoordSystemNode[6];
		}
		ctrlCoordSysV3D[dim] = buildCoordSystemForV3DNode(dim);
		return ctrlCoordSysV3D[dim];
	}
	
	/**
	 * Retourne le systeme de coordonnees instancie dans le lecteur
	 * en fonction de la dimension adequate
	 * @param dim
	 * @return
	 */
	private ICoordSystemNode buildCoordSystemForV3DNode(int dim) {
		return new IbstSubsetCoordSystemNode(getRayPathSubsetNode(dim));
	}
	
	/**
	 * Separate 6-slot cache from getSubsetNode, holding the GLOBAL-coordinate subsets.
	 */
	private IInstanceNode<IIbstSubset> getRayPathSubsetNode(int dim){
		assert (dim == 0 || dim == 1 || dim == 2 || dim == 3);
		if (ctrlSubsetsV3DNode != null && ctrlSubsetsV3DNode[dim] != null){
			return ctrlSubsetsV3DNode[dim];
		}
		if (ctrlSubsetsV3DNode == null){
			ctrlSubsetsV3DNode = new IInstanceNode[6];
		}
		ctrlSubsetsV3DNode[dim] = buildSubsetV3DNode(dim);
		return ctrlSubsetsV3DNode[dim];
	}
	
	private IbstSubsetDimNode buildSubsetV3DNode(int dim) {
		// Unlike getSubsetNode, this subset is always expressed in the GLOBAL coordinate system,
		// whatever the view has selected.
		return new IbstSubsetDimNode(this.getSourceNode(), this.getCurseurs(), new ConstValueNode<EIbstCoordinateSystem> (EIbstCoordinateSystem.GLOBAL), dim);
	}

	// ===============================================================
	// Accesseurs des systemes de controle et des curseurs
	// ===============================================================
	
	@Override
	public final IPropertyValueNode<Double> getProbeQteCurseur(int qte){
		if (probeQteCurseurs != null && probeQteCurseurs[qte] != null){
			return probeQteCurseurs[qte];
		}
		if (probeQteCurseurs == null){
			// Quantity indices run from 0 to 23. Each probe is built once, on first request.
			probeQteCurseurs = new IPropertyValueNode[24];
		}
		probeQteCurseurs[qte] = buildProbeQteCurseurs(qte);
		return probeQteCurseurs[qte];
	}
	/**
	 * Construction des differents curseurs probes
	 * @param qte
	 * @return
	 */
	protected abstract IPropertyValueNode<Double> buildProbeQteCurseurs(int qte);

	@Override
	public final IPropertyValueNode<Double> getProbe2QteCurseur(int qte){
		// Second probe set for the multi (2D) control, with the same 24 indices.
		if (probe2QteCurseurs != null && probe2QteCurseurs[qte] != null){
			return probe2QteCurseurs[qte];
		}
		if (probe2QteCurseurs == null){
			probe2QteCurseurs = new IPropertyValueNode[24];
		}
		probe2QteCurseurs[qte] = buildProbe2QteCurseurs(qte);
		return probe2QteCurseurs[qte];
	}

	/**
	 * Construction des differents curseurs pour le multi (2d)controle
	 * @param qte
	 * @return
	 */
	protected abstract IPropertyValueNode<Double> buildProbe2QteCurseurs(int qte);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IIntegerNode[] getCurseurs(){
		if (curseurs != null){
			// The cached array is cloned so callers cannot replace its slots. The cursor nodes
			// themselves are shared, so a value set on one is seen by every consumer of this
			// context.
			return curseurs.clone();
		}
		curseurs = buildCurseurs();
		return curseurs.clone();
	}

	@Override
	public final IIntegerNode[] getCurseurs2(){
		if (curseurs2 != null){
			return curseurs2.clone();
		}
		curseurs2 = buildCurseurs2();
		return curseurs2.clone();
	}
	
	@Override
	public final IIntegerNode[] getRealCurseurs(){
	       // The concatenation test is repeated on every call, so the choice between real and view
	       // cursors follows the current source instance.
	       if(((IIBSTSrc)getSourceNode().getInstance()).isConcatenation()){
	          if(realCurseursNode == null){
			IIntegerNode[] c = this.getCurseurs();
			realCurseursNode = new RealCurseursSet.Node((IInstanceNode) getSourceNode(), c[0], c[1], c[2], c[3]);
	          }
	          // With a concatenated source the result has only 4 slots (ligne, rafale, sequence,
	          // tir) and no ech or voies slot. Otherwise the 6-slot view array is returned.
	          // Callers that must work in both cases may only index 0 to 3. The node set is built
	          // once from the view cursors and reused, but a new array is made on every call.
	          return new IIntegerNode[] {realCurseursNode.getLineNode(), realCurseursNode.getRafNode(),realCurseursNode.getSeqNode(),realCurseursNode.getTirNode()};
	       } else {
	           return getCurseurs();
	       }
	}

	/**
	 * Retourne le noeud donnant l'ensemble des curseurs reels
	 * à partir des curseurs videogramme
	 */
	@Override
	public final IIntegerNode[] getRealCurseurs2(){
	       if(((IIBSTSrc)getSourceNode().getInstance()).isConcatenation()){
	          if(realCurseursNode2 == null){
			IIntegerNode[] c = this.getCurseurs2();
			realCurseursNode2 = new RealCurseursSet.Node((IInstanceNode) getSourceNode(), c[0], c[1], c[2], c[3]);
	          }
	          return new IIntegerNode[] {realCurseursNode2.getLineNode(), realCurseursNode2.getRafNode(),realCurseursNode2.getSeqNode(),realCurseursNode2.getTirNode()};
	       } else {
	           return getCurseurs2();
	       }
	}
	
	/**
	 * Retourne le noeud donnant l'ensemble des curseurs du modèle
	 * à partir des curseurs videogramme
	 */
	@Override
	public final  IIntegerNode[] getModelCurseurs(){
		// Built once from getRealCurseurs, so on a concatenated source it sits on top of the real
		// cursors, not the view cursors. Always returns 4 slots.
		if(modelCurseursNode == null){
			IIntegerNode[] c = this.getRealCurseurs();
            modelCurseursNode = new ModelCurseursSet.Node((IInstanceNode) getSourceNode(), c[0], c[1], c[2], c[3]);
		}
		return new IIntegerNode[] {modelCurseursNode.getLineNode(), modelCurseursNode.getRafNode(),modelCurseursNode.getSeqNode(),modelCurseursNode.getTirNode()};
	}
	/**
	 * Construction des curseurs
	 * @return tableau de curseurs
	 */
	protected IIntegerNode[] buildCurseurs() {
		IIBSTSrcNode srcNode = getSourceNode();
		// Slot layout shared by every cursor array of this class: 0 ligne, 1 rafale, 2 sequence, 3
		// tir, 4 ech, 5 voies. Each cursor is bound to the probe of quantity 6, 7, 2, 3, 10 and 4
		// respectively, the same indices that buildQteCurseurs turns into grid nodes.
		IIntegerNode[] curseurs = new IIntegerNode[6]; // the last slot stores the voies cursor
		curseurs[0] = new LigneCurseur(getProbeQteCurseur(6), (IInstanceNode)srcNode);
		// Must come after slot 0 because the rafale cursor is given the ligne cursor. Likewise the
		// voies cursor needs slots 0 to 3 already filled.
		curseurs[1] = new RafaleCurseur(getProbeQteCurseur(7), (IInstanceNode)srcNode, curseurs[0]);
		curseurs[2] = new SequenceCurseur(getProbeQteCurseur(2), (IInstanceNode)srcNode);
		curseurs[3] = new TirCurseur(getProbeQteCurseur(3), (IInstanceNode)srcNode);
		curseurs[4] = new EchCurseur(getProbeQteCurseur(10), (IInstanceNode)srcNode);
		// Slot 5 stays null when the source has no voies, so anything reading c[5], such as the
		// voie signal nodes, receives null in that case.
		if(hasVoies()) curseurs[5] = new VoiesCurseur(getProbeQteCurseur(4), (IDataNode)srcNode, curseurs[0], curseurs[1], curseurs[2], curseurs[3]);
		return curseurs;
	}

	/**
	 * Construction des curseurs pour le multi (2d) controle
	 * @return tableau de curseurs
	 */
	protected IIntegerNode[] buildCurseurs2() {
		IIBSTSrcNode srcNode = getSourceNode();
		IIntegerNode[] curseurs = new IIntegerNode[6]; // the last slot stores the voies cursor
		curseurs[0] = new LigneCurseur(getProbe2QteCurseur(6), (IInstanceNode)srcNode);
		curseurs[1] = new RafaleCurseur(getProbe2QteCurseur(7), (IInstanceNode)srcNode, curseurs[0]);
		curseurs[2] = new SequenceCurseur(getProbe2QteCurseur(2), (IInstanceNode)srcNode);
		curseurs[3] = new TirCurseur(getProbe2QteCurseur(3), (IInstanceNode)srcNode);
		curseurs[4] = new EchCurseur(getProbe2QteCurseur(10), (IInstanceNode)srcNode);
		if(hasVoies()) curseurs[5] = new VoiesCurseur(getProbe2QteCurseur(4), (IDataNode)srcNode, curseurs[0], curseurs[1], curseurs[2], curseurs[3]);
		return curseurs;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IValueNode<Double> getQteCurseur(int qte){
		if(qteCurseurs != null && qteCurseurs[qte] != null){
			return qteCurseurs[qte];
		}
		if(qteCurseurs == null){
			qteCurseurs = new IValueNode[24];
		}
		qteCurseurs[qte] = buildQteCurseurs(qte);
		return qteCurseurs[qte];
	}

	/**
	 * Construction des differents noeuds de la quantite valeur
	 * @param qte
	 * @return
	 */
	protected IValueNode<Double> buildQteCurseurs(int qte) {
		IPropertyValueNode<Double> probeQteCurseur = getProbeQteCurseur(qte);
		IIBSTSrcNode srcNode = getSourceNode();
		IValueNode<Double> qteCurseur = null;
		IIBSTSrc src = (IIBSTSrc) srcNode.getInstance();
		double val = 0d;
		IValueNode<Double> res = null;

		// Indices 2, 3, 6, 7 and 10 become grid nodes bound to the source. Indices 17 to 20 and 22
		// become reference nodes on the probe, with an initial value taken from the source bounds.
		// Every other index uses the probe directly.
		switch(qte){
		case 3:
			res = new RefNumTirGridNode(probeQteCurseur,srcNode);
			break;
		case 2:
			res = new RefNumSeqGridNode(probeQteCurseur, srcNode);
			break;
		case 6:
			res = new RefIncrementGridNode(probeQteCurseur,srcNode);
			break;
		case 7:
			// The balayage grid also depends on the ligne cursor (slot 0), so ligne must be
			// buildable first.
			res = new RefBalayageGridNode(getCurseurs()[0], probeQteCurseur, srcNode);
			break;
		case 10:
			res = new RefTpsGridNode(probeQteCurseur, srcNode);
			break;
		case 17:
			// Centre of the user X bounds, read only for a parallel geometry. Otherwise, or if the
			// read is interrupted, the initial value stays 0.
			if(src != null && src.isParalGeometry()){
				try {
					val = src.getUserBounds().getDx().getCenterValue();
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			res = new RefValueNode(probeQteCurseur);
			res.setValue(val);
			break;
		case 18:
			// The Y centre is read for any geometry, unlike X and Z.
			if(src != null){
				try {
					val = src.getUserBounds().getDy().getCenterValue();
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			res = new RefValueNode(probeQteCurseur);
			res.setValue(val);
			break;
		case 19:
			if(src != null && src.isParalGeometry()){
				try {
					val = src.getUserBounds().getDz().getCenterValue();
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			res = new RefValueNode(probeQteCurseur);
			res.setValue(val);
			break;
		case 20:
			// The radius defaults to 1 when there is no source or the read is interrupted.
			// Otherwise it is half of the maximum radius, e.g. a Dr max of 40 gives 20.
			val = 1d;
			if(src != null){
				try {
					val = src.getUserBounds().getDr().getMax()/2d;
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			res = new RefValueNode(probeQteCurseur);
			res.setValue(val);
			break;
		case 22:
			// 45 degrees in radians: 45/360 * 2π = π/4 ≈ 0.7854.
			val = 45./360.*2d*Math.PI;
			res = new RefValueNode(probeQteCurseur);
			res.setValue(val);
			break;
		}
		if(res != null){
			qteCurseur = res;
		}
		else{
			// Indices with no case, e.g. 4 or 12, fall back to the probe node itself, so the
			// quantity reads and writes the probe directly.
			qteCurseur = probeQteCurseur;
		}
		// Only reached when the probe builder returned null for an index with no case. A node
		// holding 0 is used so callers never get null.
		if(qteCurseur == null){
			logger.log(Level.WARNING, "initQuantity");
			qteCurseur = new ValueNode<Double>(0d);
		}
		return qteCurseur;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IValueNode<Double> getQte2Curseur(int qte){
		if(qte2Curseurs != null && qte2Curseurs[qte] != null){
			return qte2Curseurs[qte];
		}
		if(qte2Curseurs == null){
			qte2Curseurs = new IValueNode[24];
		}
		qte2Curseurs[qte] = buildQte2Curseurs(qte);
		return qte2Curseurs[qte];
	}
	
	/**
	 * Construction des differents noeuds de la quantite valeur pour le multi (2D) controle
	 * @param qte
	 * @return
	 */
	protected IValueNode<Double> buildQte2Curseurs(int qte) {
		IPropertyValueNode<Double> probe2QteCurseur = getProbe2QteCurseur(qte);
		IIBSTSrcNode srcNode = getSourceNode();
		IValueNode<Double> qte2Curseur = null;
		IIBSTSrc src = (IIBSTSrc) srcNode.getInstance();
		double val = 0d;
		IValueNode<Double> res = null;

		switch(qte){
		case 3:
			res = new RefNumTirGridNode(probe2QteCurseur,srcNode);
			break;
		case 2:
			res = new RefNumSeqGridNode(probe2QteCurseur, srcNode);
			break;
		case 6:
			res = new RefIncrementGridNode(probe2QteCurseur,srcNode);
			break;
		case 7:
			// Here the balayage grid gets a new ligne cursor on secondary probe 6, not slot 0 of
			// getCurseurs2(). Both read the same probe.
			res = new RefBalayageGridNode(new LigneCurseur(getProbe2QteCurseur(6), (IInstanceNode)srcNode), probe2QteCurseur, srcNode);
			break;
		case 10:
			res = new RefTpsGridNode(probe2QteCurseur, srcNode);
			break;
		case 17:
			if(src != null && src.isParalGeometry()){
				try {
					val = src.getUserBounds().getDx().getCenterValue();
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			res = new RefValueNode(probe2QteCurseur);
			res.setValue(val);
			break;
		case 18:
			if(src != null){
				try {
					val = src.getUserBounds().getDy().getCenterValue();
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			// This case and case 22 also pass the source node to RefValueNode, unlike the primary
			// set.
			res = new RefValueNode(probe2QteCurseur, srcNode);
			res.setValue(val);
			break;
		case 19:
			if(src != null && src.isParalGeometry()){
				try {
					val = src.getUserBounds().getDz().getCenterValue();
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			res = new RefValueNode(probe2QteCurseur);
			res.setValue(val);
			break;
		case 20:
			val = 1d;
			if(src != null){
				try {
					// Unlike the primary set, the secondary radius only takes half of Dr max for a
					// cylindric geometry; otherwise it stays 1.
					if(src.isCylindricGeometry()){
					val = src.getUserBounds().getDr().getMax()/2d;
					}
				} catch (InterruptedException e) {
					logger.log(Level.WARNING,errors.getString("errDataAccess"), e);
				}
			}
			res = new RefValueNode(probe2QteCurseur);
			res.setValue(val);
			break;
		case 22:
			val = 45./360.*2d*Math.PI;
			res = new RefValueNode(probe2QteCurseur, srcNode);
			res.setValue(val);
			break;
		}
		if(res != null){
			qte2Curseur = res;
		}
		else{
			qte2Curseur = probe2QteCurseur;
		}
		if(qte2Curseur == null){
			logger.log(Level.WARNING, "initQuantity");
			qte2Curseur = new ValueNode<Double>(0d);
		}
		return qte2Curseur;
	}
	
	// ===============================================================
	// Les pseudos séquences courantes
	// ===============================================================
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IPseudoSequenceNode getLignePSNode(){
		if(ligPSNode == null){
			ligPSNode = buildLignePSNode();
		}
		return ligPSNode;
	}

	/**
	 * Construction du noeud de pseudo séquence pour les lignes
	 */
	protected IPseudoSequenceNode buildLignePSNode(){
		// Each pseudo-sequence takes every cursor except the one of its own axis. For lignes, the
		// balayage quantity (7) replaces the rafale cursor.
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new LignePSNode((IInstanceNode) srcNode, getQteCurseur(7),
				curseurs[2], curseurs[3]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IPseudoSequenceNode getRafalePSNode(){
		if(rafPSNode == null){
			rafPSNode = buildRafalePSNode();
		}
		return rafPSNode;
	}

	/**
	 * Construction du nœud de pseudo séquence pour les rafales
	 */
	protected IPseudoSequenceNode buildRafalePSNode(){
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		// Rafale axis, fixed by the ligne, sequence and tir cursors.
		return new RafalePSNode((IInstanceNode) srcNode, curseurs[0], curseurs[2], curseurs[3]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IPseudoSequenceNode getSequencePSNode(){
		if(seqPSNode == null){
			seqPSNode = buildSequencePSNode();
		}
		return seqPSNode;
	}

	/**
	 * Construction de la pseudo séquence pour les sequence
	 */
	protected IPseudoSequenceNode buildSequencePSNode(){
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		// Sequence axis, fixed by the ligne, rafale and tir cursors.
		return new SequencePSNode((IInstanceNode) srcNode, curseurs[0], curseurs[1], curseurs[3]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IPseudoSequenceNode getTirPSNode(){
		if(tirPSNode == null){
			tirPSNode = buildTirPSNode();
		}
		return tirPSNode;
	}
	
	/**
	 * Construction de la pseudo séquence pour les tirs
	 */
	protected IPseudoSequenceNode buildTirPSNode(){
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		// Tir axis, fixed by the ligne, rafale and sequence cursors.
		return new TirPSNode((IInstanceNode) srcNode, curseurs[0], curseurs[1], curseurs[2]);
	}

	@Override
	public final IInstanceNode<IPseudoSequenceSerie> getTirSeqPSSerieNode(){
		if(tirSeqPSSerieNode == null){
			tirSeqPSSerieNode = buildTirSeqPSSerieNode();
		}
		return tirSeqPSSerieNode;
	}

	protected IInstanceNode<IPseudoSequenceSerie> buildTirSeqPSSerieNode(){
		IIntegerNode[] curseurs = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		// Archived tir series, fixed only by the ligne and rafale cursors.
		return new TirSeqPSSerieNode(srcNode, curseurs[0], curseurs[1]);
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IValueNode<Double> getDynamiqueNode(){
		if (dynNode == null){
			dynNode = buildDynamiqueNode();
		}
		return dynNode;
	}

	/**
	 * Construction du noeud de la dynamique
	 */
	protected abstract IValueNode<Double> buildDynamiqueNode();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IDoubleNode getGainNode(){
		if (gainNode == null){
			gainNode = buildGainNode();
			// Registered with the context change node once, on creation, so gain changes are
			// reported through getContextChangedNode(). The same holds for time offset, cursor
			// state, ray path options and the tofd model; other nodes are not listened to.
			getContextChangedNode().listenForChange(gainNode);
		}
		return gainNode;
	}

	/**
	 * Construction du noeud du gain
	 */
	protected abstract IDoubleNode buildGainNode();
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IAxisTransformNode getImageAxisTransformNode(int qte){
		// Ces quantités n'ont pas d'axe transformé
		switch (qte) {
		// These quantities have no transformed axis. null is returned every time and nothing is
		// cached for them.
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 12:
		case 13:
		case 21:
			return null;
		}
		if(qteAxis == null){
			qteAxis = new IAxisTransformNode[24];
		}
		if(qteAxis[qte] == null){
			qteAxis[qte] = buildImageAxisTransformNode(qte);
		}
		return qteAxis[qte];
	}

	/**
	 * Construction du node d'axe
	 * @param qte
	 * @return
	 */
	protected final IAxisTransformNode buildImageAxisTransformNode(int qte) {
		switch(qte){
		case 6:
			// Passes cursor index 0 for qte 6, 1 for qte 7 and 4 for qte 10.
			return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(), 0, 6);
		case 7:
			return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(), 1, 7);
		case 10:
			return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(), 4, 10);
		}
		// Any quantity other than 6, 7, 10 and those listed above throws. Nothing is stored before
		// the throw, so it throws again on every call.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasLignes(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			// True whenever the count is not exactly 1, including 0.
			return src.getNbLigne() != 1;
		} catch (Exception e) {
			// Any failure reading the source, including an unavailable instance, is logged and
			// reported as false. The same holds for every has* and isConcat method below.
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasRealLignes(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.hasRealLignes();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasAngle(){
            try {
                IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
                return src.hasAngle();
            } catch (Exception e) {
                logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
            }
            return false;
        }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasRafales(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.getNbRafaleMax() != 1;
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasRealRafales(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.hasRealRafales();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasSequences(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.getNbSequence() != 1;
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasRealSequences(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.hasRealSequences();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasTirs(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.getNbTir() != 1;
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasRealTirs(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.hasRealTirs();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isConcat(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.isConcatenation();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean hasVoies(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.hasVoies();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	@Override
	public final boolean hasSignals(){
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.hasSignals();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}


	@Override
	public final boolean hasRayPath() {
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			return src.hasRayPath();
		} catch (Exception e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		return false;
	}

	@Override
	public final ISignalNode getTirSignalNode(){
		if(tirSigNode == null){
			tirSigNode = buildTirSignalNode();
		}
		return tirSigNode;
	}
	/**
	 * Construction du noeud du signal non filtré du tir en courant
	 * @return
	 */
	private ISignalNode buildTirSignalNode(){
		IIntegerNode[] c = getCurseurs();
		// Uses cursors 0 to 3 only, so the signal covers the whole tir whatever the ech cursor.
		return new TirSignalNode(getSourceNode(), c[0], c[1], c[2], c[3]);
	}

	@Override
	public final ISignalNode getTirSignal2Node(){
		if(tirSig2Node == null){
			tirSig2Node = buildTirSignal2Node();
		}
		return tirSig2Node;
	}
	/**
	 * Construction du noeud du signal non filtré du tir en courant pour le multi(2D) controle
	 * @return
	 */
	private ISignalNode buildTirSignal2Node(){
		IIntegerNode[] c = getCurseurs2();
		// Same as the primary tir signal, but driven by the secondary cursor set.
		return new TirSignalNode(getSourceNode(), c[0], c[1], c[2], c[3]);
	}

	@Override
	public final ISignalNode getVoieSignalNode(){
		if(voiSigNode == null){
			voiSigNode = buildVoieSignalNode();
		}
		return voiSigNode;
	}

	/**
	 * Construction du noeud du signal non filtré de la voie en courant
	 * @return
	 */
	private ISignalNode buildVoieSignalNode(){
		IIntegerNode[] c = getCurseurs();
		// Needs the voies cursor in slot 5, which is only filled when the source has voies.
		return new VoieSignalNode(getSourceNode(), c[0], c[1], c[2], c[3], c[5]);
	}

	@Override
	public final ISignalNode getVoieSignal2Node(){
		if(voiSig2Node == null){
			voiSig2Node = buildVoieSignal2Node();
		}
		return voiSig2Node;
	}

	/**
	 * Construction du noeud du signal non filtré de la voie en courant pour le multi (2D) controle
	 * @return
	 */
	private ISignalNode buildVoieSignal2Node(){
		IIntegerNode[] c = getCurseurs2();
		return new VoieSignalNode(getSourceNode(), c[0], c[1], c[2], c[3], c[5]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IDoubleRangeNode getSignalLimits(){
		if(signalLimitsNode == null){
			signalLimitsNode = buildSignalLimits();
		}
		return signalLimitsNode;
	}

	/**
	 * Construction du node donnant les limites temporelles des signaux
	 * @return
	 */
	protected IDoubleRangeNode buildSignalLimits() {
		try {
			IIBSTSrc src = (IIBSTSrc) getSourceNode().getInstance();
			double tpsMin = src.getTpsMin();
			double tpsMax = src.getTpsMax();
			// The bounds and the current range both start at the full [tpsMin, tpsMax] of the
			// source. The last argument is five sampling steps, e.g. dt 0.02 gives 0.1.
			return new DoubleRangeIntervalleNode(tpsMin, tpsMax, tpsMin, tpsMax, src.getDt()*5d);
		} catch (UnavailableInstanceException e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		} catch (InterruptedException e) {
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		// On failure null is returned. Since the getter only tests for null, the build is tried
		// again on the next call.
		return null;
	}
	

	// ===============================================================
	// Contributeurs
	// ===============================================================
	@Override
	public Contributor getGrObjContributor(){
		return grObjContributor;
	}

	@Override
	public Contributor getV3DContributor() {
		if (this.v3dContributor == null) {
			this.v3dContributor = new Contributor();
			// The V3D service is looked up once, when the contributor is first built. If it is
			// absent then, the contributor stays empty for the life of this context.
			final IV3DObjectService v3DObjectService = (IV3DObjectService) getExternalServicesProvider().getServiceComponent(IV3DObjectService.class);
			if (v3DObjectService != null) {
				this.v3dContributor.addContributor(v3DObjectService.getV3DObjectContributor());
			}
		}
		return this.v3dContributor;
	}

	@Override
	public Contributor getRoiEditorContributor(){
		return roiEditorContributor;
	}

	@Override
	public Contributor getRoiGraphContributor(){
		return roiGraphContributor;
	}

	@Override
	public Contributor getRoiContextContributor(){
		return roiContextContributor;
	}

	@Override
	public final GraphManager<IIbstViewParam> getServiceSet(){
		if (serviceSet == null){
			serviceSet = new GraphManager<>(getGrObjContributor());
		}
		return serviceSet;
	}

	@Override
	public V3DManagerNode getV3DManager() {
		if (v3DServiceSet == null) {
			v3DServiceSet = new V3DManagerNode(getV3DContributor());
		}
		return v3DServiceSet;
	}

	@Override
	public final RoiGraphManager<IIbstViewParam, IIbstRoiContext<? extends IRoiInstance>> getRoiGraphManager() {
		if (roiGraphManager == null){
			// Building the manager also wraps the ROI context contributor into the ROI graph
			// contributor. This wiring happens only once, together with the manager.
			roiGraphManager = new RoiGraphManager<>(getRoiGraphContributor());
			roiContextGraphContributor = new RoiContextGraphContributor (getRoiContextContributor());
			getRoiGraphContributor().addContributor(roiContextGraphContributor);
		}
		return roiGraphManager;
	}

	@Override
	public final RoiContextManager getRoiContextManager() {
		if (roiContextManager == null) {
			roiContextManager = buildRoiContextManager();
		}
		return roiContextManager;
	}

	protected RoiContextManager buildRoiContextManager() {
		RoiContextManager roiContextManager =
				new RoiContextManager(getRoiContextContributor());
		return roiContextManager;
	}

	@Override
	public final IValueNode<List<IIbstRoiContext<? extends IRoiInstance>>> getSelectedIbstExtensibleRoiContextsNode() {
		if (null == this.selectedRoiGrObjNode) {
			// Follows the selection held by the ROI context manager, which is built first if
			// needed.
			this.selectedRoiGrObjNode = new SelectedRoiNode(this.getRoiContextManager());
		}
		return this.selectedRoiGrObjNode;
	}

	@Override
	public final RoiEditorManager<IIbstViewParam> getRoiEditorManager() {
		if (roiEditorManager == null){
			roiEditorManager = new RoiEditorManager<>(getRoiEditorContributor());
		}
		return roiEditorManager;
	}
	
	// ===============================================================
	// Datasets
	// ===============================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IIBSTSrcNode getSourceNode() {
		if (srcNode == null) {
			// Every other builder reaches the source through this getter, so buildSourceNode must
			// not call any getter that needs the source.
			srcNode = buildSourceNode();
		}
		return srcNode;
	}

	/**
	 * Construction du node de source IBST
	 * @return
	 */
	protected abstract IIBSTSrcNode buildSourceNode();

	// ===============================================================
	// Autres
	// ===============================================================


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IInstanceNode<IIbstSubset> getSubsetNode(int dim){

		assert (dim == 0 || dim == 1 || dim == 2 || dim == 3);

		if (ctrlSubsets != null && ctrlSubsets[dim] != null){
			return ctrlSubsets[dim];
		}
		if (ctrlSubsets == null){
			ctrlSubsets = new IInstanceNode[6];
		}
		ctrlSubsets[dim] = buildSubsetNode(dim);
		return ctrlSubsets[dim];
	}

	private IbstSubsetDimNode buildSubsetNode(int dim) {
		// Follows getCoordinateSystemNode(dim), so the subset follows the coordinate system chosen
		// for that dimension.
		return new IbstSubsetDimNode(this.getSourceNode(), this.getCurseurs(),this.getCoordinateSystemNode(dim), dim);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IRampColorMapNode getTofColorMapNode(){
		if(tofColorMapNode == null){
			tofColorMapNode = buildTofColorTable();
		}
		return tofColorMapNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IRampColorMapNode getDepthColorMapNode(){
		if(depthColorMapNode == null){
			depthColorMapNode = buildDepthColorTable();
		}
		return depthColorMapNode;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IRampColorMapNode getTablesCouleurs(){
		if (tabCol == null){
			tabCol = buildTableCouleurs();
		}
		return tabCol;
	}

	/**
	 * Construction  le noeud adapté aux type de données
	 * @return
	 */
	protected abstract IRampColorMapNode buildTofColorTable();
	
	/**
	 * Construction  le noeud adapté aux type de données
	 * @return
	 */
	protected abstract IRampColorMapNode buildDepthColorTable();

	/**
	 * Construction du tableau de couleur adapté aux donnees
	 * @return
	 */
	protected abstract IRampColorMapNode buildTableCouleurs();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IDoubleNode getTimeOffsetNode(){
		if (timeOffset == null){
			timeOffset = buildTimeOffset();
			getContextChangedNode().listenForChange(timeOffset);
		}
		return timeOffset;
	}

	/**
	 * Construction du noeud de l'offset en temps
	 * @return
	 */
	protected abstract IDoubleNode buildTimeOffset();

	/**
	 * Accessor to the node containing the groups afficheMaps
	 */
	@Override
	public final IGroupesNode getGroupesAffichesNode(){
		if (grAffichesNode == null){
			grAffichesNode = buildGroupesAffichesNode();
		}
		return grAffichesNode;
	}

	protected IGroupesNode buildGroupesAffichesNode(){
		return new GroupesAffichesNode(
				this.getSeg3DNode(),
				this.getGestGroupesParamNode(),
				this.getValeurChampsInd3DNode());
	}

	/**
	 * Accessor to the node containing the groups management params
	 */
	@Override
	public final GestGroupesParamNode getGestGroupesParamNode(){
		if (gestGroupesParamNode == null){
			gestGroupesParamNode = buildGestGroupParamNode();
		}
		return gestGroupesParamNode;
	}

	/**
	 * Construction du node de parametres pour la gestion
	 * @return
	 */
	protected GestGroupesParamNode buildGestGroupParamNode() {
		final INoeudCritere arbreCriteres = ArbreCriteresFactory.getArbreCritere();
		final IFeuilleCritere critereDefaut =
				ArbreCriteresFactory.getFeuilleCritereDefaut();
		final GestGroupesParamNode gestGroupesParamNode =
				new GestGroupesParamNode(arbreCriteres, critereDefaut);
		return gestGroupesParamNode;
	}

	/**
	 * Accessor to the node containing
	 * the association between groups and segments
	 */
	@Override
	public final IbstInfosGroupesNode getInfosGroupesNode(){
		if (infosGroupesNode == null){
			infosGroupesNode = buildInfosGroupesNode();
		}	
		return infosGroupesNode;
	}

	/**
	 * Builder of the infos node of groups
	 */
	protected IbstInfosGroupesNode buildInfosGroupesNode() { 
		return new IbstInfosGroupesNode(
				this.getInfosNappeSet3DNode(), 
				this.getSourceNode());
	}

	/**
	 * Accessor to the node containing
	 * informations for groups search in nappe sets
	 */
	@Override
	public final IbstInfosNappeSet3DNode getInfosNappeSet3DNode(){
		if (infosNappeSet3DNode == null){
			infosNappeSet3DNode = buildInfosNappeSet3DNode();
		}
		return infosNappeSet3DNode;
	}

	/**
	 * Builder of the infos node of nappe sets
	 */
	protected IbstInfosNappeSet3DNode buildInfosNappeSet3DNode(){ 
		return new IbstInfosNappeSet3DNode(
				this.getSourceNode(), 
				this.getParamDimsSeg3DNode(),
				this.getCurseurs());
	}
	
	/**
	 * Accessor to the node retrieving the nappe number
	 */
	@Override
	public final IIntegerNode getNappeNumNode(){
		if (nappeNumNode == null){ 
			nappeNumNode = buildNappeNumNode();
		}
		return nappeNumNode;
	}

	/**
	 * Builder of the nappe number
	 */
	protected NappeNumNode buildNappeNumNode(){ 
		return new NappeNumNode(
				this.getSourceNode(), 
				this.getCurseurs(),
				this.getParamDimsSeg3DNode());
	}
	
	/**
	 * Accessor to the node retrieving the nappe's set number
	 */
	@Override
	public final IIntegerNode getNappeSetNumNode(){
		if (nappeSetNumNode == null){
			nappeSetNumNode = buildNappeSetNumNode();
		}
		return nappeSetNumNode;
	}

	/**
	 * Builder of the nappe's set number
	 */
	protected IIntegerNode buildNappeSetNumNode(){ 
		return new NappeSetNumNode(
				this.getSourceNode(), 
				this.getCurseurs(),
				this.getParamDimsSeg3DNode());
	}
	
	/**
	 * Accessor to the node containing parameters
	 * of dimensions 3D according to the groups
	 * dimensions parameters and specimen quantities
	 */
	@Override
	public final ParamDimsSeg3DNode getParamDimsSeg3DNode(){
		if (paramDimsSeg3DNode == null){
			paramDimsSeg3DNode = buildParamDimsSeg3DNode();
		}
		return paramDimsSeg3DNode;
	}

	/**
	 * Builder of the node containing parameters
	 * of 2D nappes dimensions
	 */
	protected ParamDimsSeg3DNode buildParamDimsSeg3DNode() {
		// Builds the segmentation parameters and the isTirFixe validity node first if needed. None
		// of their shown builders asks for this node.
		Seg3DParamNode seg3DParamNode =
				this.getSeg3DParamNode();
		IIntegerNode typeSeg2DParamNode =
				seg3DParamNode.getTypeSeg2DParamNode();
		IIntegerNode dimensionDyParamNode = 
				seg3DParamNode.getDimensionDyParamNode();
		IBooleanNode validiteIsTirFixeNode = this.getValiditeIsTirFixeNode();
		IBooleanNode isTirFixeNode = seg3DParamNode.getIsTirFixeNode();
		return new ParamDimsSeg3DNode(
			this.getSegmentationInitialiseeNode(),
			typeSeg2DParamNode,
			dimensionDyParamNode,
			validiteIsTirFixeNode,
			isTirFixeNode,
			this.getSourceNode());
	}

	/**
	 * Accessor to the node donnant le
	 * segment 3D
	 */
	@Override
	public final ISeg3DNode getSeg3DNode(){
		if (seg3DNode == null){
			seg3DNode = buildSeg3DNode();
		}
		return seg3DNode;
	}

	/**
	 * Builder of the node giving the 3D segment
	 * @return
	 */
	protected ISeg3DNode buildSeg3DNode(){
		// Needs the 2D field values, which reach the groups info, the nappe-set info and
		// getParamDimsSeg3DNode. All of these must be buildable before the 3D segment.
		return new IbstSeg3DNode(
				this.getSeg3DParamNode(),
				this.getSourceNode(),
				this.getValeurChampsInd2DNode(),
				this.getCurseurs(),
				this.getParamDimsSeg3DNode(),
				this.getInfosNappeSet3DNode(),
				this.getValiditeIsTirFixeNode());
	}

	
	/**
	 * Accessor to the segmentation initialization node
	 */
	@Override
	public final IValueNode<Boolean> getSegmentationInitialiseeNode(){
		if (this.segmentationInitialiseeNode == null){
			this.segmentationInitialiseeNode = this.buildSegmentationInitialiseeNode();
        }
		return this.segmentationInitialiseeNode;
	}

	/**
	 * Builder of the initialization node for segmentation
	 * @return
	 */
	protected IValueNode<Boolean> buildSegmentationInitialiseeNode(){
		// Starts false. The same instance is shared by the 3D segmentation parameters, the
		// dimension list and the dimension parameters, so all of them see one initialisation
		// state.
		return new ValueNode<Boolean>(false);
	}
	
	/**
	 * Accessor to the node giving the value
	 * of the group fields in 1D
	 */
	@Override
	public final ValeurChampsInd1DNode getValeurChampsInd1DNode(){
		if (valeurChampsInd1DNode == null){
			valeurChampsInd1DNode = new ValeurChampsInd1DNode(
					this.getInfosGroupesNode());
		}
		return valeurChampsInd1DNode;
	}

	/**
	 * Accessor to the node giving the value
	 * of the group fields in 2D
	 */
	@Override
	public final ValeurChampsInd2DNode getValeurChampsInd2DNode(){
		if (valeurChampsInd2DNode == null){
			valeurChampsInd2DNode = new ValeurChampsInd2DNode(
					this.getInfosGroupesNode());
		}
		return valeurChampsInd2DNode;
	}
	
	/**
	 * Accessor to the node giving the value
	 * of the group fields in 3D
	 */
	@Override
	public final ValeurChampsInd3DNode getValeurChampsInd3DNode(){
		if (valeurChampsInd3DNode == null){
			valeurChampsInd3DNode = buildValeurChampsInd3DNode();
		}
		return valeurChampsInd3DNode;
	}

	/**
	 * Builder of the node giving the value
	 * of 3D group fields
	 */
	protected ValeurChampsInd3DNode buildValeurChampsInd3DNode(){
		return new ValeurChampsInd3DNode(
				this.getInfosGroupesNode());
	}

	/**
	 * Accessor to the node containing the
	 * different parameters for 3D
	 * segmentation
	 */
	@Override
	public final Seg3DParamNode getSeg3DParamNode() {
		if (seg3DParamNode == null){
			final IListeCriteres2D listeCriteres =
					ListeCriteresFactory2D.getListeCritere();
			final IIBSTSrcNode srcNode = getSourceNode();
			final IValueNode<Boolean> segInitNode = getSegmentationInitialiseeNode();
			// segInitNode is passed twice so the dimension list and the parameters node share the
			// one initialisation flag.
			seg3DParamNode = new Seg3DParamNode(
					new ListeTypeSegParamNode(srcNode),
					listeCriteres,
					new ListeDimensionDyParamNode(srcNode, segInitNode),
					segInitNode,
					srcNode);
		}
		return this.seg3DParamNode;
	}

	/**
	 * Accessor to the validity
	 * node of isTirFixe
	 */
	@Override
	public final ValiditeIsTirFixeNode getValiditeIsTirFixeNode(){
		if (this.validiteIsTirFixeNode == null){
			// Reads its parameter nodes from the segmentation parameters, which are built first if
			// needed.
			TypeSegParamNode typeSeg2DParamNode =
					this.getSeg3DParamNode().getTypeSeg2DParamNode();
			DimensionDyParamNode dimensionDyParamNode = 
					this.getSeg3DParamNode().getDimensionDyParamNode();
			this.validiteIsTirFixeNode =
					new ValiditeIsTirFixeNode(
							this.getSourceNode(),
							typeSeg2DParamNode,
							dimensionDyParamNode);
		}
		return this.validiteIsTirFixeNode;
	}
	
	/**
	 * Accessor to selected groups
	 */
	@Override
	public final GroupeSegSelectionneNode getGroupeSegSelectionneNode(){
        if (this.gsSelNode == null) {
            this.gsSelNode = new GroupeSegSelectionneNode();
        }
        return this.gsSelNode;
    }

	/**
	 * Accessor to the field selection
	 * for groups, based on
	 * the valueNode
	 */
	@Override
	public final SelectionChampsGroupesNode
			getSelectionChampsGroupesNode() {
		if (selectionChampsGroupesNode == null) {
			selectionChampsGroupesNode =
					new SelectionChampsGroupesNode(
							GgIndication3D.getInstance(),
							getValeurChampsInd3DNode());
		}
		return selectionChampsGroupesNode;
    }

	/**
	 * Accessor to the field selection
	 * for points, based on
	 * the valueNode
	 */
	@Override
	public final SelectionChampsPointsNode
			getSelectionChampsPointsNode() {
		if (selectionChampsPointsNode == null) {
			selectionChampsPointsNode =
					new SelectionChampsPointsNode(
							GgIndication1D.getInstance(),
							getValeurChampsInd1DNode());
		}
		return selectionChampsPointsNode;
    }

	/**
	 * Accessor to the field selection
	 * for segs, based on
	 * the valueNode
	 */
	@Override
	public final SelectionChampsSegsNode
			getSelectionChampsSegsNode() {
		if (selectionChampsSegsNode == null) {
			selectionChampsSegsNode =
					new SelectionChampsSegsNode(
							GgIndication2D.getInstance(),
							getValeurChampsInd2DNode());
		}
		return selectionChampsSegsNode;
    }

	/**
	 * Accessor to the asynchronous
	 * sort parameters node of the
	 * 3D field values
	 */
	@Override
	public final TriChampsParamAsyncNode
			getTriChampsParamAsyncNode() {
		if (triChampsParamAsyncNode == null) {
			triChampsParamAsyncNode =
					new TriChampsParamAsyncNode(
							getValeurChampsInd3DNode());
		}
		return triChampsParamAsyncNode;
    }

	// ===============================================================
	// Vue limitée
	// ===============================================================

	@Override
	public final IIbstViewContext getLimitedViewContext() {
		if (limitedViewCtx == null){
			limitedViewCtx = buildLimitedViewContext();
		}
		return limitedViewCtx;
	}

	protected IbstLocalLimitViewContext buildLimitedViewContext() {
		// The limited view wraps this context.
		return new IbstLocalLimitViewContext(this);
	}

	@Override
	public final IDoubleRangeSetNode getQtesLimitsNode() {
		if (qteLimitsNode == null){
			qteLimitsNode = buildQtesLimitsNode();
		}
		return qteLimitsNode;
	}

	protected IDoubleRangeSetNode buildQtesLimitsNode() {
		IbstLocalLimitViewContext limitedViewContext = (IbstLocalLimitViewContext) getLimitedViewContext();
		// The quantity limits wrap the limited view's limit set, and getDimLimitsNode returns that
		// set unwrapped, so both follow the same limits. The cast holds because
		// buildLimitedViewContext returns an IbstLocalLimitViewContext.
		return new IbstQteLimitSetNode(limitedViewContext.getLimitSetNode());
	}

	@Override
	public final IDoubleRangeSetNode getDimLimitsNode() {
		if (dimLimitsNode == null){
			dimLimitsNode = buildDimLimitsNode();
		}
		return dimLimitsNode;
	}

	protected IDoubleRangeSetNode buildDimLimitsNode() {
		IbstLocalLimitViewContext limitedViewContext = (IbstLocalLimitViewContext) getLimitedViewContext();
		return limitedViewContext.getLimitSetNode();
	}


	// ===============================================================
	// Section Thickness
	// ===============================================================
	@Override
	public final IDoubleNode getSectionThicknessNode(int axis) {
	    // Axis ids follow the quantity indices of buildQteCurseurs: 17 X, 18 Y, 19 Z, 20 R, 22
	    // theta. Each thickness starts at 1 and theta at 0.1. Any other id gives null.
	    switch (axis) {
		case 17:
			if (xSectionThickness == null){
				xSectionThickness = new DoubleNode(1d);
			} 
			return xSectionThickness;
		case 18:
			if (ySectionThickness == null){
				ySectionThickness = new DoubleNode(1d);
			} 
			return ySectionThickness;
		case 19:
			if (zSectionThickness == null){
				zSectionThickness = new DoubleNode(1d);
			} 
			return zSectionThickness;
		case 20:
			if (rSectionThickness == null){
				rSectionThickness = new DoubleNode(1d);
			} 
			return rSectionThickness;
		case 22:
			if (thetaSectionThickness == null){
				thetaSectionThickness = new DoubleNode(1d/10d);
			} 
			return thetaSectionThickness;
		default:
			return null;
		}
	}


	// ===============================================================
	// AScan/FScan
	// ===============================================================
	@Override
	public final IAscanFscanContext getAscanFscanSrcCtx() {
		if (ascanFscanSrcCtx == null){
			ascanFscanSrcCtx = buildAscanFscanSrcCtx();
		}
		return ascanFscanSrcCtx;
	}

	/**
	 * Construction du noeud de la classe de contexte d'AscanFscan pour la source
	 * @return
	 */
	protected IAscanFscanContext buildAscanFscanSrcCtx() {
		IAscanFscanContext ascanFscanSrcCtx = new AFScanIbstSessionViewContext(this);
		return ascanFscanSrcCtx;
	}

	@Override
	public final IAscanFscanContext getAscanFscanVoieSrcCtx() {
		if (ascanFscanVoieSrcCtx == null){
			ascanFscanVoieSrcCtx = buildAscanFscanVoieSrcCtx();
		}
		return ascanFscanVoieSrcCtx;
	}

	/**
	 * Construction du noeud de la classe de contexte d'AscanFscan pour les voies de la source
	 * @return
	 */
	protected IAscanFscanContext buildAscanFscanVoieSrcCtx() {
		IAscanFscanContext ascanFscanVoieSrcCtx = new AFScanVoieIbstSessionViewContext(this);
		return ascanFscanVoieSrcCtx;
	}

	@Override
	public HtmlTreeNode getDataInfo(){
		// null means this context gives no data information.
		return null;
	}


	// ===============================================================
	// Menu contributeurs
	// ==============================================================
	@Override
	public final MenuManager<MouseEvent> getMenuContributor() {
		if (null == this.menuContributor){
			this.menuContributor = new MenuManager<>();
		}
		return this.menuContributor;
	}

	@Override
	public final IbstSegOperator getIbstSegOperator() {
		if (null == ibstSegOperator) {
			ibstSegOperator = new IbstSegOperator(this);
		}
		return ibstSegOperator;
	}

	/**
	 * Changer le dictionnaire de contributors externes
	 * @param entries les contributors externes
	 */
	public static void setContributorDictionary(MenuContributorDictionary.Entry[] entries) {
		// Static, so one dictionary serves every context. Only contexts whose
		// addExternalContributors runs after this call receive the entries.
		contributorDictionnary = new MenuContributorDictionary(entries);
	}

	@Override
	public final void addExternalContributors() {

		// Does nothing until setContributorDictionary has been called.
		if(null!=contributorDictionnary){
			ArrayList<AMenuContributor<MouseEvent>> ls=contributorDictionnary.getContributors(this);

			for (AMenuContributor<MouseEvent> menuContributor:ls) {
				this.getMenuContributor().addChild(menuContributor);
			}
		}
	}

	// ===============================================================
	// Curseur FScan
	// ===============================================================
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final IValueNode<Boolean> isFscanCursorsVisibleNode(){
		if (isFscanCursorsVisible == null){
			isFscanCursorsVisible = buildFscanCursorsVisibleNode();
		}
		return isFscanCursorsVisible;
	}

	/**
	 * Construction du node donnant la visibilite du curseur Fscan
	 * @return
	 */
	protected IValueNode<Boolean> buildFscanCursorsVisibleNode() {
		return new ValueNode<Boolean>(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setFscanCursorsVisible(Object parent, boolean visible){
		// parent is not used.
		isFscanCursorsVisibleNode().setValue(visible);
	}

	// ===============================================================
	// RayPath
	// ===============================================================
	@Override
	public final IbstRayPathOptionsContext getRayPathOptionsContext() {
		if (ibstOptionsTrajet == null) {
			try {
				// Registered with the context change node only when the build succeeds.
				ibstOptionsTrajet = IbstRayPathOptionsContext.build(this.getSourceNode(), this.getCurseurs(),this.getExternalServicesProvider(),isSimulatedData());
				getContextChangedNode().listenForChange(ibstOptionsTrajet.getChangeNode());
			} catch (PropertyVetoException e) {
				// On a veto the field stays null, so this call returns null and the next call
				// tries again.
				logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
			}
		}
		return ibstOptionsTrajet;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final RayPath3DNode getRayPath3DNode() {
		if (null == rayPath3DNode) {
			rayPath3DNode = this.buildRayPath3DNode();
		}
		return rayPath3DNode;
	}

	@Override
	public final RayPath3DNode getRayPath3DNode2() {
		if (null == rayPath3DNode2) {
			rayPath3DNode2 = this.buildRayPath3DNode2();
		}
		return rayPath3DNode2;
	}
	
	
	protected RayPath3DNode buildRayPath3DNode() {
		// Uses cursor slots 0 to 4. Each getCurseurs() call clones the array, but all of them hold
		// the same nodes.
		return new RayPath3DNode(this.getSourceNode(), this.getCurseurs()[0], 
				this.getCurseurs()[1], this.getCurseurs()[2], this.getCurseurs()[3], this.getCurseurs()[4]);
	}

	protected RayPath3DNode buildRayPath3DNode2() {
		// Same as the primary ray path, but driven by the secondary cursor set.
		return new RayPath3DNode(this.getSourceNode(), this.getCurseurs2()[0], 
				this.getCurseurs2()[1], this.getCurseurs2()[2], this.getCurseurs2()[3], this.getCurseurs2()[4]);
	}
	
	
	// ==============================================================
	// Graphique interactions
	// ==============================================================
	@Override
	public GraphicController.AAccessorNode getAccessorNode(final EIbstTypeView typeView) {
		if (null == accessorNodeProvider) {
			accessorNodeProvider = AccessorNodeProvider.build(this);
		}
		return accessorNodeProvider.getAccessorNodeFor(typeView);
	}

	// ==============================================================
	// Persistence de donnees
	// ==============================================================
	@Override
	public final void loadCache(final File repository) {

		// The accessor provider reads the repository only if it does not exist yet. If
		// getAccessorNode already built one, its stored state is not reloaded here.
		if (null == accessorNodeProvider) {
			accessorNodeProvider = AccessorNodeProvider.build(this, repository, this.hasVoies()?PREFIX_CHANNELS:PREFIX_SUM);
		}
		try {
			final IIBSTSrcNode cNode = getSourceNode();
			// The prefix must match the one saveCache uses: "Channels" when the source has voies,
			// "Sum" otherwise. A summed view and its channels view can therefore share one
			// repository.
			cNode.loadFrom(repository,this.hasVoies()?PREFIX_CHANNELS:PREFIX_SUM);

		}
		catch (IOException e){
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}

		// A summed view also loads its channels view, which stores under its own prefix.
		if(!this.hasVoies() && null!=this.getChannelsViewContext()) {
			getChannelsViewContext().loadCache(repository);
		}
	}

	@Override
	public final void saveCache(final File repository) {

		// Nothing is saved for accessors that were never built.
		if (null != accessorNodeProvider) {
			accessorNodeProvider.saveCache(repository, this.hasVoies()?PREFIX_CHANNELS:PREFIX_SUM);
		}
		try
		{
			final IIBSTSrcNode cNode = getSourceNode();
			cNode.saveTo(repository,this.hasVoies()?PREFIX_CHANNELS:PREFIX_SUM);
		}
		catch (IOException e){
			logger.log(Level.WARNING, errors.getString("errDataAccess"), e);
		}
		
		// Mirrors loadCache: a summed view also saves its channels view.
		if(!this.hasVoies() && null!=this.getChannelsViewContext()) {
			getChannelsViewContext().saveCache(repository);
		}
	}

	@Override
	public final DoubleNode getSeuilAlgoProjNode(){
		if (seuilAlgoProjNode == null){
			seuilAlgoProjNode = buildSeuilAlgoProjNode();
		}
		return seuilAlgoProjNode;
	}

	protected abstract DoubleNode buildSeuilAlgoProjNode();

	@Override
	public final CursorStateNode getCursorStateNode(){
		if(cursorStateNode == null) {
			cursorStateNode = buildCursorStateNode();
			getContextChangedNode().listenForChange(cursorStateNode);
		}
		return cursorStateNode;
	}

	protected CursorStateNode buildCursorStateNode() {
		// The cursor state starts on CursorState.ONE.
		return new CursorStateNode(CursorState.ONE);
	}

	/**
	 * Accesseur de l'angle du tir
	 */
	@Override
	public final IROValueNode<Double> getAngleOfShotNode(){
		if (angleOfTirNode == null){
			angleOfTirNode = buildAngleOfTirNode();
		}
		return angleOfTirNode;
	}

	/**
	 * Construction du noeud qui donne l'angle du tir courant
	 * @return
	 */
	private IROValueNode<Double> buildAngleOfTirNode() {
		// Follows the tir cursor (slot 3).
		return new ShotAngleNode(getSourceNode(), getCurseurs()[3]);
	}
	

	/**
	 * Acceder au node donnant le modele 3D du tofd
	 */
	@Override
	public final ITofdModelNode getTofdModelNode() {
		if (null == tofdModelNode) {
			tofdModelNode = buildTofdModelNode();
			getContextChangedNode().listenForChange(tofdModelNode);
		}
		return tofdModelNode;
	}
	
	/**
	 * Construction du tofdModel
	 * @return
	 */
	protected abstract ITofdModelNode buildTofdModelNode();
	
	/**
	 * donne le rendu de l'img
	 */
	@Override
	public final IValueNode<Icon> getIconNode() {
		// The icon manager is built on first use of any icon method.
		return getIconManager().getIconNode();
	}
	
	/**
	 * donne la couleur du rendu ou de l'icone pleine
	 */
	@Override
	public final Color getColorIcon() {
		return getIconManager().getColorIcon();
	}
	
	/**
	 * modifie la couleur du rendu ou de l'icone pleine
	 */
	@Override
	public final void changeColorIconNode(final Color color) {
		getIconManager().changeColorIconNode(color);
	}
	
	/**
	 * donne le manageur d'icones
	 * @return
	 */
	private IIconManager getIconManager() {
		if (iconManager == null) {
			iconManager = buildIconManager();
		}
		return iconManager;
	}
	
	

	/**
	 * Construction du manageur qui se charge de la gestion des icones
	 * @return
	 */
	protected abstract IIconManager buildIconManager();

	/**
	 * La classe des noeuds gérés par un contexte
	 *
	 */
	protected class ChangeNode extends ADataNode {

		protected ChangeNode() {
			super();
		}
		
		/**
		 * Exposes the inherited listenTo, so the context can register the nodes whose changes it
		 * reports.
		 */
		public void listenForChange(IDataNode node) {
			listenTo(node);
		}
		
	}
}
