package fr.pelnenia.impact.measurements;

/** Type de porte d'une mesure et identifiants de porte correspondants. */
public enum CaptureMeasGateType {
	/** Portes materielles 1 a 4 (identifiants 0 a 3). */
	Gate(0, 3),
	/** Portes logicielles de la relecture (identifiants 10 a 13). */
	SoftGate(10, 13);

	private final int firstId;
	private final int lastId;

	CaptureMeasGateType(int firstId, int lastId) {
		this.firstId = firstId;
		this.lastId = lastId;
	}

	public int getFirstId() {
		return firstId;
	}

	public int getLastId() {
		return lastId;
	}

	public boolean contains(int gateId) {
		return gateId >= firstId && gateId <= lastId;
	}
}
