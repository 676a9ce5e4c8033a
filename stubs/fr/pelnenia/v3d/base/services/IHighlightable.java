// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.services): an object that can be highlighted.
package fr.pelnenia.v3d.base.services;

public interface IHighlightable {
}
