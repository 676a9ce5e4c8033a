// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects.vtk): a 3D object made of child objects (a VTK assembly of their props);
// property events of the children go to processChildEvent, its own to processOtherPropertiesEvents, state
// changes to stateChangedIntern; installing, picking and releasing go to the children.
package fr.pelnenia.v3d.base.objects.vtk;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.actions.menus.IMenuActionDestinationView;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.xtools.contrib.buttons.IButtonAction;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;
import fr.pelnenia.xtools.dn.ANodeListener;
import vtk.vtkAssembly;
import vtk.vtkNativeLibrary;
import vtk.vtkProp;
import vtk.vtkProp3D;

public abstract class AV3DObjectVTKContainer<S extends IV3DState, P extends IV3DProperties, C extends IV3DObjectVTK<?, ?>> implements IV3DObjectVTK<S, P> {
	static {
		vtkNativeLibrary.LoadAllNativeLibraries();
	}

	private final IV3DStateNode<S> stateNode;
	private final P properties;
	private final List<C> children = new ArrayList<>();
	private final PropertyChangeListener propertiesListener = this::processOtherPropertiesEvents;
	private final PropertyChangeListener childListener = this::processChildEvent;
	private final ANodeListener stateListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() {
			S old = state;
			state = AV3DObjectVTKContainer.this.stateNode.getState();
			stateChangedIntern(old, state);
		}
	};
	private S state;
	private vtkAssembly assembly;

	protected AV3DObjectVTKContainer(IV3DStateNode<S> stateNode, P properties) {
		this.stateNode = stateNode;
		this.properties = properties;
		this.state = stateNode.getState();
		stateListener.listenTo(stateNode);
		properties.addWeakPropertyChangeListener(propertiesListener);
	}

	protected abstract void stateChangedIntern(S oldState, S newState);

	protected void addV3DObjectIntern(C child) {
		children.add(child);
		child.getProperties().addWeakPropertyChangeListener(childListener);
		if (assembly != null) {
			assembly.AddPart((vtkProp3D) child.getVtkProp());
		}
	}

	/** Whether the object is one of the children or the properties of one of them. */
	protected boolean isChild(Object o) {
		for (C child : children) {
			if (child == o || child.getProperties() == o) {
				return true;
			}
		}
		return false;
	}

	protected void processChildEvent(PropertyChangeEvent evt) {
	}

	protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
	}

	public S getState() {
		return state;
	}

	@Override
	public P getProperties() {
		return properties;
	}

	@Override
	public vtkProp getVtkProp() {
		if (assembly == null) {
			assembly = new vtkAssembly();
			for (C child : children) {
				assembly.AddPart((vtkProp3D) child.getVtkProp());
			}
		}
		return assembly;
	}

	@Override
	public double[] getBounds() {
		double[] bounds = null;
		for (C child : children) {
			double[] b = child.getBounds();
			if (b != null) {
				if (bounds == null) {
					bounds = b.clone();
				} else {
					for (int i = 0; i < 6; i += 2) {
						bounds[i] = Math.min(bounds[i], b[i]);
						bounds[i + 1] = Math.max(bounds[i + 1], b[i + 1]);
					}
				}
			}
		}
		return properties.isVisible() ? bounds : null;
	}

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
		List<PickingInfo> infos = new ArrayList<>();
		for (C child : children) {
			PickingInfo[] p = child.getPickingInfos(context);
			if (p != null) {
				infos.addAll(Arrays.asList(p));
			}
		}
		return infos.toArray(new PickingInfo[0]);
	}

	@Override
	public String[] getMenuKeys() {
		return new String[0];
	}

	@Override
	public IMenuAction[] getMenuActions(String menuKey, IMenuActionDestinationView view) {
		return new IMenuAction[0];
	}

	@Override
	public String[] getButtonKeys() {
		return new String[0];
	}

	@Override
	public IButtonAction[] getButtonActions(String buttonKey) {
		return new IButtonAction[0];
	}

	@Override
	public void setRepresentation(IRepresentationModifiable.Representation representation) {
		for (C child : children) {
			child.setRepresentation(representation);
		}
	}

	@Override
	public void installe(IV3DViewContext context) {
		for (C child : children) {
			child.installe(context);
		}
	}

	@Override
	public void desinstalle(IV3DViewContext context) {
		for (C child : children) {
			child.desinstalle(context);
		}
	}

	@Override
	public void releaseResources() {
		stateListener.stopAllListening();
		properties.removeWeakPropertyChangeListener(propertiesListener);
		for (C child : children) {
			child.getProperties().removeWeakPropertyChangeListener(childListener);
			child.releaseResources();
		}
	}
}
