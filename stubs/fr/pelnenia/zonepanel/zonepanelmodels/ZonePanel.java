// Stand-in for the CIVA zone-panel model (fr.pelnenia.zonepanel): the panel zone of a specimen
// model; no data of it is used by the program.
package fr.pelnenia.zonepanel.zonepanelmodels;

public class ZonePanel {
}
