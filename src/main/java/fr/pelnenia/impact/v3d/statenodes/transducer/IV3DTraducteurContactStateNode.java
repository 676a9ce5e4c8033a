package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurContactState;

/** State node of a contact transducer in the 3D scene; it makes the state nodes of its parts. */
public interface IV3DTraducteurContactStateNode extends IV3DStateNode<V3DTraducteurContactState> {

	IV3DStateNode<? extends IV3DState> createWedgeStateNode();

	/** Elements of the transducer. */
	IV3DStateNode<? extends IV3DState> createDecoupageStateNode();

	/** Position mark (sphere) of the transducer. */
	IV3DStateNode<? extends IV3DState> createReperePositionStateNode();
}
