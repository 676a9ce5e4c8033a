// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.jinfo): description of a CAD object and of its frame.
package fr.pelnenia.v3d.base.jinfo;

import java.util.Objects;

import fr.pelnenia.math.geom3d.Repere3D;

public class JInfoObjet {
	private final Repere3D repere3D;

	public JInfoObjet(Repere3D repere3D) {
		this.repere3D = repere3D;
	}

	public Repere3D getRepere3D() {
		return repere3D;
	}

	/** Same description. */
	public boolean estEgal(JInfoObjet o) {
		return o != null && Objects.equals(repere3D, o.repere3D);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JInfoObjet && estEgal((JInfoObjet) o);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(repere3D);
	}
}
