// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scene.positioning.data): model of the encoders of a scanner.
package fr.pelnenia.v3d.scene.positioning.data;

public interface ICodersModel {
}
