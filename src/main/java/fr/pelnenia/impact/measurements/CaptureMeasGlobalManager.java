/*
 * Singleton holding two indicator managers, one for review and one for acquisition. Each builds
 * one measure per EnumDataType value, with its allowed units and gate types, under a single
 * "Indicators" application and "Gate" category. Each manager's general context owns NB_INDICATORS
 * indicator contexts and points its reference nodes at the current one. An indicator context
 * copies its settings from an IndicatorNode on bind and writes the data type, unit and gate back
 * on apply.
 */
package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorContext;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Mesures des indicateurs de l'acquisition et de la relecture. */
public class CaptureMeasGlobalManager {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final CaptureMeasGlobalManager INSTANCE = new CaptureMeasGlobalManager();

	/** Nombre d'indicateurs de la barre de navigation. */
	static final int NB_INDICATORS = 12;

	private final IndicatorManager relIndicatorManager = new IndicatorManager(CaptureMeasDestination.Relecture);
	private final IndicatorManager acqIndicatorManager = new IndicatorManager(CaptureMeasDestination.Acquisition);

	private CaptureMeasGlobalManager() {
	}

	public static CaptureMeasGlobalManager getInstance() {
		return INSTANCE;
	}

	/** Indicators of the analysis (contexts are ICaptureRelIndicatorContext). */
	public ICaptureIndicatorManager<? extends ICaptureIndicatorContext> getRelIndicatorManager() {
		return relIndicatorManager;
	}

	/** Indicators of the acquisition (contexts are ICaptureAcqIndicatorContext). */
	public ICaptureIndicatorManager<? extends ICaptureIndicatorContext> getAcqIndicatorManager() {
		return acqIndicatorManager;
	}

	/** Indicateurs : une mesure par type de donnee (amplitude, temps de vol, profondeur, pertes). */
	static class IndicatorManager implements ICaptureIndicatorManager<IndicatorManager.Context> {
		private final CaptureMeasApplication application = new CaptureMeasApplication("Indicators");
		private final CaptureMeasCategory category = new CaptureMeasCategory("Gate");
		private final List<ICaptureIndicator> measures = new ArrayList<>();
		private final GeneralContext generalContext = new GeneralContext();

		IndicatorManager(CaptureMeasDestination destination) {
			// Only this manager's destination is mapped to the application. So the review
			// manager's measures list "Indicators" for Relecture only, and the acquisition
			// manager's for Acquisition only.
			final Map<CaptureMeasDestination, List<CaptureMeasApplication>> apps = new EnumMap<>(CaptureMeasDestination.class);
			apps.put(destination, Collections.singletonList(application));
			for (EnumDataType type : EnumDataType.values()) {
				final List<EnumUnit> units;
				final List<CaptureMeasGateType> gates;
				// TIME_OF_FLIGHT offers only microseconds. AMPLITUDE and DATA_LOSS_RATE offer only
				// the first EnumUnit constant, and DATA_LOSS_RATE has no gate type. Every other
				// data type offers millimetre and inch with hardware gates.
				switch (type) {
				case AMPLITUDE:
					units = Arrays.asList(EnumUnit.values()[0]);
					gates = Collections.singletonList(CaptureMeasGateType.Gate);
					break;
				case DATA_LOSS_RATE:
					units = Arrays.asList(EnumUnit.values()[0]);
					gates = Collections.emptyList();
					break;
				case TIME_OF_FLIGHT:
					units = Arrays.asList(EnumUnit.MICROSECONDS);
					gates = Collections.singletonList(CaptureMeasGateType.Gate);
					break;
				default:
					units = Arrays.asList(EnumUnit.MILIMETER, EnumUnit.INCH);
					gates = Collections.singletonList(CaptureMeasGateType.Gate);
				}
				// The identity is named after the data type constant, and each identity is a
				// distinct object.
				final CaptureMeasIdentite identite = new CaptureMeasIdentite(type.name(), units, Collections.emptyList(), gates,
						Collections.singletonList(category), apps);
				measures.add(new Indicator(type, identite));
			}
		}

		@Override
		public List<CaptureMeasApplication> getApplications() {
			return Collections.singletonList(application);
		}

		@Override
		public List<CaptureMeasCategory> getCategories() {
			return Collections.singletonList(category);
		}

		@Override
		public List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasApplication app) {
			final List<CaptureMeasIdentite> list = new ArrayList<>();
			for (ICaptureIndicator m : measures) {
				for (CaptureMeasDestination d : CaptureMeasDestination.values()) {
					// Every destination is checked, and the contains test keeps a measure matching
					// in several destinations from being listed twice.
					if (m.getIdentite().getApplications(d).contains(app) && !list.contains(m.getIdentite())) {
						list.add(m.getIdentite());
					}
				}
			}
			return list;
		}

		@Override
		public List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasCategory cat) {
			final List<CaptureMeasIdentite> list = new ArrayList<>();
			for (ICaptureIndicator m : measures) {
				// All measures share the one category, so asking with that category returns all of
				// them.
				if (m.getIdentite().getCategories().contains(cat)) {
					list.add(m.getIdentite());
				}
			}
			return list;
		}

		@Override
		public List<ICaptureIndicator> getMeasures() {
			return Collections.unmodifiableList(measures);
		}

		@Override
		public Optional<ICaptureIndicator> getMeasure(CaptureMeasIdentite identite) {
			// Compares by reference, so only identity objects created by this manager are found;
			// an equal copy is not.
			return measures.stream().filter(m -> m.getIdentite() == identite).findFirst();
		}

		@Override
		public Optional<ICaptureIndicator> getMeasure(EnumDataType dataType) {
			return measures.stream().filter(m -> m.getEnumDataType() == dataType).findFirst();
		}

		@Override
		public ICaptureMeasGeneralContext<Context> getMeasGeneralContext() {
			return generalContext;
		}

		@Override
		public void validateManager() {
			// Clears any measure that this manager did not create, checking all NB_INDICATORS
			// contexts.
			for (int i = 0; i < NB_INDICATORS; i++) {
				final Context ctx = generalContext.contexts.get(i);
				if (ctx.measureNode.getValue() != null && !getMeasure(ctx.measureNode.getValue()).isPresent()) {
					ctx.measureNode.setValue(null);
				}
			}
		}

		/** Contexte d'un indicateur ; lie a un IndicatorNode, il en suit le type de donnee, l'unite, la porte et la rafale. */
		class Context extends CaptureMeasContext implements ICaptureRelIndicatorContext, ICaptureAcqIndicatorContext {
			private IndicatorNode bound;

			@Override
			public void bind(IndicatorNode indicatorNode) {
				// The node is kept for apply. A null data type, or one with no measure, leaves the
				// measure empty.
				bound = indicatorNode;
				final EnumDataType type = indicatorNode.getDataTypeNode().getValue();
				measureNode.setValue(type == null ? null : getMeasure(type).map(ICaptureIndicator::getIdentite).orElse(null));
				unitNode.setValue(indicatorNode.getUnitNode().getValue());
				gateNode.setValue(indicatorNode.getGateNode().getValue());
				salvoNode.setValue(indicatorNode.getSalvoNode().getValue());
			}

			@Override
			public void apply() {
				// Requires an earlier bind. The data type is mapped back from the chosen identity,
				// or null, while the salvo is not written back.
				bound.getDataTypeNode().setValue(measureNode.getValue() == null ? null : getMeasure(measureNode.getValue()).map(ICaptureIndicator::getEnumDataType).orElse(null));
				bound.getUnitNode().setValue(unitNode.getValue());
				bound.getGateNode().setValue(gateNode.getValue());
			}

			@Override
			public void unBind() {
				bound = null;
			}

			boolean isBound() {
				return bound != null;
			}
		}

		class GeneralContext extends ACaptureMeasGeneralContext<Context> {
			final List<Context> contexts = new ArrayList<>();
			/**
			 * Always true, so the cursor, gate and unit choices are always shown.
			 */
			final INode<Boolean> trueNode = node(Boolean.class, true);

			GeneralContext() {
				// Works because application and category are declared before generalContext in
				// IndicatorManager, so they are set when this constructor reads them.
				super(application, category);
				for (int i = 0; i < NB_INDICATORS; i++) {
					contexts.add(new Context());
				}
				// Must come after the contexts exist. It points the reference nodes at context 0,
				// the initial index.
				followCurrent();
			}

			@Override
			protected Context current() {
				final Integer i = currentNode.getValue();
				// Clamps the index to the range 0 to NB_INDICATORS - 1. For example, null gives 0,
				// -3 gives 0 and 20 gives 11.
				return contexts.get(i == null ? 0 : Math.max(0, Math.min(NB_INDICATORS - 1, i)));
			}

			@Override
			public Context getMeasContext(int index) {
				// Not clamped: an index outside 0 to 11 throws IndexOutOfBoundsException.
				return contexts.get(index);
			}

			@Override
			public IRONode<Boolean> getCursorVisibilityNode() {
				return trueNode;
			}

			@Override
			public IRONode<Boolean> getGateVisibilityNode() {
				return trueNode;
			}

			@Override
			public IRONode<Boolean> getUnitVisibilityNode() {
				return trueNode;
			}
		}
	}

	static class Indicator implements ICaptureIndicator {
		private final EnumDataType type;
		private final CaptureMeasIdentite identite;

		Indicator(EnumDataType type, CaptureMeasIdentite identite) {
			this.type = type;
			this.identite = identite;
		}

		@Override
		public CaptureMeasIdentite getIdentite() {
			return identite;
		}

		@Override
		public EnumDataType getEnumDataType() {
			return type;
		}

		@Override
		public String buildTranslatedGateName(Integer gateId) {
			// Returns an empty name when no gate type is found. Otherwise it gives the type name
			// and a 1-based number within that type; for example, if 12 resolves to SoftGate
			// (first id 10), the name is "SoftGate 3".
			final CaptureMeasGateType t = CaptureMeasUtil.getTypeFromValue(gateId);
			return t == null ? "" : t.name() + " " + (gateId - t.getFirstId() + 1);
		}
	}
}
