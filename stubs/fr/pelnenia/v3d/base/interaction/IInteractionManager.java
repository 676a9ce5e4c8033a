// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.interaction): handles the mouse interaction with a picked object.
package fr.pelnenia.v3d.base.interaction;

public interface IInteractionManager {
}
