/*
 * Holds a frame, a JInfoObjet geometry, an integer precision and an optional transducer cutting
 * plane, all final. Constructors that take no frame read it from geometry.getRepere3D(), and the
 * three-argument forms leave the cutting plane null. equals compares geometry through estEgal,
 * then precision, the frame, and the cutting plane by reference. hashCode leaves the cutting plane
 * out.
 */
package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.jinfo.JInfoObjet;
import fr.pelnenia.v3d.base.objects.states.IV3DInfoObjetState;

public class V3DSpecimenVolumeState implements IV3DInfoObjetState {

	private final Repere3D repere;
	private final JInfoObjet geometry;
	private final int precision;
	private final Plan3D transducerCuttingPlane;

	public V3DSpecimenVolumeState(final JInfoObjet geometry, final int precision, final Plan3D transducerCuttingPlane) {
		// The geometry must be non-null here, since its frame is read before delegating.
		this(geometry.getRepere3D(), geometry, precision, transducerCuttingPlane);
	}

	public V3DSpecimenVolumeState(final JInfoObjet geometry, final int precision) {
		this(geometry.getRepere3D(), geometry, precision);
	}

	public V3DSpecimenVolumeState(final Repere3D repere, final JInfoObjet geometry, final int precision,
			Plan3D transducerCuttingPlane) {
		super();

		this.repere = repere;
		this.geometry = geometry;
		this.precision = precision;
		this.transducerCuttingPlane = transducerCuttingPlane;
	}

	public V3DSpecimenVolumeState(final Repere3D repere, final JInfoObjet geometry, final int precision) {
		super();

		this.repere = repere;
		this.geometry = geometry;
		this.precision = precision;
		this.transducerCuttingPlane = null;
	}

	public Repere3D getRepere() {
		return this.repere;
	}

	public JInfoObjet getGeometry() {
		return this.geometry;
	}

	public int getPrecision() {
		return this.precision;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The cutting plane is left out of the hash. States that differ only by plane therefore
		// share a hash code, which equals tolerates.
		result = prime * result + ((this.geometry == null) ? 0 : this.geometry.hashCode());
		result = prime * result + this.precision;
		result = prime * result + ((this.repere == null) ? 0 : this.repere.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (this.getClass() != obj.getClass()) {
			return false;
		}

		final V3DSpecimenVolumeState other = (V3DSpecimenVolumeState) obj;
		if (this.geometry == null) {
			if (other.geometry != null) {
				return false;
			}
		} else if (!this.geometry.estEgal(other.geometry)) {
			return false;
		}

		if (this.precision != other.precision) {
			return false;
		}

		if (this.repere == null) {
			if (other.repere != null) {
				return false;
			}
		} else if (!this.repere.equals(other.repere)) {
			return false;
		}

		// Reference comparison: two distinct Plan3D instances with the same values make the states
		// unequal, while two null planes match.
		if (this.transducerCuttingPlane != other.transducerCuttingPlane) {
			return false;
		}

		return true;
	}

	/**
	 * Returns null for states built with a three-argument constructor.
	 */
	public Plan3D getTransducerCuttingPlane() {
		return this.transducerCuttingPlane;
	}

}
