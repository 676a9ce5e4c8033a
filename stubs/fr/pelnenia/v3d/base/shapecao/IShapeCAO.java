// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.shapecao): a CAD shape.
package fr.pelnenia.v3d.base.shapecao;

public interface IShapeCAO {
}
