// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects.vtk): base of the 3D objects drawn with one VTK prop built from the state of
// a state node: the prop is built on first use (buildPropIntern) and updated on each state change
// (updatePropIntern); the view context is set by installe; property events go to the update hooks.
package fr.pelnenia.v3d.base.objects.vtk;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EnumSet;
import java.util.Set;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.actions.menus.IMenuActionDestinationView;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.xtools.contrib.buttons.IButtonAction;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import vtk.vtkActor;
import vtk.vtkNativeLibrary;
import vtk.vtkProp;
import vtk.vtkProp3D;
import vtk.vtkPropCollection;

public abstract class AV3DObjectVTK3D<S extends IV3DState, P extends IV3DProperties> implements IV3DObjectVTK<S, P> {
	static {
		vtkNativeLibrary.LoadAllNativeLibraries();
	}

	private final IV3DStateNode<S> stateNode;
	private final P properties;
	private final Set<EContextSource> contextSources = EnumSet.noneOf(EContextSource.class);
	private final PropertyChangeListener propertiesListener = this::propertiesChanged;
	private final ANodeListener stateListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() {
			stateChanged();
		}
	};
	private final ANodeListener rendererListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() {
			contextSourceChanged(EContextSource.Renderer);
		}
	};
	private S state;
	private vtkProp3D prop;
	private IV3DViewContext context;

	protected AV3DObjectVTK3D(IV3DStateNode<S> stateNode, P properties) {
		this.stateNode = stateNode;
		this.properties = properties;
		this.state = stateNode.getState();
		stateListener.listenTo(stateNode);
		properties.addWeakPropertyChangeListener(propertiesListener);
	}

	protected abstract vtkProp3D buildPropIntern();

	protected abstract void updatePropIntern(S oldState, S newState);

	public S getState() {
		return state;
	}

	protected IV3DViewContext getContext() {
		return context;
	}

	@Override
	public P getProperties() {
		return properties;
	}

	public double getOpacity() {
		return properties.getOpacity();
	}

	/** Follows a part of the view context: contextSourceChanged is called when it changes (and at once if asked). */
	protected void listenToContextSource(EContextSource source, boolean now) {
		contextSources.add(source);
		if (context != null) {
			rendererListener.listenTo((IDataNode) context.getRendererModelNode());
		}
		if (now) {
			contextSourceChanged(source);
		}
	}

	protected void contextSourceChanged(EContextSource source) {
	}

	protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
	}

	protected void updateOpacityIntern() {
	}

	private void stateChanged() {
		S old = state;
		state = stateNode.getState();
		if (prop != null) {
			updatePropIntern(old, state);
		}
	}

	private void propertiesChanged(PropertyChangeEvent evt) {
		switch (evt.getPropertyName()) {
		case "V3d_visible_changed":
			if (prop != null) {
				prop.SetVisibility(properties.isVisible() ? 1 : 0);
			}
			break;
		case "V3d_opacity_changed":
			if (prop != null) {
				updateOpacityIntern();
			}
			break;
		case "V3d_representation_changed":
			applyRepresentation();
			break;
		case "V3d_highlighted_changed":
		case "V3d_interactive_changed":
			break;
		default:
			processOtherPropertiesEvents(evt);
		}
	}

	private void applyRepresentation() {
		if (prop == null) {
			return;
		}
		vtkPropCollection parts = new vtkPropCollection();
		prop.GetActors(parts);
		parts.InitTraversal();
		for (vtkProp p = parts.GetNextProp(); p != null; p = parts.GetNextProp()) {
			if (p instanceof vtkActor) {
				switch (properties.getRepresentation()) {
				case WIRE:
					((vtkActor) p).GetProperty().SetRepresentationToWireframe();
					break;
				case POINTS:
					((vtkActor) p).GetProperty().SetRepresentationToPoints();
					break;
				default:
					((vtkActor) p).GetProperty().SetRepresentationToSurface();
				}
			}
		}
	}

	@Override
	public vtkProp getVtkProp() {
		if (prop == null) {
			prop = buildPropIntern();
			prop.SetVisibility(properties.isVisible() ? 1 : 0);
			applyRepresentation();
		}
		return prop;
	}

	@Override
	public double[] getBounds() {
		return properties.isVisible() && prop != null ? prop.GetBounds() : null;
	}

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK pickingContext) {
		return null;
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
		properties.setRepresentation(representation);
	}

	@Override
	public void installe(IV3DViewContext context) {
		this.context = context;
		if (contextSources.contains(EContextSource.Renderer)) {
			rendererListener.listenTo((IDataNode) context.getRendererModelNode());
			contextSourceChanged(EContextSource.Renderer);
		}
	}

	@Override
	public void desinstalle(IV3DViewContext context) {
		rendererListener.stopAllListening();
		this.context = null;
	}

	@Override
	public void releaseResources() {
		stateListener.stopAllListening();
		rendererListener.stopAllListening();
		properties.removeWeakPropertyChangeListener(propertiesListener);
	}
}
