// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects): parts of the view context an object can follow.
package fr.pelnenia.v3d.base.objects;

public enum EContextSource {
	Renderer
}
