// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scene.piece.accessors): gives the geometry of a specimen.
package fr.pelnenia.v3d.scene.piece.accessors;

public interface IPieceGeometryAccessor {
}
