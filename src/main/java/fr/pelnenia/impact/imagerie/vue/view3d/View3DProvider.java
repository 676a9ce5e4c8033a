package fr.pelnenia.impact.imagerie.vue.view3d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.v3d.basevtk.panel.V3DPanelVTK;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;

/**
 * The 3D view of the application: a VTK rendering panel is heavy, so one 3D view (with its panel)
 * is shared by the screens. Its owner is the 3D view using it; when another one takes it, the
 * previous owner releases its resources (its scene). An owner leaving gives it up (resignOwner).
 */
public final class View3DProvider {

	private static V3DViewVTK view3DVTK;
	private static V3DPanelVTK panelContainer;
	private static IReleaseResources owner;

	private View3DProvider() {
	}

	/** The rendering panel of the shared 3D view, null while no 3D view was asked. */
	public static synchronized V3DPanelVTK getPanelContainer() {
		return panelContainer;
	}

	/** The shared 3D view, now owned by the new owner (the previous owner, if another one, releases its resources). */
	public static V3DViewVTK getView3DVTK(IReleaseResources newOwner) {
		IReleaseResources previous;
		V3DViewVTK view;
		synchronized (View3DProvider.class) {
			if (view3DVTK == null) {
				view3DVTK = new V3DViewVTK();
				panelContainer = new V3DPanelVTK();
				view3DVTK.add(panelContainer);
				final V3DViewVTK v = view3DVTK;
				final V3DPanelVTK p = panelContainer;
				view3DVTK.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						p.setBounds(0, 0, v.getWidth(), v.getHeight());
					}
				});
			}
			previous = owner;
			owner = newOwner;
			view = view3DVTK;
		}
		if (previous != null && previous != newOwner) {
			previous.releaseResources();
		}
		return view;
	}

	/** The owner of the shared 3D view (null when none). */
	public static synchronized IReleaseResources getOwner() {
		return owner;
	}

	/** The view gives up the shared 3D view (nothing when it is not its owner). */
	public static synchronized void resignOwner(IView view) {
		if (view != null && owner == view) {
			owner = null;
		}
	}
}
