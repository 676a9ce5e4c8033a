// Stand-in for the CIVA gate settings model (fr.pelnenia.paramgates): creates gate parameter models.
package fr.pelnenia.paramgates.paramgatesmodels;

public class ParamgatesmodelsFactory {
	private ParamgatesmodelsFactory() {
	}

	public static ParamGates createParamGates() {
		return new ParamGates();
	}
}
