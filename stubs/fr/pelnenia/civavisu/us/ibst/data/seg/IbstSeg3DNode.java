// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the 3D segmentation of a source
// (segments grouped into indications), from its parameters.
package fr.pelnenia.civavisu.us.ibst.data.seg;

import fr.pelnenia.civavisu.seg.data.ISeg3DNode;
import fr.pelnenia.civavisu.seg.data.Seg3DParamNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.IbstInfosNappeSet3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ParamDimsSeg3DNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.groupes.ValiditeIsTirFixeNode;
import fr.pelnenia.civavisu.us.ibst.data.seg.segments.ValeurChampsInd2DNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class IbstSeg3DNode extends ADataNode implements ISeg3DNode {

	private final Seg3DParamNode paramNode;
	private final IIBSTSrcNode srcNode;
	private final ValeurChampsInd2DNode champs2DNode;
	private final IIntegerNode[] curseurs;
	private final ParamDimsSeg3DNode paramDimsNode;
	private final IbstInfosNappeSet3DNode nappeSetNode;
	private final ValiditeIsTirFixeNode validiteNode;

	public IbstSeg3DNode(Seg3DParamNode paramNode, IIBSTSrcNode srcNode, ValeurChampsInd2DNode champs2DNode, IIntegerNode[] curseurs,
			ParamDimsSeg3DNode paramDimsNode, IbstInfosNappeSet3DNode nappeSetNode, ValiditeIsTirFixeNode validiteNode) {
		this.paramNode = paramNode;
		this.srcNode = srcNode;
		this.champs2DNode = champs2DNode;
		this.curseurs = curseurs;
		this.paramDimsNode = paramDimsNode;
		this.nappeSetNode = nappeSetNode;
		this.validiteNode = validiteNode;
		listenTo(paramNode);
		listenTo(srcNode);
	}
}
