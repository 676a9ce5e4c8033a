// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects.states): state of an object described by a JInfoObjet.
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.jinfo.JInfoObjet;
import fr.pelnenia.v3d.base.states.IV3DState;

public interface IV3DInfoObjetState extends IV3DState {
	Repere3D getRepere();

	JInfoObjet getGeometry();
}
