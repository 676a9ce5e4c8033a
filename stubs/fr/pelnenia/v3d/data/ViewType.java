// Stand-in for the 3D scene framework (fr.pelnenia.v3d.data): kind of 3D view.
package fr.pelnenia.v3d.data;

public enum ViewType {
	Standard, Cao2DEditor, Section
}
