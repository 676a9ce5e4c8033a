package fr.pelnenia.impact.util;

import java.util.Objects;

/**
 * A gate of a salvo (salvo index, gate id).
 */
public final class GateKey {

	private final int salvoId;
	private final int gateId;

	public GateKey(int salvoId, int gateId) {
		this.salvoId = salvoId;
		this.gateId = gateId;
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GateKey && ((GateKey) o).salvoId == salvoId && ((GateKey) o).gateId == gateId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(salvoId, gateId);
	}

	@Override
	public String toString() {
		return "salvo " + salvoId + " gate " + gateId;
	}
}
