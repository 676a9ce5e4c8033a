// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scene.positioning.session): view context of the offsets.
package fr.pelnenia.v3d.scene.positioning.session;

public interface IOffsetsViewContext {
}
