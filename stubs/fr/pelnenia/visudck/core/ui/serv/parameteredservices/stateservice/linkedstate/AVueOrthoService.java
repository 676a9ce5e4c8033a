// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): service of views linked to an
// orthogonal view (looked up by class on a view).
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

public abstract class AVueOrthoService {
}
