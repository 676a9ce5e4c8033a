// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects.states): state of a list of objects.
package fr.pelnenia.v3d.base.objects.states;

import fr.pelnenia.v3d.base.states.IV3DState;

public interface IV3DListOfObjectsState extends IV3DState {
	int getSize();
}
