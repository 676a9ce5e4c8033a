package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.DepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdSpecimenSpeedNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdToolsDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.frequency.FrequencyImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.ChannelUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.ShotUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.BasicCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.AtfmProfileShotCountNode;
import fr.pelnenia.impact.utils.ChannelCountNode;
import fr.pelnenia.impact.utils.ShotCountNode;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import java.util.logging.Logger;

/**
 * Création des différents noeuds du composant RéglageCurseurs
 */
public class CursorGrObjNodeManager {

	/**
	 * @uml.property  name="modelModeNode"
	 * @uml.associationEnd  
	 */
	private final INode<ModelMode> modelModeNode;

	/**
	 * @uml.property  name="selectedCursorKeyNode"
	 * @uml.associationEnd  
	 */
	private final INode<CursorKey> selectedCursorKeyNode;
	
	/**
	 * Crée une instance de PropertyCursorNode contenant la définition d'un curseur
	 * @param converterNode Correspond à sa dimension en valeur (ascan avec profil fm), index (amplitude, cif)
	 * @param cursorDelegate delegate qui integre les comportements spécifiques du curseurs (comportements de dessin)
	 * @return Une instance de PropertyCursorNode
	 */
	private static PropertyCursorNode<Double> createCursorNodeWithDelegate(final ICursorConverterNode<Double> converterNode, final CursorBehaviourUtil.ICursorDelegate cursorDelegate){
		return new PropertyCursorNode<Double>(Double.class, converterNode) {
			@Override
			public CursorBehaviourUtil.ICursorDelegate getDelegate() {
				return cursorDelegate;
			}
			@Override
			public int increment(final int step) {
				final int val = super.increment(step);
				// The base class moves the index first. The new index is then converted forward to
				// a value and sent to the delegate, so the drawing follows the step. The base
				// return value is passed through unchanged.
				cursorDelegate.changeValue((Number) this.getIndexConverterNode().getValue().convertForward(getIndexNode().getValue()));
				return val;
			}
			@Override
			public int decrement(final int step) {
				final int val = super.decrement(step);
				// This is the same forward conversion as in increment, so a decrement also
				// refreshes the delegate.
				cursorDelegate.changeValue((Number) this.getIndexConverterNode().getValue().convertForward(getIndexNode().getValue()));
				return val;
			}
		};
	}
	
	/**
	 * Crée un noeud unité du curseur d'incrément
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @param trajectoryNode Une trajectoire
	 * @param transducerReferenceNode Référence du capteur utilisé
	 * @return Une instance, nouvellement créée, de ScanningUnitNode
	 */
	private static IImpactUnitNode createIncrementCursorUnitNode(final PreferencesNode preferencesNode, final MotionTrajectoryNode trajectoryNode, final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, final RafaleNode rafaleNode){
		// The increment cursor uses the trajectory's second axis with 1, while the scan cursor
		// uses the first axis with 0. Swapping them would exchange the two cursors' units. The
		// piece node is read from the global context at creation time.
		return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), trajectoryNode.getSecondAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 1);
	}
	
	/**
	 * Crée un noeud unité du curseur de scan
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @param trajectoryNode Une trajectoire
	 * @param transducerReferenceNode Référence du capteur utilisé
	 * @return Une instance, nouvellement créée, de ScanningUnitNode
	 */
	private static IImpactUnitNode createScanCursorUnitNode(final PreferencesNode preferencesNode, final MotionTrajectoryNode trajectoryNode, final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, final RafaleNode rafaleNode){
		return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), trajectoryNode.getFirstAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 0);
	}
	
	/**
	 * Crée un noeud unité du curseur de tir
	 * @param trajectoryNode Une trajectoire
	 * @param transducerReferenceNode Référence du capteur utilisé
	 * @return Une instance, nouvellement créée, de AtfmProfileShotUnitNode ou de ShotUnitNode
	 */
	private static IImpactUnitNode createShotCursorUnitNode(final MotionTrajectoryNode trajectoryNode, final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, final RafaleNode rafaleNode, final int gateId){
		final TrajectoryAxisNode rasterAxisNode = trajectoryNode.getFirstAxisNode();

		// Gate id 30 selects the profile shot unit built on the calibration scan; every other gate
		// id uses the salvo's shot unit. The same test in createShotCursorConverterNode picks the
		// shot count, so both must stay in step.
		if(gateId == 30) {
			final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
			return new AtfmProfileShotUnitNode(balayageNode, rasterAxisNode, transducerReferenceNode);
		}
		
		return new ShotUnitNode(rafaleNode, rasterAxisNode, transducerReferenceNode);
	}
	
	/**
	 * Crée un noeud unité du curseur de voie
	 * @return Une instance, nouvellement créée, de ChannelUnitNode
	 */
	private static IImpactUnitNode createChannelCursorUnitNode(){
		return new ChannelUnitNode();
	}
	
	/**
	 * Crée un noeud unité du curseur de profondeur
	 * @param rafaleNode Une rafale
	 * @param gateId L'identifiant d'une porte en cours (Image ou porte)
	 * @param amplitudeModeNode Unité de l'A-scan
	 * @param depthUnitNode Profondeur
	 * @param raypathNode Chemin acoustique à comporter
	 * @param pieceNode Contient les caractéristiques de la pièce
	 * @return Une instance de DepthImpactUnitNode
	 */
	private static IImpactUnitNode createDepthUnitNode(final RafaleNode rafaleNode, final int gateId, final IRONode<EnumAscanUnit> amplitudeModeNode, final IRONode<EnumUnit> depthUnitNode, final PieceParametriqueNode pieceNode, final IRONode<RayPath3D> raypathNode, final IRONode<Integer> channelIndexNode, final IRONode<ModelMode> modelModeNode){
		// The TOFD depth unit applies only outside preparation/verification. In Relecture it is
		// built from the TOFD tools entry; in other modes it is built from the salvo's TOFD
		// calibration. Both use a specimen speed from the piece and the emitting transducer.
		if(ImpactTools.isTOFDMode(rafaleNode.getValue()) && !modelModeNode.getValue().isPrepVerif()){
			final SwitchedNumberNode<EnumTypeOnde, Double> speedNode = new TofdSpecimenSpeedNode(pieceNode, rafaleNode.getTransducerEmissionNode());
			if(!modelModeNode.getValue().isRelecture()){
				final CalibrationTofdConvNode calibTofdNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
				return new TofdDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), calibTofdNode, speedNode);
			}
			final TofdToolsMapNode toolsMapNode = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
			// The tools entry is looked up by the key (salvo property index, gateId, 0).
			final TofdToolsNode toolsNode = toolsMapNode.getElementNode(NodeFactory.getInstance().createExternalNode(new GateKey(rafaleNode.getPropertyIndexNode().getValue(), gateId, 0)));
			return new TofdToolsDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), toolsNode, speedNode);
		}
		if(modelModeNode.getValue().isPrepVerif()){
			// In preparation/verification the channel index is fixed at 0, and channelIndexNode is
			// ignored.
			return new DepthImpactUnitNode(pieceNode, amplitudeModeNode, depthUnitNode, raypathNode, NodeFactory.getInstance().createExternalNode(0));
		}
		return new DepthImpactUnitNode(pieceNode, amplitudeModeNode, depthUnitNode, raypathNode, channelIndexNode);
	}
	
	/**
	 * Crée un noeud unité du curseur d'amplitude
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @param rafaleNode Une rafale
	 * @param amplitudeRefNode Acquisition : Réference d'amplitude en Db
	 * @return Une nouvelle instance de AmplitudeImpactUnitNode
	 */
	private static IImpactUnitNode createAmplitudeUnitNode(final PreferencesNode preferencesNode, final RafaleNode rafaleNode, final IRONode<Double> amplitudeRefNode){
		// TOFD salvos take their amplitude unit from the TOFD layout node; all others use the
		// standard one. The dB reference is the same in both cases.
		if(rafaleNode.getIsTofdNode().getValue()){
			return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitTOFDNode(), amplitudeRefNode);
		}
		return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode(), amplitudeRefNode);
	}
	
	/**
	 * Crée un noeud unité du curseur de fréquence
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @return Une nouvelle instance de FrequencyImpactUnitNode
	 */
	private static IImpactUnitNode createFrequencyUnitNode(final PreferencesNode preferencesNode){
		// The frequency unit is always megahertz, held in a fixed external node.
		return new FrequencyImpactUnitNode(NodeFactory.getInstance().createExternalNode(EnumUnit.MEGAHERZ));
	}
	
	/**
	 * Crée le noeud convertisseur de valeur et index pour le noeud du curseur des tirs
	 * @param gateId L'identifiant d'une porte en cours (Image ou porte)
	 * @param motionNode Paramètre de trajectoire
	 * @param rafaleNode Une rafale
	 * @return Une nouvelle instance de BasicCursorConverterNode, dont le nombre de tirs dépend du mode courant
	 */
	private static ICursorConverterNode<Double> createShotCursorConverterNode(final IRONode<ModelMode> modelMode, final MotionNode motionNode, final RafaleNode rafaleNode, final int gateId, final boolean isSnaphot){
		IRONode<Integer> shotCountNode;
		
		if(gateId == 30) {
			shotCountNode = new AtfmProfileShotCountNode(rafaleNode);
		} else{ 
			// The shot count is fixed at 1 in preparation/verification, in Bart, and in Relecture
			// on a carto setup when not a snapshot. In those cases the cursor has a single
			// position. Otherwise the count follows the salvo.
			if(modelMode.getValue().isPrepVerif() || modelMode.getValue().isBart() || (modelMode.getValue() == ModelMode.Relecture && ImpactTools.isCarto(rafaleNode.getTransducerEmissionNode().getValue(), motionNode.getTrajectoryNode().getValue(), rafaleNode.getValue()) && !isSnaphot)){
				shotCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
			}else{
				shotCountNode = new ShotCountNode(rafaleNode);
			}
		} 
		return new BasicCursorConverterNode(shotCountNode);
	}
	
	/**
	 * Crée le noeud convertisseur de valeur et index pour le noeud du curseur de voies
	 * @param modelModeNode Mode modéle courant
	 * @param rafaleNode Une rafale
	 * @return Une nouvelle instance de BasicCursorConverterNode, dont le nombre de voies dépend du mode courant
	 */
	private static ICursorConverterNode<Double> createChannelCursorConverterNode(final INode<ModelMode> modelModeNode, final RafaleNode rafaleNode){
		IRONode<Integer> channelCountNode;
		// In preparation/verification or Bart, the count comes from the current transducer in the
		// global context, not from the salvo. TRL and pitch-catch transducers count twice their
		// elements, for example 32 elements give 64 channels.
		if(modelModeNode.getValue().isPrepVerif() || modelModeNode.getValue().isBart()){
			final Transducer transducer = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue();
			if(ImpactTools.isTRL(transducer) || ImpactTools.isPitchCatch(transducer)){
				channelCountNode = NodeFactory.getInstance().createExternalNode(2*ImpactTools.computeNbElements(transducer));
			}else{
				channelCountNode = NodeFactory.getInstance().createExternalNode(ImpactTools.computeNbElements(transducer));
			}
		}else{
			channelCountNode = new ChannelCountNode(rafaleNode.getTransducerEmissionNode());
		}
		return new BasicCursorConverterNode(channelCountNode);
	}
	
	/**
	 * Crée le convertisseur de données entre index et valeur
	 * @param cursorConverterNode contient les convertisseur entre index et valeurs
	 * @return Une nouvelle instance de IBidirectionalDataConverter<Integer, Double>
	 */
	private IBidirectionalDataConverter<Integer, Double> createDataConverter(final ICursorConverterNode<Double> cursorConverterNode){
		return new IBidirectionalDataConverter<Integer, Double>() {		
			@Override
			public Integer getRawValue(final Double value) {
				// The casts expect the converter to return an Integer in reverse and a Double
				// forward; any other type throws ClassCastException. The converter is read again
				// on each call, so it follows changes of the converter node.
				return (Integer) cursorConverterNode.getValue().convertReverse(value);
			}	
			@Override
			public Double getConvertedValue(final Integer index) {
				return (Double) cursorConverterNode.getValue().convertForward(index);
			}
		};
	}
	
	/**
	 * Crée un noeud de priorité servant à discriminer les priorité des curseurs pour l'afficheur
	 * @param selectedKeyNode Clé du curseur sélectionné
	 * @param cursorIndex Indice d'un curseur.
	 * @return Une nouvelle instance de AComputeNode<Integer>
	 */
	private static IRONode<Integer> createPriorityNode(final IRONode<CursorKey> selectedKeyNode, final int cursorIndex, final int selectedPriority, final int unSelectedPriority){
		return new AComputeNode<Integer>(Integer.class) {
			{
				// The priority is recomputed whenever the selected key changes.
				addDependency(selectedKeyNode);
			}
			@Override
			protected Integer computePropertyValue() {
				// With no selection the priority is 1, whatever values were passed for
				// selectedPriority and unSelectedPriority.
				if(selectedKeyNode.getValue() == null){
					return 1;
				}
				// Only the cursor index is compared, so every cursor sharing the selected index
				// receives selectedPriority, whatever its type, salvo or gate.
				return cursorIndex == selectedKeyNode.getValue().getCursorIndex() ? selectedPriority : unSelectedPriority;
			}
		};
	}
	
	/**
	 * Noeud de sélection d'un curseur dans l'écorché
	 * @uml.dependency   supplier="fr.pelnenia.impact.presenter.controle.relecture.PropertyCursorNode"
	 */
	private static class CursorSelectedNode extends ANode<Boolean> {

		/**
		 * Noeud de clé du curseur sélectionné
		 */
		private final INode<CursorKey> selectedCursorKeyNode;
		
		/**
		 * Clé du curseur à controller (sélectionné ou non)
		 */
		private final CursorKey cursorKey;
		
		/**
		 * Mode d'édition
		 * @uml.property  name="editionModeNode"
		 * @uml.associationEnd  
		 */
		private final INode<EditionMode> editionModeNode;
		
		public CursorSelectedNode(final INode<CursorKey> selectedCursorKeyNode, final CursorKey cursoKey, final INode<EditionMode> editionModeNode) {
			super(Boolean.class);
			this.selectedCursorKeyNode = selectedCursorKeyNode;
			this.cursorKey = cursoKey;
			this.editionModeNode = editionModeNode;
			// The node is recomputed only when the selected key changes. The preferences and the
			// current salvo read in the getter are not dependencies.
			addDependency(selectedCursorKeyNode);
		}

		@Override
		protected IPropertyManager<Boolean> createPropertyManager() {
			return new IPropertyManager<Boolean>() {
				@Override
				public Boolean getPropertyValue() {
					
					// With no selected key, no cursor counts as selected.
					if(selectedCursorKeyNode.getValue() == null){
						return false;
					}
					
					final EnumAscanUnit ascanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
					Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
					boolean isBalayageATFM = ImpactTools.isBalayageATFM(rafale);
					boolean isBalayageFtp = ImpactTools.isBalayageFTP(rafale);
					
					// The cursor index must always match; each case adds the fields that must
					// match for that type.
					boolean selected = cursorKey.getCursorIndex() == selectedCursorKeyNode.getValue().getCursorIndex();
					
					switch (cursorKey.getCursorType()) {
						case Amplitude:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Channel:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Shot:
						case ShotAngle:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							// Shot and ShotAngle are interchangeable: a selected key of either
							// type matches a key of either type when salvo and index agree.
							selected &= (selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Shot || selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.ShotAngle);
							break;
						case Scan:
						// Scan and Increment ignore salvo and gate; only the type and cursor index
						// must match.
						case Increment:
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Depth:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
							// A Depth key also matches a selected Soundpath key when the A-scan
							// unit is TRUEDEPTH or the current salvo has an ATFM or FTP scan. This
							// mirrors setPropertyValue, which stores a Soundpath key whenever a
							// Depth cursor is selected under those same conditions. Both places
							// must change together.
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || ((ascanUnit == EnumAscanUnit.TRUEDEPTH || isBalayageATFM || isBalayageFtp) && (selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Soundpath));
							break;
						case Distance:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Soundpath:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							// This is the reverse of the Depth case: a Soundpath key matches a
							// selected Depth key under the same conditions. Unlike Depth, the skew
							// id is not compared here.
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || ((ascanUnit == EnumAscanUnit.TRUEDEPTH || isBalayageATFM || isBalayageFtp) && (selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Depth));
							break;
						case Frequency:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						// Any other type matches on cursor index alone.
						default:
							break;
					}
					return selected;
				}
				@Override
				public void setPropertyValue(final Boolean value) {
					// Only true changes the selection. False leaves it as is, so a cursor is
					// deselected only by selecting another key.
					if(value){
						CursorKey cursorKeyLocal ;
						final Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
						// Under TRUEDEPTH or an ATFM/FTP scan, selecting a Depth cursor stores a
						// Soundpath key instead. That key keeps the same salvo, gate, skew and
						// index, so the Depth branch of the getter still reports this cursor as
						// selected.
						if((cursorKey.getCursorType() == EnumDimension.Depth) && ((DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH) || (ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale)))){
							cursorKeyLocal = new CursorKey(cursorKey.getSalvoId(), cursorKey.getGateId(), cursorKey.getSkewId(), EnumDimension.Soundpath, cursorKey.getCursorIndex());
						} else {
							cursorKeyLocal = cursorKey;
						}
						selectedCursorKeyNode.setValue(cursorKeyLocal);
						generateLogSelectedCursorKey(cursorKeyLocal, "Analysis_Service_Cursor_Selected");
					}
				}

				
			};
		}
		
		@Override
		public void close() {
			super.close();
		}
		
		private void generateLogSelectedCursorKey(CursorKey selectedCursorKey, String commandName) {
			Logger logger = Logger.getLogger("");
			// The line is written at INFO to the root logger, in the form "COMMAND <name>
			// java.lang.String <key> TIME <epoch ms>".
			logger.info("COMMAND "+ commandName + " " + String.class.getName() + " " + this.generateStringFromCursorKey(selectedCursorKey) + " " + "TIME " + System.currentTimeMillis());
		}
		
		private String generateStringFromCursorKey(CursorKey cursorKey) {
			StringBuilder  cursorKeySb = new StringBuilder();
			
			// The fields are written as salvo, gate, type, index, skew, each followed by ';'
			// including the last, for example "2;5;Depth;0;1;".
			cursorKeySb.append(cursorKey.salvoId).append(";");
			cursorKeySb.append(cursorKey.gateId).append(";");
			cursorKeySb.append(cursorKey.cursorType).append(";");
			cursorKeySb.append(cursorKey.cursorIndex).append(";");
			cursorKeySb.append(cursorKey.skewId).append(";");
			
			return cursorKeySb.toString();
		}
		
	}
}
