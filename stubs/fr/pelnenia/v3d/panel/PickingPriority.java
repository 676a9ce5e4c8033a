// Stand-in for the 3D scene framework (fr.pelnenia.v3d.panel): priority of an object when several are picked.
package fr.pelnenia.v3d.panel;

public enum PickingPriority {
	LOW, MIDDLE, HIGH
}
