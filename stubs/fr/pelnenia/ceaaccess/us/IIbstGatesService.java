// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.us): fills a gate model.
package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.paramgates.paramgatesmodels.ParamGates;

public interface IIbstGatesService {
	void buildGateModel(ParamGates paramGates);
}
