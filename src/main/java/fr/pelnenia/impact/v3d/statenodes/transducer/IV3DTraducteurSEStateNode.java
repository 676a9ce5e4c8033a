package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurSEState;

/** State node of a dual-element (SE) transducer in the 3D scene; it makes the state nodes of its parts. */
public interface IV3DTraducteurSEStateNode extends IV3DStateNode<V3DTraducteurSEState> {

	IV3DStateNode<? extends IV3DState> createWedgeStateNode();

	/** Elements of the emitter. */
	IV3DStateNode<? extends IV3DState> createDecoupage1StateNode();

	/** Elements of the receiver. */
	IV3DStateNode<? extends IV3DState> createDecoupage2StateNode();

	/** Position mark (sphere) of the transducer. */
	IV3DStateNode<? extends IV3DState> createReperePositionStateNode();
}
