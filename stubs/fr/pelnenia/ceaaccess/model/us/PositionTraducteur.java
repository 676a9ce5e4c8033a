// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model.us): position of the probe.
package fr.pelnenia.ceaaccess.model.us;

public class PositionTraducteur {
}
