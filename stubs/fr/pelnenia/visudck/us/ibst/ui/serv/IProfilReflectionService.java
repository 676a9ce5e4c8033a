// Stand-in for the visualisation toolkit (fr.pelnenia.visudck.us.ibst.ui.serv): service of a view showing the
// reflections of the beams on the specimen profile.
package fr.pelnenia.visudck.us.ibst.ui.serv;

public interface IProfilReflectionService {
	/** @return whether the view shows the beams reflected on the profile */
	boolean isReflectionEnabled();
}
