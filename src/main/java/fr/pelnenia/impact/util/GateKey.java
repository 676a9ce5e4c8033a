/*
 * An immutable value naming a gate by salvo, gate and skew indexes; equals and hashCode use the
 * same three ints, so keys built separately with equal indexes find the same hash map entry.
 */
package fr.pelnenia.impact.util;

import java.util.Objects;

/**
 * A gate of a salvo in a skew plane (salvo index, gate id, skew index; skew 0 without skew).
 */
public final class GateKey {

	private final int salvoId;
	private final int gateId;
	private final int skewId;

	/**
	 * Without a skew index the skew is 0, so GateKey(2, 5) equals GateKey(2, 5, 0).
	 */
	public GateKey(int salvoId, int gateId) {
		this(salvoId, gateId, 0);
	}

	public GateKey(int salvoId, int gateId, int skewId) {
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.skewId = skewId;
	}

	public int getSkewId() {
		return skewId;
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GateKey && ((GateKey) o).salvoId == salvoId && ((GateKey) o).gateId == gateId && ((GateKey) o).skewId == skewId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(salvoId, gateId, skewId);
	}

	@Override
	public String toString() {
		// Skew 0 is left out, so GateKey(1, 3) prints "salvo 1 gate 3" while GateKey(1, 3, 2)
		// prints "salvo 1 gate 3 skew 2".
		return "salvo " + salvoId + " gate " + gateId + (skewId == 0 ? "" : " skew " + skewId);
	}
}
