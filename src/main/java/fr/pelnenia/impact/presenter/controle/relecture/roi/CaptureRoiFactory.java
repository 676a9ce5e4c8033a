/*
 * Rebuilds region-of-interest view contexts for indications. The instance method reads a saved
 * definition (view type name and quantities) and passes it to the static builder. The builder
 * wraps a copy of each axis in its own node and makes a rectangle from the first two axes. The
 * returned context exposes unmodifiable axis contexts and a read-only instance node.
 */
package fr.pelnenia.impact.presenter.controle.relecture.roi;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.RoiDefinition;
import fr.privenex.impact.roi.CaptureAxis;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Regions d'interet des indications, reconstruites depuis leur definition sauvegardee ou creees. */
public class CaptureRoiFactory {

	private final ICaptureIndicationManager manager;

	public CaptureRoiFactory(ICaptureIndicationManager manager) {
		this.manager = manager;
	}

	public ICaptureIndicationManager getManager() {
		return manager;
	}

	/** Region d'une indication sauvegardee : vue (skew, type), axes sauvegardes, rectangle sur les deux premiers axes. */
	public ICaptureRoiViewContext build(Indication indication) {
		final RoiDefinition def = indication.getRoiDefinition();
		// The first scan type is the default, kept when the definition or its view name is missing
		// or when the name matches no constant.
		Enum<?> viewType = EnumScanType.values()[0];
		final List<ICaptureAxis> axes = new ArrayList<>();
		if (def != null) {
			if (def.getRoiTypeView() != null) {
				for (EnumScanType t : EnumScanType.values()) {
					if (t.name().equals(def.getRoiTypeView())) {
						viewType = t;
					}
				}
			}
			if (def.getRoiQuantities() != null) {
				for (Object q : def.getRoiQuantities().getRoiQuantity()) {
					// Quantities that are not axes are dropped, so the order of those left decides
					// which two form the rectangle.
					if (q instanceof ICaptureAxis) {
						axes.add((ICaptureAxis) q);
					}
				}
			}
		}
		return build(indication.getSkewId(), viewType, axes);
	}

	/** Region d'une vue donnee sur les axes donnes. */
	public static ICaptureRoiViewContext build(final int skewId, final Enum<?> viewType, List<ICaptureAxis> axes) {
		final List<ICaptureAxisContext> contexts = new ArrayList<>();
		for (ICaptureAxis axis : axes) {
			// Each axis gets its own node holding a new CaptureAxis built from the name, min and
			// max read now, so the context does not hold the passed axis objects.
			final INode<ICaptureAxis> node = new ANode<ICaptureAxis>(ICaptureAxis.class) {
			};
			node.setValue(new CaptureAxis(axis.getName(), axis.getMin(), axis.getMax()));
			// The axis context is a lambda returning that node.
			contexts.add(() -> node);
		}
		final INode<ICaptureRoiInstance> instanceNode = new ANode<ICaptureRoiInstance>(ICaptureRoiInstance.class) {
		};
		// The rectangle takes axis 0's min and max, then axis 1's; for example scan 10 to 40 and
		// time 2 to 5 give (10, 40, 2, 5). With fewer than two axes an all-zero rectangle is used.
		if (axes.size() >= 2) {
			instanceNode.setValue(new CaptureRoiRectangleInstance(axes.get(0).getMin(), axes.get(0).getMax(), axes.get(1).getMin(), axes.get(1).getMax()));
		} else {
			instanceNode.setValue(new CaptureRoiRectangleInstance(0, 0, 0, 0));
		}
		final ICaptureRoiViewContext.IIdentifiantView id = new ICaptureRoiViewContext.IIdentifiantView() {
			@Override
			public int getSkewId() {
				return skewId;
			}

			@Override
			public Enum<?> getViewType() {
				return viewType;
			}
		};
		// Callers cannot add or remove axis contexts.
		final List<ICaptureAxisContext> ro = Collections.unmodifiableList(contexts);
		return new ICaptureRoiViewContext() {
			@Override
			public IIdentifiantView getIdentifiantView() {
				return id;
			}

			@Override
			public List<ICaptureAxisContext> getRoiAxisContext() {
				return ro;
			}

			@Override
			public IRONode<? extends ICaptureRoiInstance> getRoiInstanceNode() {
				// The same node is kept here but exposed only through the read-only interface.
				return instanceNode;
			}
		};
	}
}
