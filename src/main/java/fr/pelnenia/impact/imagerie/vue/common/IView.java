package fr.pelnenia.impact.imagerie.vue.common;

import javax.swing.JComponent;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;

/**
 * A view of the data (A-scan, B-scan, C-scan, 3D...) shown in a scan pane. Its graphic objects
 * (cursors, gates) are added and removed here; services are looked up by class.
 */
public interface IView {

	/** The Swing component that displays the view, placed in the scan pane. */
	JComponent getPanelContainer();

	void addGrObj(IGekkoGrObj grObj);

	void removeGrObj(IGekkoGrObj grObj);

	void clearGrObjs();

	/** The service of the view of the given class, or null. */
	<S> S getServiceComponent(Class<S> serviceClass);

	/** True while the zoom of this view is linked to the other views. */
	INode<Boolean> getZoomLinkNode();

	/** True while the colour palette of this view is shown. */
	INode<Boolean> getPaletteShowedNode();

	void releaseResources();

	// --- P14 hooks ---
	/** Adds a graphic object drawn in the order of its priority (null: drawn last). */
	void addGrObj(IGekkoGrObj grObj, fr.pelnenia.impact.core.node.IRONode<Integer> priority);

	/** What the view was built from (type, view context); null for a view without essentials. */
	IViewEssentials getViewEssentials();
	// --- end P14 hooks ---
}
