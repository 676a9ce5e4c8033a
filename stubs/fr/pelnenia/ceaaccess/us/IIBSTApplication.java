// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.us): an IBST application (the data of one gate
// of an inspection, read through a model).
package fr.pelnenia.ceaaccess.us;

public interface IIBSTApplication {
	int getGateId();

	boolean hasSynchEvtTimes() throws InterruptedException;
}
