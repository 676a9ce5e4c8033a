// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects.states): state of an object drawn from a CAD shape.
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.shapecao.IShapeCAO;
import fr.pelnenia.v3d.base.states.IV3DState;

public interface IV3DShapeCAOState extends IV3DState {
	Repere3D getRepere();

	IShapeCAO getGeometry();

	boolean isMeshable();

	boolean equalsGeometry(IV3DShapeCAOState shape);
}
