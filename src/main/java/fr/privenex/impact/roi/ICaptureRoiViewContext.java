package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

import java.util.List;

/**
 * A region of interest drawn in a view: which view (skew and view type), its axes, and its shape.
 */
public interface ICaptureRoiViewContext {

    /** The view a region belongs to. */
    interface IIdentifiantView {
        int getSkewId();

        Enum<?> getViewType();
    }

    IIdentifiantView getIdentifiantView();

    List<ICaptureAxisContext> getRoiAxisContext();

    IRONode<? extends ICaptureRoiInstance> getRoiInstanceNode();
}
