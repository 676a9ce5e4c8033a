// Stand-in for the 3D scene framework (fr.pelnenia.v3d.basevtk.view): a 3D view showing a scene. Plain stand-in: it installs the objects of its
// scene with a view context (standard view, default camera) but renders nothing.
package fr.pelnenia.v3d.basevtk.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

public class V3DViewVTK extends JPanel {
	private static final long serialVersionUID = 1L;

	private final ValueNode<RendererModel> rendererModelNode = new ValueNode<>(
			new RendererModel(new CameraModel(new Point3D(0, -1000, 0), Direction3D.DY, Direction3D.DZ, 100.0), 1, 1));
	private final ValueNode<ViewType> viewTypeNode = new ValueNode<>(ViewType.Standard);
	private final ValueNode<Repere3D> cuttingFrameNode = new ValueNode<>(Repere3D.ABSOLU);
	private final List<vtkPanelEx.vtkPanelListener> panelListeners = new ArrayList<>();
	private final IV3DViewContext context = new IV3DViewContext() {
		@Override
		public IROValueNode<RendererModel> getRendererModelNode() {
			return rendererModelNode;
		}

		@Override
		public IROValueNode<ViewType> getViewTypeNode() {
			return viewTypeNode;
		}

		@Override
		public IROValueNode<Repere3D> getCuttingFrameNode() {
			return cuttingFrameNode;
		}
	};
	private IV3DSceneVTK<?> scene;
	private boolean active;
	private boolean autoRepaintEnabled;
	private boolean toolBarVisible = true;
	private boolean contextMenuEnabled = true;

	public V3DViewVTK() {
		super(null);
	}

	public void setScene(IV3DSceneVTK<?> scene) {
		if (this.scene != null) {
			for (IV3DObjectVTK<?, ?> o : this.scene.getV3DObjects()) {
				o.desinstalle(context);
			}
		}
		this.scene = scene;
		if (scene != null) {
			for (IV3DObjectVTK<?, ?> o : scene.getV3DObjects()) {
				o.installe(context);
			}
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void addPanelListener(vtkPanelEx.vtkPanelListener listener) {
		panelListeners.add(listener);
	}

	public void removePanelListener(vtkPanelEx.vtkPanelListener listener) {
		panelListeners.remove(listener);
	}

	public void setAutoRepaintEnabled(boolean enabled) {
		this.autoRepaintEnabled = enabled;
	}

	public void setToolBarVisible(boolean visible) {
		this.toolBarVisible = visible;
	}

	public void setContextMenuEnabled(boolean enabled) {
		this.contextMenuEnabled = enabled;
	}

	/** Asks for the camera clipping range to be recomputed (nothing to do without rendering). */
	public void invokeResetCameraClippingRange() {
	}

	/** Renders the scene now (the stand-in view repaints). */
	public void paintImmediately() {
		repaint();
	}
}
