// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model.us): dynamic depth focusing settings of a shot.
package fr.pelnenia.ceaaccess.model.us;

public class ParametresDDF {
}
