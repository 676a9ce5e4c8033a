/*
 * Collects, for several calculations on the configuration node tree, the nodes whose values feed
 * them. Each method takes a root node, follows fixed getter chains down to the relevant child
 * nodes and appends them in a fixed order. Most methods return a new ArrayList of IRONode that the
 * caller owns and may change; the gate method returns an array of INode instead. Some lists are
 * built from others: the tee weld list joins four sub-lists, the beam reference list joins the
 * transducer length and wedge lists, and the SEE list starts with the TFM zone list. The methods
 * keep no state, but the focusing list also reads the global context.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.FirFilterNode;
import fr.pelnenia.impact.core.node.model.FirParametersNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Balayage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls are independent and can be made in any order.
 */
public final class DependenciesTools {
	
	
	
	//Décalages géométriques liés au moteur de mouvement
	public static List<IRONode<?>> getAcquisitionOffsetDependencies(RafaleNode noeudRafaleCourant, MotionNode MotionNode) {
		// Eight entries, in order: group scan and index offsets, the trajectory orientation, then
		// the index, scan and orientation offsets of the reference entry looked up by the burst's
		// emission transducer, then that transducer's positioning offset and inspection face.
		// Nothing is null-checked, so if any getter in these chains returns null the call throws
		// NullPointerException.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		liste.add(MotionNode.getReferencesNode().getGroupReferenceNode().getScanOffsetNode());
		liste.add(MotionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode());
		liste.add(MotionNode.getTrajectoryNode().getOrientationNode());
		// The transducer reference map is looked up three times, each time with the same emission
		// transducer node as key, once per offset taken from the entry.
		liste.add(MotionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(noeudRafaleCourant.getTransducerEmissionNode()).
				getIndexOffsetNode());
		liste.add(MotionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(noeudRafaleCourant.getTransducerEmissionNode()).
				getScanOffsetNode());
		liste.add(MotionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(noeudRafaleCourant.getTransducerEmissionNode()).
				getOrientationNode());
		// These last two entries come from the transducer itself rather than from the motion
		// references.
		liste.add(noeudRafaleCourant.getTransducerEmissionNode().getTransducerPositionningNode().getOffsetNode());
		liste.add(noeudRafaleCourant.getTransducerEmissionNode().getTransducerPositionningNode().getEnumInspectionFaceNode());
		return liste;
	}
	
	//Trajectoire de sondage
	public static List<IRONode<?>> getTrajectoryDependencies(MotionTrajectoryNode motionTrajectoryNode) {
		// Both variants of each axis are added unconditionally, without checking which one the
		// axis uses: time and encoded for the first axis, increment and encoded for the second,
		// giving 2 + 3 + 3 + 3 = 11 nodes.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		
		//1er Axe
		TrajectoryAxisNode trajAxisNode = motionTrajectoryNode.getFirstAxisNode();
		//acces à l'axe de trajectoire de type temps
		TrajectoryTimeAxisNode trajTimeAxisNode = trajAxisNode.getTimeAxisNode();
		// The time axis contributes only its duration and step; unlike the other axis kinds it has
		// no start or end entry.
		liste.add(trajTimeAxisNode.getDurationNode());
		liste.add(trajTimeAxisNode.getStepNode());
		//acces à l'axe de trajectoire de type encodeur
		TrajectoryEncodedAxisNode trajEncodedAxisNode = trajAxisNode.getEncodedAxisNode();
		liste.add(trajEncodedAxisNode.getStartNode());
		liste.add(trajEncodedAxisNode.getEndNode());
		liste.add(trajEncodedAxisNode.getStepNode());

		//2ème Axe
		TrajectoryAxisNode trajAxisNode2 = motionTrajectoryNode.getSecondAxisNode();
		//acces à l'axe de trajectoire de type incrément
		TrajectoryIncrementAxisNode trajIncrementAxisNode = trajAxisNode2.getIncrementAxisNode();
		// The second axis uses the increment variant where the first axis uses the time variant;
		// both axes add their encoded variant.
		liste.add(trajIncrementAxisNode.getStartNode());
		liste.add(trajIncrementAxisNode.getEndNode());
		liste.add(trajIncrementAxisNode.getStepNode());
		//acces à l'axe de trajectoire de type encodeur
		TrajectoryEncodedAxisNode trajEncodedAxisNode2 = trajAxisNode2.getEncodedAxisNode();
		liste.add(trajEncodedAxisNode2.getStartNode());
		liste.add(trajEncodedAxisNode2.getEndNode());
		liste.add(trajEncodedAxisNode2.getStepNode());
		return liste;		
	}

	//Décalages géométriques liés à l'analyse
	public static List<IRONode<?>> getAnalysisOffsetDependencies(RafaleNode noeudRafaleCourant, AnalysisOffsetNode analysisOffsetNode) {
		// Same shape as the acquisition offset list but with seven entries: the references come
		// from analysisOffsetNode instead of the motion node, and there is no trajectory
		// orientation.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		liste.add(analysisOffsetNode.getGroupReferenceNode().getScanOffsetNode());
		liste.add(analysisOffsetNode.getGroupReferenceNode().getIndexOffsetNode());
		liste.add(analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(noeudRafaleCourant.getTransducerEmissionNode()).
				getIndexOffsetNode());
		liste.add(analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(noeudRafaleCourant.getTransducerEmissionNode()).
				getScanOffsetNode());
		liste.add(analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(noeudRafaleCourant.getTransducerEmissionNode()).
				getOrientationNode());
		// As in the acquisition list, the positioning offset and inspection face are read from the
		// burst's emission transducer.
		liste.add(noeudRafaleCourant.getTransducerEmissionNode().getTransducerPositionningNode().getOffsetNode());
		liste.add(noeudRafaleCourant.getTransducerEmissionNode().getTransducerPositionningNode().getEnumInspectionFaceNode());
		return liste;
	}

	//Noeud pièce type T
	public static List<IRONode<?>> getPieceTeeWeldDependencies(PieceTeeWeldNode pieceTeeWeldNode) {
		// Seven geometry nodes of the tee piece: the angle, the four lengths L1 to L4, then E1 and
		// E2.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		liste.add(pieceTeeWeldNode.getAngleNode());
		liste.add(pieceTeeWeldNode.getL1Node());
		liste.add(pieceTeeWeldNode.getL2Node());
		liste.add(pieceTeeWeldNode.getL3Node());
		liste.add(pieceTeeWeldNode.getL4Node());
		liste.add(pieceTeeWeldNode.getE1Node());
		liste.add(pieceTeeWeldNode.getE2Node());
		return liste;
	}
	
	//Noeud soudure type T
	public static List<IRONode<?>> getTeeWeldDependencies(TeeWeldNode teeWeldNode) {
		// Joins the four sub-lists in the order back strip 1, back strip 2, chamfer 1, chamfer 2,
		// then adds the E node: 3 + 3 + 3 + 3 + 1 = 13 entries. Changing a sub-list method changes
		// this list too.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		liste.addAll(getTeeWeldgetBackStrip1Dependencies(teeWeldNode));
		liste.addAll(getTeeWeldgetBackStrip2Dependencies(teeWeldNode));
		liste.addAll(getTeeWeldChamfer1Dependencies(teeWeldNode));
		liste.addAll(getTeeWeldChamfer2Dependencies(teeWeldNode));
		liste.add(teeWeldNode.getENode());
		return liste;
	}
	
	public static List<IRONode<?>> getTeeWeldgetBackStrip1Dependencies(TeeWeldNode teeWeldNode) {
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		// The back strip node itself is listed ahead of its L and H children.
		liste.add(teeWeldNode.getBackStrip1Node());
		liste.add(teeWeldNode.getBackStrip1Node().getLNode());
		liste.add(teeWeldNode.getBackStrip1Node().getHNode());

		return liste;
	}
	
	public static List<IRONode<?>> getTeeWeldgetBackStrip2Dependencies(TeeWeldNode teeWeldNode) {
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		// Same three entries as the first back strip, read from the second one.
		liste.add(teeWeldNode.getBackStrip2Node());
		liste.add(teeWeldNode.getBackStrip2Node().getLNode());
		liste.add(teeWeldNode.getBackStrip2Node().getHNode());

		return liste;
	}
	
	public static List<IRONode<?>> getTeeWeldChamfer1Dependencies(TeeWeldNode teeWeldNode) {
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		// The chamfer node is listed first, but A1 and HC1 are read directly from the tee weld
		// node, not from the chamfer node.
		liste.add(teeWeldNode.getTeeWeldChamfer1Node());
		liste.add(teeWeldNode.getA1Node());
		liste.add(teeWeldNode.getHC1Node());
		
		return liste;
	}
	
	public static List<IRONode<?>> getTeeWeldChamfer2Dependencies(TeeWeldNode teeWeldNode) {
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		// Mirrors the first chamfer with A2 and HC2, again taken from the tee weld node.
		liste.add(teeWeldNode.getTeeWeldChamfer2Node());
		liste.add(teeWeldNode.getA2Node());
		liste.add(teeWeldNode.getHC2Node());
		
		return liste;
	}
	
	//Noeud calibration focalisée
	public static List<IRONode<?>> getFocusingDependencies(CalibrationBalayageNode calibrationNode) {
		// Gathers inputs from all four sweep kinds, sectorial, electronic, compound and FTP,
		// without checking which one the sweep node is set to.
		BalayageNode<Balayage> balayageNode = calibrationNode.getBalayageNode();
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		
		//Paramètres modifiés dans Focalisation
		liste.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
		// Start and depth of the calibration itself come before the sweep parameters.
		liste.add(calibrationNode.getDepartNode());
		liste.add(calibrationNode.getProfondeurNode());
		
		//Balayage Sectoriel
			//Type onde
		liste.add(balayageNode.getBalayageSectorielNode().getTypeOndeNode());
			//Ouverture
		liste.add(balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getElementCountNode());
		// Both the standard aperture (element count, first element) and the custom aperture
		// (emission and reception element lists) are listed, whichever aperture mode is set.
		liste.add(balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getFirstElementNode());
		liste.add(balayageNode.getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getEmissionElementsNode());
		liste.add(balayageNode.getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getReceptionElementsNode());
			//Distribution des angles
		liste.add(balayageNode.getBalayageSectorielNode().getAngleDebutNode());
		liste.add(balayageNode.getBalayageSectorielNode().getAngleFinNode());
		liste.add(balayageNode.getBalayageSectorielNode().getPasAngulaireNode());
			//Focalisation
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode());
		liste.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode());
			//Désorientation
		liste.add(balayageNode.getBalayageSectorielNode().getDesorientationNode());
		liste.add(balayageNode.getBalayageSectorielNode().getDesorientationNode().getAngleDebutNode());
		liste.add(balayageNode.getBalayageSectorielNode().getDesorientationNode().getAngleFinNode());
		liste.add(balayageNode.getBalayageSectorielNode().getDesorientationNode().getPasAngulaireNode());
		
		//Balayage Electronique
		liste.add(balayageNode.getBalayageElectroniqueNode().getTypeOndeNode());
		liste.add(balayageNode.getBalayageElectroniqueNode().getOuvertureNode());
		liste.add(balayageNode.getBalayageElectroniqueNode().getAngleNode());		
		liste.add(balayageNode.getBalayageElectroniqueNode().getPremierElementNode());
		liste.add(balayageNode.getBalayageElectroniqueNode().getDernierElementNode());
		liste.add(balayageNode.getBalayageElectroniqueNode().getPasNode());		
		liste.add(balayageNode.getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode());

		
		//Balayage Compound
		liste.add(balayageNode.getBalayageCompoundNode().getTypeOndeNode());
		liste.add(balayageNode.getBalayageCompoundNode().getOuvertureNode());
		liste.add(balayageNode.getBalayageCompoundNode().getAngleDebutNode());
		liste.add(balayageNode.getBalayageCompoundNode().getAngleFinNode());
		liste.add(balayageNode.getBalayageCompoundNode().getPremierElementNode());
		liste.add(balayageNode.getBalayageCompoundNode().getDernierElementNode());
		liste.add(balayageNode.getBalayageCompoundNode().getResolutionNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationParcoursUTNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode());
		liste.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode());
		
		//FTP
		liste.add(balayageNode.getFTPNode().getTypeOndeNode());
		liste.add(balayageNode.getFTPNode().getOffsetXNode());
		liste.add(balayageNode.getFTPNode().getHauteurNode());
		liste.add(balayageNode.getFTPNode().getLargeurNode());
		liste.add(balayageNode.getFTPNode().getProfondeurNode());
		liste.add(balayageNode.getFTPNode().getTypeOndeNode());
		liste.add(balayageNode.getFTPNode().getBoostEnabledNode());
		liste.add(balayageNode.getFTPNode().getApertureNode());
		liste.add(balayageNode.getFTPNode().getFirstElementNode());
		liste.add(balayageNode.getFTPNode().getResolutionNode());
		liste.add(balayageNode.getFTPNode().getSizeModeNode());
		// The emission sweep parent is listed before the initial angle, final angle and angle step
		// of its sectorial sweep.
		liste.add(balayageNode.getFTPNode().getEmissionSweepNode());
		liste.add(balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getInitialAngleNode());
		liste.add(balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getFinalAngleNode());
		liste.add(balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getAngleStepNode());

		
		return liste;
	}
		
	//Noeud SEE
	public static List<IRONode<?>> getSEEDependencies(FTPNode ftpNode) {
		// Starts with the five TFM zone nodes, then adds mode, emission sweep, aperture, first
		// element, skew angle, boost flag and wave modification, then the sensitivity map and
		// three of its settings: 5 + 7 + 4 = 16 entries.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		//Noeud TFM Zone - FTP
		liste.addAll(getTFMZoneDependencies(ftpNode));
		
		//Balayage Sectoriel
			//Mode
		liste.add(ftpNode.getModeNode());
			//Distribution des angles
		liste.add(ftpNode.getEmissionSweepNode());
			//Ouverture
		liste.add(ftpNode.getApertureNode());
		// Aperture and first element are taken directly from the FTP node here, as in the FTP part
		// of the focusing list.
		liste.add(ftpNode.getFirstElementNode());
			//Angle oblique
		liste.add(ftpNode.getSkewAngleNode());
			//BoostEnabled
		liste.add(ftpNode.getBoostEnabledNode());
			//Modification de l'onde
		liste.add(ftpNode.getEmissionSweepNode().getSectorialSweepNode().getModificationNode());
		
		//Sensitivity Map
		liste.add(ftpNode.getSensitivityMapNode());		
		// Map resolution, reflector orientation and reflector type follow the sensitivity map node
		// itself.
		liste.add(ftpNode.getSensitivityMapNode().getMapResolutionNode());
		liste.add(ftpNode.getSensitivityMapNode().getReflectorOrientationNode());
		liste.add(ftpNode.getSensitivityMapNode().getReflectorTypeNode());

		
		return liste;
	}

	//Noeud TFM Zone - FTP
	public static List<IRONode<?>> getTFMZoneDependencies(FTPNode ftpNode) {
		// Five nodes describe the TFM zone: X offset, depth, height, width and origin.
		// getSEEDependencies reuses this list, so edits here also change that list.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		//Zone TFM
		liste.add(ftpNode.getOffsetXNode());
		liste.add(ftpNode.getProfondeurNode());
		liste.add(ftpNode.getHauteurNode());
		liste.add(ftpNode.getLargeurNode());
		liste.add(ftpNode.getOriginNode());
		
		return liste;
	}

	//Dependances Beam Reference
	public static List<IRONode<?>> getTransducerBeamReferenceDependencies(TransducerNode transducerNode) {
		// Lists the wedge reference enum of the transducer frame, then the six transducer length
		// nodes, then the five wedge nodes of the transducer's wedge: 1 + 6 + 5 = 12 entries.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		liste.add(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
		liste.addAll(getTransducerLengthDependencies(transducerNode));
		liste.addAll(getWedgeReferenceDependencies(transducerNode.getSabotNode()));
		return liste;
	}
	//Dependances Transducer
	public static List<IRONode<?>> getTransducerLengthDependencies(TransducerNode transducerNode) {
		// Both the linear and the matrix element layouts are listed, three nodes each: gap, pitch
		// and element count, taken along the length for the matrix layout.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
		
		liste.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
		liste.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
		liste.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		liste.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
		liste.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
		liste.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());

		return liste;
	}
	
	//Dependances Reference biseau
	public static List<IRONode<?>> getWedgeReferenceDependencies(SabotNode sabotNode) {
		// Five wedge nodes: length, the inclined wedge node with its angle and A values, then the
		// flat wedge node.
		List<IRONode<?>> liste = new ArrayList<IRONode<?>>();
				
		liste.add(sabotNode.getGeometrieSabotNode().getLongueurNode());
		liste.add(sabotNode.getGeometrieSabotNode().getSabotInclineNode());
		liste.add(sabotNode.getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
		liste.add(sabotNode.getGeometrieSabotNode().getSabotInclineNode().getANode());
		liste.add(sabotNode.getGeometrieSabotNode().getSabotPlatNode());
		return liste;
	}
	
	
	/**
	 * Unlike the other methods this returns a fixed-size array typed INode rather than an IRONode
	 * list. The gate node itself comes first, followed by eleven of its children, for twelve
	 * entries in all.
	 */
	public static INode<?>[] getGateDependencies(PorteNode pNode){
		return new INode<?>[] {
			pNode,
			pNode.getIdNode(),
			pNode.getSynchroIdNode(),
			pNode.getDetectionNode(),
			pNode.getSynchronizationNode(),
			pNode.getEnregistrementNode(),
			pNode.getRangeNode().getSoundpathRangeNode().getStartNode(),
			pNode.getRangeNode().getSoundpathRangeNode().getEndNode(),
			pNode.getRangeNode().getDepthRangeNode().getStartNode(),
			pNode.getRangeNode().getDepthRangeNode().getEndNode(),
			pNode.getThresholdNode().getTypeNode(),
			pNode.getThresholdNode().getLevelNode()
		};
	}

	public static List<IRONode<?>> getFirDependencies(TransducerNode transNode) {
		// Five FIR filter inputs: the filter-on flag, the maximum and minimum frequencies, the
		// filter type, and the transducer's automatic FIR flag.
		SondeNode sondeNode = transNode.getSondeNode();
		
		List<IRONode<?>> lNode = new ArrayList<IRONode<?>>();
		
		FirFilterNode filterNode = sondeNode.getFirFilterNode();
		FirParametersNode fpNode = filterNode.getFirParametersNode();
		
		// The filter-on flag is read from the probe node, while the automatic FIR flag at the end
		// comes from the transducer node.
		lNode.add(sondeNode.getFilterOnNode());
		lNode.add(fpNode.getFrequenceMaxNode());
		lNode.add(fpNode.getFrequenceMinNode());
		lNode.add(fpNode.getTypeNode());
		
		lNode.add(transNode.getAutoFirFilterNode());
		
		return lNode;
	}
	
	public static List<IRONode<?>> getPrfDependencies(RafaleNode rafNode) {	
		// Two entries, the PRF value and its calculation mode, both taken from the burst's
		// acquisition parameters.
		List<IRONode<?>> lNode = new ArrayList<IRONode<?>>();
		
		lNode.add(rafNode.getRafaleParamAcqNode().getPRFNode());
		lNode.add(rafNode.getRafaleParamAcqNode().getPrfCalculationModeNode());
		
		return lNode;
	}
}
