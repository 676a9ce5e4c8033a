// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; category of a report item.
package fr.pelnenia.civavisu.us.common.rapport.model;

public enum RapportItemCategory {
	INSPECTION_CONTEXT, SPECIMEN, TRANSDUCERS, SCANNING_SETUP, ULTRASOUND_SETUP, REMARKS, INDICATION_TABLE
}
