package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.ACaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.CaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureGeneralContext;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser of the columns of the indication table: one measure context per column (its measure and unit), the current
 * one being the column edited (chosen by a click on its header). A measure or unit chosen for a column replaces it in
 * the columns shown; the contexts follow the columns when they change.
 */
public class CaptureTableMeasureGeneralContext extends ACaptureMeasGeneralContext<ICaptureMeasContext> implements ICaptureTableMeasureGeneralContext {

	private final INode<ICaptureCharacteristicProvider> providerNode;
	private final CaptureTableMeasureCatalog catalog;
	private final List<Context> contexts = new ArrayList<>();
	private final INode<Boolean> falseNode = node(Boolean.class, false);
	private final INode<Boolean> trueNode = node(Boolean.class, true);
	/** The contexts are being set from the columns: no column is written back. */
	private boolean following;

	public CaptureTableMeasureGeneralContext(INode<ICaptureCharacteristicProvider> providerNode, CaptureTableMeasureCatalog catalog) {
		super(CaptureTableMeasureCatalog.APPLICATION, catalog.getCategories().get(0));
		this.providerNode = providerNode;
		this.catalog = catalog;
		providerNode.addPropertyChangeListener("value", e -> followColumns());
		followColumns();
	}

	/** The columns shown. */
	public List<ICaptureCharacteristic> getColumns() {
		final List<ICaptureCharacteristic> list = new ArrayList<>();
		providerNode.getValue().getCharacteristics().forEach(list::add);
		return list;
	}

	private void followColumns() {
		following = true;
		final List<ICaptureCharacteristic> columns = getColumns();
		for (int i = 0; i < columns.size(); i++) {
			final ICaptureTableMeasure measure = CaptureCharacteristic.findCharacteristic(columns.get(i).getIdentifiant()).map(catalog::getTableMeasure)
					.orElse(null);
			getMeasContext(i).getMeasureNode().setValue(measure == null ? null : measure.getIdentite());
			getMeasContext(i).getUnitNode().setValue(columns.get(i).getEnumUnit());
		}
		following = false;
		followCurrent();
	}

	@Override
	protected Context current() {
		return getMeasContext(currentNode.getValue() == null ? 0 : Math.max(0, currentNode.getValue()));
	}

	/** The column of the context given the measure and unit of the context. */
	private void writeColumn(Context context) {
		final List<ICaptureCharacteristic> columns = getColumns();
		if (following || context.index >= columns.size() || context.getMeasureNode().getValue() == null) {
			return;
		}
		for (ICaptureTableMeasure measure : catalog.getMeasures()) {
			if (measure.getIdentite() == context.getMeasureNode().getValue()) {
				columns.set(context.index, measure.buildCaptureCharacteristic(context.getUnitNode().getValue()));
				providerNode.setValue(new CaptureCharacteristicProvider(columns));
			}
		}
	}

	@Override
	public Context getMeasContext(int index) {
		while (contexts.size() <= index) {
			contexts.add(new Context(contexts.size()));
		}
		return contexts.get(index);
	}

	@Override
	public IRONode<Boolean> getCursorVisibilityNode() {
		return falseNode;
	}

	@Override
	public IRONode<Boolean> getGateVisibilityNode() {
		return falseNode;
	}

	@Override
	public IRONode<Boolean> getUnitVisibilityNode() {
		return trueNode;
	}

	/** Measure of a column. */
	public class Context extends CaptureMeasContext {
		final int index;

		Context(int index) {
			this.index = index;
			measureNode.addPropertyChangeListener("value", e -> writeColumn(this));
			unitNode.addPropertyChangeListener("value", e -> writeColumn(this));
		}
	}
}
