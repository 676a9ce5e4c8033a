/*
 * Builds one VTK assembly whose parts are the props of child objects, one child per element of a
 * list state, and keeps that child list in step with the state's size. Subclasses supply
 * createChild; buildVtkProp fills the list on the first build, and updateVtkProp trims or extends
 * it when the size changes. The children list and the remembered view context are shared by the
 * aggregate methods, which forward menus, buttons, bounds, picking, installation and release to
 * each child and merge the results.
 */
package fr.pelnenia.impact.v3d.vtk.base;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.actions.menus.IMenuActionDestinationView;
import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.xtools.contrib.buttons.IButtonAction;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vtk.vtkAssembly;
import vtk.vtkProp;
import vtk.vtkProp3D;

public abstract class AV3DObjectListVTK<S extends IV3DState, LS extends IV3DListOfObjectsState, P extends IV3DProperties> extends AV3DObjectVTK<LS, P> {

    /**
     * Children in index order: position i holds the object built by createChild(i), which is why
     * removals and additions happen only at the end.
     */
    private final List<IV3DObjectVTK<S,?>> children = new ArrayList<IV3DObjectVTK<S,?>>();

    /**
     * Context from the last installe call, cleared by desinstalle; kept so that a child dropped
     * during a state update can be uninstalled from the view it was installed in.
     */
    private IV3DViewContext installedContext;

    public AV3DObjectListVTK(IV3DStateNode<LS> stateNode, P properties) {
        super(stateNode, properties);
    }

    public List<IV3DObjectVTK<S,?>> getChildren() {
        // Read-only view over the live list, so callers see later additions and removals but
        // cannot change the list.
        return Collections.unmodifiableList(children);
    }

    @Override
    protected vtkProp buildVtkProp(LS state) {
        vtkAssembly assembly = new vtkAssembly();
        // One child per list element, created in ascending index order; each child's prop is cast
        // to vtkProp3D because an assembly takes 3D parts, so createChild must return objects
        // whose props are vtkProp3D or a ClassCastException is thrown here.
        for (int i : MathUtil.count(state.getSize())) {
            IV3DObjectVTK<S, ?> child = createChild(i);
            children.add(child);
            assembly.AddPart((vtkProp3D) child.getVtkProp());
        }
        return assembly;
    }


    @Override
    protected vtkProp updateVtkProp(vtkProp prop, LS oldState, LS newState) {
        vtkAssembly assembly = (vtkAssembly) prop;
        int oldSize = oldState.getSize();
        int newSize = newState.getSize();
        // Remove surplus children from the end, then append the missing ones
        for (int i : MathUtil.range(oldSize - 1, newSize, -1)) {
            IV3DObjectVTK<S,?> child = children.remove(i);
            assembly.RemovePart((vtkProp3D) child.getVtkProp());
            // A dropped child is uninstalled only while this list is installed, but its resources
            // are released either way.
            if (installedContext != null) {
                child.desinstalle(installedContext);
            }
            child.releaseResources();
        }
        for (int i : MathUtil.range(oldSize, newSize-1)) {
            IV3DObjectVTK<S,?> child = createChild(i);
            children.add(child);
            assembly.AddPart((vtkProp3D) child.getVtkProp());
        }
        return assembly;
    }


    /**
     * Must build the object for element i of the current state; called in ascending i both at the
     * first build and when the list grows.
     */
    protected abstract IV3DObjectVTK<S,?> createChild(int i);


    @Override
    public String[] getMenuKeys() {
        // A set merges keys offered by several children, so each key appears once and the returned
        // order is not defined.
        Set<String> keysSet = new HashSet<>();
        for (IV3DObjectVTK<?, ?> child : children) {
            Collections.addAll(keysSet, child.getMenuKeys());
        }
        return keysSet.toArray(new String[keysSet.size()]);
    }

    @Override
    public IMenuAction[] getMenuActions(String menukey, IMenuActionDestinationView view) {
        // Actions from every child answering the same key are concatenated, so one key may yield
        // several actions.
        ArrayList<IMenuAction> actionArray = new ArrayList<>();
        for (IV3DObjectVTK<?, ?> child : children) {
            Collections.addAll(actionArray, child.getMenuActions(menukey, view));
        }
        return actionArray.toArray(new IMenuAction[actionArray.size()]);
    }

    @Override
    public String[] getButtonKeys() {
        // Unlike getMenuKeys, duplicates are kept here and the order follows the children.
        ArrayList<String> keysArray = new ArrayList<>();
        for (IV3DObjectVTK<?, ?> child : children) {
            for (String key : child.getButtonKeys()) {
                keysArray.add(key);
            }
        }
        return keysArray.toArray(new String[keysArray.size()]);
    }

    @Override
    public IButtonAction[] getButtonActions(String menukey) {
        ArrayList<IButtonAction> actionArray = new ArrayList<>();
        for (IV3DObjectVTK<?, ?> child : children) {
            for (IButtonAction action : child.getButtonActions(menukey)) {
                actionArray.add(action);
            }
        }
        return actionArray.toArray(new IButtonAction[actionArray.size()]);
    }


    @Override
    public double[] getBounds() {
        // A hidden or empty list reports no extent at all.
        if (isVisible() && !children.isEmpty()) {
            double[] bounds = null;
            for (IV3DObjectVTK<?, ?> child : children) {
                double[] childBounds = child.getBounds();
                if (childBounds != null) {
                    if (bounds == null) {
                        // The inverted extremes are created only once a child reports bounds, so
                        // that child's values replace them; if no child has bounds the result
                        // stays null. Example: children [0,1,0,1,0,1] and [-2,0.5,0,3,0,1] give
                        // [-2,1,0,3,0,1].
                        bounds = new double[] {
                                Double.MAX_VALUE, -Double.MAX_VALUE,
                                Double.MAX_VALUE, -Double.MAX_VALUE,
                                Double.MAX_VALUE, -Double.MAX_VALUE
                        };
                    }
                    bounds[0] = Math.min(bounds[0], childBounds[0]);
                    bounds[1] = Math.max(bounds[1], childBounds[1]);
                    bounds[2] = Math.min(bounds[2], childBounds[2]);
                    bounds[3] = Math.max(bounds[3], childBounds[3]);
                    bounds[4] = Math.min(bounds[4], childBounds[4]);
                    bounds[5] = Math.max(bounds[5], childBounds[5]);
                }
            }
            return bounds;
        } else {
            return null;
        }
    }


    @Override
    public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
        List<PickingInfo> infoList = new ArrayList<>();
        for (IV3DObjectVTK<S, ?> child : children) {
            PickingInfo[] childInfos = child.getPickingInfos(context);
            // A child returns null when it is hidden or missed, so only non-null arrays are
            // merged; the result is an empty array rather than null when nothing is hit.
            if (childInfos != null) {
                infoList.addAll(Arrays.asList(childInfos));
            }
        }
        return infoList.toArray(new PickingInfo[infoList.size()]);
    }


    @Override
    public void installe(IV3DViewContext context) {
        super.installe(context);
        installedContext = context;
        // Only the children that exist at this moment are installed here.
        for (IV3DObjectVTK<S, ?> child : children) {
            child.installe(context);
        }
    }

    @Override
    public void desinstalle(IV3DViewContext context) {
        super.desinstalle(context);
        installedContext = null;
        for (IV3DObjectVTK<S, ?> child : children) {
            child.desinstalle(context);
        }
    }

    @Override
    public void releaseResources() {
        // Each child detaches its own listeners after this object does; the children list itself
        // is left as it is.
        super.releaseResources();
        for (IV3DObjectVTK<S, ?> child : children) {
            child.releaseResources();
        }
    }
}
