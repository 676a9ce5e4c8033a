package fr.pelnenia.impact.imagerie.vue.common;

import javax.swing.JPanel;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;

/**
 * A 3D view drawn with VTK: its panel, its camera, and whether it is active (drawn) or not.
 */
public interface IImpactViewVTK3D extends IView {

	void setActive(boolean activation);

	@Override
	JPanel getPanelContainer();

	V3DCameraNode getCameraNode();

	V3DViewVTK getView3DVTK();

	/** True while the data shown are being computed. */
	IRONode<Boolean> getComputingNode();
}
