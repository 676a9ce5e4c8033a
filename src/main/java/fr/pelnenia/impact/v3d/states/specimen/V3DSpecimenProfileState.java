/*
 * Holds a frame, a profile description and a profile extrusion for a specimen, and builds its CAO
 * geometry lazily on first request through V3DSpecimenFactory.buildProfileExtrusion. The built
 * geometry is cached with double-checked locking, so concurrent callers get one shared instance.
 * equals and hashCode use the three inputs and never the cached geometry, while equalsGeometry
 * compares only the extrusion and the description.
 */
package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DShapeCAOState;
import fr.pelnenia.v3d.base.shapecao.IShapeCAO;
import fr.pelnenia.v3d.scene.piece.data.ProfileExtrusion;
import fr.pelnenia.v3d.scene.piece.states.V3DSpecimenFactory;

public class V3DSpecimenProfileState implements IV3DShapeCAOState {

	private final Repere3D repere;
	private final String proflieDescription;
	private final ProfileExtrusion profileExtrusion;
	/**
	 * Volatile is required by the double-checked locking in getGeometry, so a thread that reads a
	 * non-null value also sees the fully built object.
	 */
	private volatile IShapeCAO geometry;

	public V3DSpecimenProfileState(Repere3D repere, String proflieDescription, ProfileExtrusion profileExtrusion) {
		this.repere = repere;
		this.proflieDescription = proflieDescription;
		this.profileExtrusion = profileExtrusion;
	}

	public Repere3D getRepere() {
		return this.repere;
	}

	public IShapeCAO getGeometry() {
		// The unlocked check is the fast path once built. The check inside the lock is needed
		// because another thread may have finished the build while this one waited. The frame
		// plays no part in the build.
		if (this.geometry == null) {
			// DCLP
			synchronized (this) {
				if (this.geometry == null) {
					this.geometry = V3DSpecimenFactory.buildProfileExtrusion(this.proflieDescription, this.profileExtrusion);
				}
			}
		}

		return this.geometry;
	}

	public boolean isMeshable() {
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the usual 31-multiplier combination, with a null field adding 0. It covers the same
		// three fields that equals compares, so equal states hash alike.
		result = prime * result + ((this.profileExtrusion == null) ? 0 : this.profileExtrusion.hashCode());
		result = prime * result + ((this.proflieDescription == null) ? 0 : this.proflieDescription.hashCode());
		result = prime * result + ((this.repere == null) ? 0 : this.repere.hashCode());
		return result;
	}

	// Compares the profile shape only, the frame is ignored
	public boolean equalsGeometry(final IV3DShapeCAOState shape) {
		if (this == shape) {
			return true;
		}

		if (shape == null) {
			return false;
		}

		// The argument must be a V3DSpecimenProfileState; any other type makes this cast throw
		// ClassCastException.
		final V3DSpecimenProfileState other = (V3DSpecimenProfileState) shape;
		// Null-safe comparison: two null extrusions count as equal, and one null against a
		// non-null one does not.
		if (this.profileExtrusion == null) {
			if (other.profileExtrusion != null) {
				return false;
			}
		} else if (!this.profileExtrusion.equals(other.profileExtrusion)) {
			return false;
		}
		if (this.proflieDescription == null) {
			if (other.proflieDescription != null) {
				return false;
			}
		} else if (!this.proflieDescription.equals(other.proflieDescription)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// An exact class match is required, so a subclass instance is never equal to this one.
		if (this.getClass() != obj.getClass()) {
			return false;
		}

		final V3DSpecimenProfileState other = (V3DSpecimenProfileState) obj;
		if (this.profileExtrusion == null) {
			if (other.profileExtrusion != null) {
				return false;
			}
		} else if (!this.profileExtrusion.equals(other.profileExtrusion)) {
			return false;
		}
		if (this.proflieDescription == null) {
			if (other.proflieDescription != null) {
				return false;
			}
		} else if (!this.proflieDescription.equals(other.proflieDescription)) {
			return false;
		}
		// Unlike equalsGeometry, the frame counts here. Two states with the same profile at
		// different frames are unequal, yet equalsGeometry returns true for them.
		if (this.repere == null) {
			if (other.repere != null) {
				return false;
			}
		} else if (!this.repere.equals(other.repere)) {
			return false;
		}

		return true;
	}

}
