// Stand-in for the CIVA gate settings model (fr.pelnenia.paramgates): the gate parameters of an analysis.
package fr.pelnenia.paramgates.paramgatesmodels;

public class ParamGates {
	ParamGates() {
	}
}
