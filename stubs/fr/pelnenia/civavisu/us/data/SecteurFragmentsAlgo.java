// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): builds the fragments of a sector
// image by walking each shot's samples along its projected ray path.
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.util.IProgressMonitor;
import fr.pelnenia.xtools.geom.g2d.Point2d;

public class SecteurFragmentsAlgo implements IDataAlgo {

	@Override
	public void buildData(ImageFragmentOptim image, SecteurAlgoImpact.Accessor accessor, IProgressMonitor monitor) throws InterruptedException {
		int first = accessor.getFirstTrajetNum();
		for (int traj = first; traj < first + accessor.getNbTrajets(); traj++) {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			RayPath path = accessor.getTrajDesc(traj);
			if (path == null) {
				continue;
			}
			double t0 = accessor.getT0(traj);
			double dt = accessor.getDt(traj);
			int nbEch = accessor.getNbEch(traj);
			for (int ech = 0; ech < nbEch; ech++) {
				Point2d p = path.getPosition(t0 + ech * dt);
				int pixel = image.pixelOf(p.getX(), p.getY());
				if (pixel >= 0) {
					image.addSample(pixel, traj, ech);
				}
			}
		}
	}
}
