// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): service giving the 3D objects
// contributed to the 3D view.
package fr.pelnenia.visudck.us.ibst.v3d.objects;

public interface IV3DObjectService {

	Object getV3DObjectContributor();
}
