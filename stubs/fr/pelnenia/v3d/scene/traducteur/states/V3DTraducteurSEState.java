// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scene.traducteur.states): state of a dual-element (send-receive) probe (its frame).
package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

public class V3DTraducteurSEState implements IV3DState {
	private final Repere3D repere;

	public V3DTraducteurSEState(Repere3D repere) {
		this.repere = repere;
	}
}
