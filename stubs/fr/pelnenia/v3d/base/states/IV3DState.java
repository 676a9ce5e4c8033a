// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.states): the state (data) shown by a 3D object.
package fr.pelnenia.v3d.base.states;

public interface IV3DState {
}
