package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Speed of the waves of a TOFD shot in the specimen: the L or T wave speed of the specimen material,
 * after the wave type of the emitting transducer (that of its angled wedge; L waves otherwise).
 */
public class TofdSpecimenSpeedNode extends SwitchedNumberNode<EnumTypeOnde, Double> {

	public TofdSpecimenSpeedNode(PieceParametriqueNode pieceNode, final TransducerNode transducerEmissionNode) {
		super(Double.class, new AComputeNode<EnumTypeOnde>(EnumTypeOnde.class, transducerEmissionNode) {
			@Override
			protected EnumTypeOnde computePropertyValue() {
				return getTypeOnde(transducerEmissionNode.getValue());
			}
		});
		addRefNode(EnumTypeOnde.ONDE_L, pieceNode.getMateriauNode().getVitesseOndeLNode());
		addRefNode(EnumTypeOnde.ONDE_T, pieceNode.getMateriauNode().getVitesseOndeTNode());
	}

	/** Wave type of the transducer: that of its angled wedge, L waves otherwise. */
	static EnumTypeOnde getTypeOnde(Transducer transducer) {
		if (transducer != null && transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
			EnumTypeOnde t = ((SabotIncline) transducer.getSabot().getGeometrieSabot()).getTypeOnde();
			if (t != null) {
				return t;
			}
		}
		return EnumTypeOnde.ONDE_L;
	}
}
