/*
 * Base for a 3D object backed by a lazily built VTK prop, driven by a state node and a properties
 * object. The state node listener records content changes and, at the end of the transaction,
 * calls stateChanged, which asks the subclass to update a prop that already exists and then fires
 * V3d_state_changed. Property events are routed to update hooks that subclasses override.
 * Effective activity combines a local flag with the owner's, and its changes are re-fired through
 * a PropertyChangeSupport. releaseResources detaches the listeners attached at construction and by
 * setOwner.
 */
package fr.pelnenia.impact.v3d.vtk.base;

import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.actions.menus.IMenuActionDestinationView;
import fr.pelnenia.v3d.base.controllers.IV3DController;
import fr.pelnenia.v3d.base.controllers.V3DDefaultController;
import fr.pelnenia.v3d.base.interaction.IInteractionManager;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IMenuActionProvider;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.xtools.contrib.buttons.IButtonAction;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import vtk.vtkProp;

public abstract class AV3DObjectVTK<S extends IV3DState, P extends IV3DProperties>
        implements IV3DObjectVTK<S, P> {

    private final IV3DStateNode<S> stateNode;
    private final P properties;
    private final PropertyChangeSupport pcs;

    private IV3DObject.Owner owner = null;
    /**
     * Local switch only; isActive also requires the owner, if there is one, to be active.
     */
    private boolean localActive = true;
    private ANodeListener stateNodeListener;
    private PropertyChangeListener propertiesListener;
    private PropertyChangeListener ownerActivityListener;
    /**
     * Null until getVtkProp first builds it; stateChanged and getBounds skip the prop while it is
     * null.
     */
    private vtkProp prop;
    private IPickable pickable;
    private IV3DController controller;


    protected AV3DObjectVTK(IV3DStateNode<S> stateNode, P properties) {
        this.stateNode = stateNode;
        this.properties = properties;
        pcs = new PropertyChangeSupport(this);
        // Listeners are attached in the constructor so that state and property changes are
        // followed from creation on; releaseResources removes them.
        getStateNodeListener().listenTo(stateNode);
        // The listener is kept in a field so that releaseResources can remove the same instance
        // later.
        properties.addWeakPropertyChangeListener(getPropertiesListener());
    }

    private ANodeListener getStateNodeListener() {
        if (stateNodeListener == null) {
            stateNodeListener = new ANodeListener() {
                // Last old/new pair seen in the current transaction; if several content events
                // arrive, each one overwrites both values.
                private S oldState = null;
                private S newState = null;

                @Override
                protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
                    // Only content replacements coming from a state node are recorded; all other
                    // events are ignored.
                    if (evt.getSource() instanceof IV3DStateNode && evt.getPropertyName().equals("DataNodeContent")) {
                        @SuppressWarnings("unchecked")
                        S oldValue = (S) evt.getOldValue();
                        oldState = oldValue;
                        @SuppressWarnings("unchecked")
                        S newValue = (S) evt.getNewValue();
                        newState = newValue;
                        setChanging();
                    }
                }

                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    // The prop update runs here at the transaction's end rather than inside the
                    // event handler.
                    AV3DObjectVTK.this.stateChanged(oldState, newState);
                }
            };
        }
        return stateNodeListener;
    }

    private PropertyChangeListener getPropertiesListener() {
        if (propertiesListener == null) {
            propertiesListener = new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Each known property name goes to its own hook; any other name reaches
                    // processOtherPropertiesEvents.
                    if (evt.getPropertyName().equals("V3d_visible_changed")) {
                        updateVisibility();
                    } else if (evt.getPropertyName().equals("V3d_opacity_changed")) {
                        updateOpacity();
                    } else if (evt.getPropertyName().equals("V3d_highlighted_changed")) {
                        updateHighlight();
                    } else if (evt.getPropertyName().equals("V3d_representation_changed")) {
                        updateRepresentation();
                    } else if (evt.getPropertyName().equals("V3d_interactive_changed")) {
                        updateInteractivity();
                    } else {
                        processOtherPropertiesEvents(evt);
                    }
                }
            };
        }
        return propertiesListener;
    }

    private PropertyChangeListener getOwnerActivityListener() {
        if (ownerActivityListener == null) {
            ownerActivityListener = new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // While the local flag is off, this object stays inactive whatever the owner
                    // does, so owner changes are neither applied nor forwarded; when forwarded,
                    // the owner's event is re-fired unchanged, with the owner's source and
                    // property name.
                    if (localActive) {
                        updateActivity();
                        pcs.firePropertyChange(evt);
                    }
                }
            };
        }
        return ownerActivityListener;
    }

    public String getName() {
        // Example: for a subclass named Foo this gives "#Foo#", and getName(3) gives "#Foo3#".
        return "#" + getClass().getSimpleName() + "#";
    }

    public String getName(int index) {
        return "#" + getClass().getSimpleName() + index + "#";
    }

    public final void setState(S state) {
        // A read-only node makes this throw UnsupportedOperationException; otherwise the node's
        // change event drives the prop update through the state listener.
        if (stateNode.isSettable()) {
            stateNode.setState(state);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public final S getState() {
        return stateNode.getState();
    }

    @Override
    public final P getProperties() {
        return properties;
    }

    public final void setOwner(IV3DObject.Owner owner) {
        // The activity listener moves from the previous owner to the new one so that only the
        // current owner is followed; passing null just detaches it.
        if (this.owner != null) {
            this.owner.removeActiveListener(getOwnerActivityListener());
        }
        this.owner = owner;
        if (this.owner != null) {
            this.owner.addActiveListener(getOwnerActivityListener());
        }
    }

    public final IV3DObject.Owner getOwner() {
        return owner;
    }

    public void setActive(boolean active) {
        if (active != localActive) {
            localActive = active;
            // The hook and the V3d_active_changed event fire only when the effective activity
            // changes; under an inactive owner only the flag is stored.
            if (owner == null || owner.isActive()) {
                updateActivity();
                pcs.firePropertyChange("V3d_active_changed", !active, active);
            }
        }
    }

    public boolean isActive() {
        return localActive && (owner == null || owner.isActive());
    }

    public void setVisible(boolean visible) {
        properties.setVisible(visible);
    }

    public boolean isVisible() {
        return properties.isVisible();
    }

    public void setOpacity(double opacity) {
        properties.setOpacity(opacity);
    }

    public double getOpacity() {
        return properties.getOpacity();
    }

    public void setHighlighted(boolean highlighted) {
        properties.setHighlighted(highlighted);
    }

    public boolean isHighlighted() {
        return properties.isHighlighted();
    }

    public void setInteractive(boolean interactive) {
        properties.setInteractive(interactive);
    }

    public boolean isInteractive() {
        return properties.isInteractive();
    }

    @Override
    public void setRepresentation(IRepresentationModifiable.Representation representation) {
        properties.setRepresentation(representation);
    }

    public IRepresentationModifiable.Representation getRepresentation() {
        return properties.getRepresentation();
    }

    @Override
    public double[] getBounds() {
        // Null while hidden or before the prop has been built.
        if (isVisible() && prop != null) {
            return prop.GetBounds();
        }
        return null;
    }

    @Override
    public final vtkProp getVtkProp() {
        // Built on the first request from the current state; later state changes go through
        // updateVtkProp instead.
        if (prop == null) {
            prop = buildVtkProp(stateNode.getState());
        }
        return prop;
    }

    private void stateChanged(S oldState, S newState) {
        // Before the prop exists there is nothing to update, but the event is still fired.
        if (prop != null) {
            // The subclass may return a different prop, which replaces the stored one.
            prop = updateVtkProp(prop, oldState, newState);
        }
        pcs.firePropertyChange("V3d_state_changed", oldState, newState);
    }

    protected abstract vtkProp buildVtkProp(S state);

    protected abstract vtkProp updateVtkProp(vtkProp prop, S oldState, S newState);

    /**
     * Empty hooks, each called on its matching change; subclasses override only the ones they
     * need.
     */
    protected void updateActivity() {
    }

    protected void updateVisibility() {
    }

    protected void updateOpacity() {
    }

    protected void updateHighlight() {
    }

    protected void updateRepresentation() {
    }

    protected void updateInteractivity() {
    }

    protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
    }

    @Override
    public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
        if (isVisible()) {
            // A hit yields one entry with MIDDLE priority and the distance reported by the
            // context; a miss yields null, which list containers skip.
            IV3DPickingContextVTK.PickedState pickedState = context.pick(prop);
            if (pickedState.isPicked) {
                return new PickingInfo[] { new PickingInfo(getPickable(), PickingPriority.MIDDLE, pickedState.distance) };
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public String[] getMenuKeys() {
        return new String[0];
    }

    @Override
    public IMenuAction[] getMenuActions(String menukey, IMenuActionDestinationView view) {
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
    public void releaseResources() {
        // Each listener is removed only if it was created; the prop and the controller are left as
        // they are.
        if (stateNodeListener != null) {
            stateNodeListener.stopListening(stateNode);
        }
        if (propertiesListener != null) {
            properties.removeWeakPropertyChangeListener(propertiesListener);
        }
        if (ownerActivityListener != null && owner != null) {
            owner.removeActiveListener(ownerActivityListener);
        }
    }

    public void setAdjusting(boolean ajusting) {
    }

    public boolean isAdjusting() {
        return false;
    }

    @Override
    public void installe(IV3DViewContext context) {
    }

    @Override
    public void desinstalle(IV3DViewContext context) {
    }

    /**
     * Created once and reused; it exposes this object as menu provider and highlightable, and
     * takes the interaction manager from the controller.
     */
    private final IPickable getPickable() {
        if (pickable == null) {
            pickable = new IPickable() {

                public IMenuActionProvider getMenuActionProvider() {
                    return AV3DObjectVTK.this;
                }

                public IInteractionManager getInteractionManager() {
                    return AV3DObjectVTK.this.getController().getInteractionManager();
                }

                public IHighlightable getHighlightable() {
                    return AV3DObjectVTK.this;
                }
            };
        }
        return pickable;
    }

    public final IV3DController getController() {
        // Built lazily through the overridable buildController, which defaults to
        // V3DDefaultController.
        if (controller == null) {
            controller = buildController();
        }
        return controller;
    }

    protected IV3DController buildController() {
        return new V3DDefaultController();
    }

    protected final IV3DViewContext getContext() {
        // Null while no owner is set.
        return owner == null ? null : owner.getContext();
    }

    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public final void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    public final void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(propertyName, listener);
    }

    public void addActivableListener(IActivableListener listener) {
        throw new UnsupportedOperationException();
    }

    public void displayVTKTree() {
    }

    public boolean displayVTKTree(int level, vtkProp prop) {
        return false;
    }
}
