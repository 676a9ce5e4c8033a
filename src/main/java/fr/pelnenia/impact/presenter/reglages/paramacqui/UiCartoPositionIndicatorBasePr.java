/*
 * Binds a position indicator view (a scanning axis panel, an increment axis panel and a row of
 * extra coder panels) to reactive nodes of a context that it takes from the distance presenter.
 * Read-only display nodes are built lazily and cached, one per panel slot where there are several,
 * and recompute when the trajectory or coder setup they depend on changes. User actions go the
 * other way: typed values, step buttons, front-panel plus/minus and reset are turned into integer
 * coder counts and written to the acquisition engine. One trigger is then fired, and
 * updatePositions reads the coder values of the last frame back into the context's axis and coder
 * position nodes, which the panels display.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IPositionIndicatorContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RollScanCoderNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicatorBase;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.IResourceBundle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * The component type must extend UiCartoPositionIndicatorBase so the panel, label and button
 * getters used in install are available.
 */
public class UiCartoPositionIndicatorBasePr<C extends UiCartoPositionIndicatorBase>
extends AContextPresenter<C, IPositionIndicatorContext> {

	/** Le ResourceBundle */
	public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Built on first call to getFirstAxisNameNode and reused afterwards; the same holds for the
	 * two fields below.
	 */
	private IRONode<EnumAxisName> firstAxisNameNode;
	private IRONode<EnumAxisName> secondAxisNameNode;
	/**
	 * Entry i names the coder axis that extra panel slot i shows; all five per-slot getters read
	 * their coder index from this list.
	 */
	private IListRONode<Integer> extraCoderIndexListNode;
	/**
	 * The five lists below are indexed by extra panel slot, padded with nulls on demand and filled
	 * once per slot, so a slot always gets back the node it got first.
	 */
	private final List<IRONode<EnumAxisName>> extraCoderNameNodeList = new ArrayList<IRONode<EnumAxisName>>();
	private final List<IRONode<Color>> extraCoderAxisColorNodeList = new ArrayList<IRONode<Color>>();
	private final List<IRONode<EnumUnit>> extraCoderUnitNodeList = new ArrayList<IRONode<EnumUnit>>();
	private final List<IRONode<Double>> extraCoderPositionNodeList = new ArrayList<IRONode<Double>>();
	private final List<IRONode<Boolean>> extraCoderVisibleNodeList = new ArrayList<IRONode<Boolean>>();

	/**
	* Constructeur
	* @param component le component
	*/
	public UiCartoPositionIndicatorBasePr(C component) {
		super(component);
	}

	/**
	 * The node recomputes a new ValueConverter whenever the step node or the unit converter node
	 * changes; its starting value is null until the first compute. The converter holds the nodes,
	 * not their values, and reads both again at each conversion.
	 */
	private static IRONode<? extends Converter<Double, Double>> createValueConverterNode(
	final IRONode<Double> stepNode,
	final IRONode<? extends Converter<Double, Double>> axisUnitConverterNode,
	final IActivity activity) {
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependencies(new INodeBinding[]{stepNode});
				addDependencies(new INodeBinding[]{axisUnitConverterNode});
				activity.addActivityUpdate(this);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				return new ValueConverter(stepNode, axisUnitConverterNode);
			}
		};
	}

	/**
	 * Turns an axis' specimen reference position into a display value: snapped to the axis step,
	 * then passed through the unit converter. Example: position 12.37 with step 0.5 gives
	 * round(24.74) = 25, so 12.5, which the unit converter then maps to the panel's unit.
	 */
	public static IRONode<Double> buildSpecimenReferenceAxisPositionConvertedNode(IRONode<Double> specimenReferenceAxisPositionNode, IRONode<Double> stepNode, IRONode<? extends Converter<Double, Double>> axisUnitConverterNode, IActivity activity) {
		final IRONode<? extends Converter<Double, Double>> valueConverterNode = createValueConverterNode(stepNode, axisUnitConverterNode, activity);
		return new ConvertedRONode<Double, Double>(Double.class, specimenReferenceAxisPositionNode, valueConverterNode, activity) {
			{
				// The converter node is created here and reachable from nowhere else, so it is
				// handed to the returned node as an internal node.
				addToInternal(valueConverterNode);
			}
		};
	}

	// - IMPLEMENTATION (APresenter)

	@Override
	public void install() {
		// Parent setup runs before any binding or action below.
		super.install();

		// The topic names match the @EventTopicSubscriber handlers further down:
		// onCalibInitScanner, onResetScanner and onAdvancedTrajectory.
		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus", getComponent().getBtnInitScanner());
		addAction("_ResetScanner", getComponent().getBtnReset());
		addAction("_AdvancedTrajectory", getComponent().getBtnAdvancedTrajectory());
		// Visibility of the init-scanner button follows whether the bras-sinus value exists,
		// through ObjectExistenceConverter.
		addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode().createUniSynchro(getComponent().getBtnInitScanner(), "visible", new ObjectExistenceConverter()));

		// The scanning panel shows context axis 0: its name, unit, stepped and unit-converted
		// position, and number format.
		addSynchro(getFirstAxisNameNode().createUniSynchro(getComponent().getScanningAxisPanel().getLblName(), "value"));
		addSynchro(getContext().getAxisUnitNode(0).createUniSynchro(getComponent().getScanningAxisPanel().getLblUnit(), "value"));
		addSynchro(buildSpecimenReferenceAxisPositionConvertedNode(getContext().getSpecimenReferenceAxisPositionNode(0), getContext().getFirstAxisNode().getStepNode(), getContext().getAxisUnitConverterNode(0), this).createUniSynchro(getComponent().getScanningAxisPanel(), "axisValue"));
		addSynchro(getContext().getAxisUnitFormatNode(0).createUniSynchro(getComponent().getScanningAxisPanel(), "axisFormat"));
		// A typed value is in the display unit, so convertReverse brings it back before it is
		// written as a coder count for the first trajectory axis. readPositions then fires a
		// trigger so the panel shows what the device reports. Any non-number value throws.
		getComponent().getScanningAxisPanel().getValueTextField().setValueRequestedProcessor(value -> {
			if (value instanceof Number) {
				Converter<Double, Double> valueConverter = getContext().getAxisUnitConverterNode(0).getValue();
				double valueReverse = valueConverter.convertReverse(((Number)value).doubleValue());

				TrajectoryAxis trajectoryAxis = getContext().getFirstAxisNode().getValue();

				setCoderValue(trajectoryAxis, valueReverse, getContext().getCodeurMecaNode().getValue());
				readPositions();
			}
			else {
				throw new UnsupportedOperationException();
			}
		});
		// Editing of this field is set not to go through a slider; the same call is made for every
		// value field in this method.
		getComponent().getScanningAxisPanel().getValueTextField().setEditableWithSlider(false);
		addSynchro(getContext().getFirstAxisNode().createUniSynchro(getComponent().getScanningAxisPanel(), "visible", new ObjectExistenceConverter()));

		// The increment panel gets the same wiring as the scanning panel, for context axis 1.
		addSynchro(getSecondAxisNameNode().createUniSynchro(getComponent().getIncrementAxisPanel().getLblName(), "value"));
		addSynchro(getContext().getAxisUnitNode(1).createUniSynchro(getComponent().getIncrementAxisPanel().getLblUnit(), "value"));
		addSynchro(buildSpecimenReferenceAxisPositionConvertedNode(getContext().getSpecimenReferenceAxisPositionNode(1), getContext().getSecondAxisNode().getStepNode(), getContext().getAxisUnitConverterNode(1), this).createUniSynchro(getComponent().getIncrementAxisPanel(), "axisValue"));
		addSynchro(getContext().getAxisUnitFormatNode(1).createUniSynchro(getComponent().getIncrementAxisPanel(), "axisFormat"));
		// Same path as the scanning panel's processor, with converter, trajectory axis and
		// position of axis 1.
		getComponent().getIncrementAxisPanel().getValueTextField().setValueRequestedProcessor(value -> {
			if (value instanceof Number) {
				Converter<Double, Double> valueConverter = getContext().getAxisUnitConverterNode(1).getValue();
				double valueReverse = valueConverter.convertReverse(((Number)value).doubleValue());

				TrajectoryAxis trajectoryAxis = getContext().getSecondAxisNode().getValue();

				setCoderValue(trajectoryAxis, valueReverse, getContext().getCodeurMecaNode().getValue());
				readPositions();
			}
			else {
				throw new UnsupportedOperationException();
			}
		});
		getComponent().getIncrementAxisPanel().getValueTextField().setEditableWithSlider(false);
		addSynchro(getContext().getSecondAxisNode().createUniSynchro(getComponent().getIncrementAxisPanel(), "visible", new ObjectExistenceConverter()));

		// The step buttons publish the topics handled by onIncrementPlus and onIncrementMinus;
		// their panel is visible only while the second axis has an increment axis value.
		addAction("_StepUp", getComponent().getIncrementPlusButton());
		addAction("_StepDown", getComponent().getIncrementMinusButton());
		addSynchro(getContext().getSecondAxisNode().getIncrementAxisNode().createUniSynchro(getComponent().getIncrementBtnPanel(), "visible", new ObjectExistenceConverter()));

		// One extra coder panel per slot, up to the scanner maximum; each binds name, colour,
		// unit, position and visibility to that slot's cached nodes.
		for(int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			addSynchro(getExtraCoderNameNode(i).createUniSynchro(getComponent().getExtraCoderPanel(i).getLblName(), "value"));
			addSynchro(getExtraCoderAxisColorNode(i).createUniSynchro(getComponent().getExtraCoderPanel(i), "axisColor"));
			addSynchro(getExtraCoderUnitNode(i).createUniSynchro(getComponent().getExtraCoderPanel(i).getLblUnit(), "value"));
			addSynchro(getExtraCoderPositionNode(i).createUniSynchro(getComponent().getExtraCoderPanel(i), "axisValue"));
			addSynchro(getExtraCoderVisibleNode(i).createUniSynchro(getComponent().getExtraCoderPanel(i), "visible"));
			// The lambda captures the slot, not a coder: it looks up the slot's coder index when
			// the value arrives, so an index list that has changed since install redirects the
			// write. The value goes to the coder axis overload, which applies neither unit
			// conversion nor axis start.
			getComponent().getExtraCoderPanel(i).getValueTextField().setValueRequestedProcessor(value -> {
				if (value instanceof Number) {
					int coderIndex = getExtraCoderIndexListNode().getValueAt(i);

					AxeCodeur axeCodeur = getContext().getCodeurMecaNode().getAxeNode(coderIndex).getValue();

					setCoderValue(axeCodeur, ((Number)value).doubleValue());
					readPositions();
				}
				else {
					throw new UnsupportedOperationException();
				}
			});
			getComponent().getExtraCoderPanel(i).getValueTextField().setEditableWithSlider(false);
		}
	}

	/**
	 * The name is TIME_AXIS while the first trajectory axis has a time axis value and SCAN_AXIS
	 * otherwise; the only dependency is the time axis node, so it follows changes of that node.
	 */
	private IRONode<EnumAxisName> getFirstAxisNameNode() {
		if(firstAxisNameNode == null) {
			final TrajectoryTimeAxisNode trajectoryTimeAxisNode = getContext().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();

			firstAxisNameNode = new AComputeNode<EnumAxisName>(EnumAxisName.class, this) {
				{
					addDependency(trajectoryTimeAxisNode);

					UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
				}
				@Override
				protected EnumAxisName computePropertyValue() {
					return trajectoryTimeAxisNode.getValue() != null ? EnumAxisName.TIME_AXIS : EnumAxisName.SCAN_AXIS;
				}
			};
		}
		return firstAxisNameNode;
	}

	/**
	 * A fixed node: the increment panel is always labelled INDEX_AXIS.
	 */
	private IRONode<EnumAxisName> getSecondAxisNameNode() {
		if(secondAxisNameNode == null) {
			secondAxisNameNode = NodeFactory.getInstance().createExternalNode(EnumAxisName.INDEX_AXIS);
		}
		return secondAxisNameNode;
	}

	@Override
	protected void preInitModel() {

	}

	/**
	 * The list depends on the encoded axis inputs of both trajectory axes, on the coder setup and
	 * on the input of every coder axis slot, so any change of these recomputes which coder each
	 * extra slot shows.
	 */
	private IListRONode<Integer> getExtraCoderIndexListNode() {
		if(extraCoderIndexListNode == null) {
			final MotionTrajectoryNode trajectoryNode = getContext().getTrajectoryNode();
			final CodeurMecaNode codeurMecaNode = getContext().getCodeurMecaNode();

			extraCoderIndexListNode = new AComputeListNode<Integer>(this) {
				{
					addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInputNode());
					addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInputNode());
					addDependency(codeurMecaNode);
					for(int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
						addDependency(codeurMecaNode.getAxeNode(i).getInputNode());
					}

					UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
				}

				@Override
				protected ObservableListCore<Integer> computePropertyValue() {
					return new ObservableListCore<Integer>(ImpactTools.getExtraCodeurAxisIndexList(trajectoryNode.getValue(), codeurMecaNode.getValue()), false);
				}
			};
		}
		return extraCoderIndexListNode;
	}

	/**
	 * All five per-slot getters follow this pattern: a slot at or above the scanner maximum
	 * throws, the cache list is padded with nulls up to the slot, and the node is built once.
	 * Example: a first call with slot 2 on an empty list adds three nulls and fills entry 2; a
	 * later call with slot 0 fills entry 0 without growing the list.
	 */
	private IRONode<EnumAxisName> getExtraCoderNameNode(int index) {
		if(index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}

		while(extraCoderNameNodeList.size() <= index) {
			extraCoderNameNodeList.add(null);
		}
		IRONode<EnumAxisName> extraCoderNameNode = extraCoderNameNodeList.get(index);
		if(extraCoderNameNode == null) {
			// The slot's element of the coder index list; the compute methods of the built nodes
			// treat a null element as "no coder for this slot".
			IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));

			extraCoderNameNode = buildExtraCoderNameNode(index, coderIndexNode);

			extraCoderNameNodeList.set(index, extraCoderNameNode);
		}

		return extraCoderNameNode;
	}

	/**
	 * Coder index 0 or 1 gives INDEX_AXIS, 2 gives SKEW_AXIS, any other index UNKNOW, and a slot
	 * with no coder gets a null label.
	 */
	private IRONode<EnumAxisName> buildExtraCoderNameNode(int index, final IRONode<Integer> coderIndexNode) {
		return new AComputeNode<EnumAxisName>(EnumAxisName.class, this, coderIndexNode) {
			{
				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}

			@Override
			protected EnumAxisName computePropertyValue() {
				Integer coderIndex = coderIndexNode.getValue();

				EnumAxisName axisName;

				if(coderIndex != null) {
					switch(coderIndex) {
					case 0:
					case 1:
						axisName = EnumAxisName.INDEX_AXIS;
						break;

					case 2:
						axisName = EnumAxisName.SKEW_AXIS;
						break;

					default:
						axisName = EnumAxisName.UNKNOW;
						break;
					}
				}
				else {
					axisName = null;
				}

				return axisName;
			}
		};
	}

	private IRONode<Color> getExtraCoderAxisColorNode(int index) {
		if(index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}

		while(extraCoderAxisColorNodeList.size() <= index) {
			extraCoderAxisColorNodeList.add(null);
		}
		IRONode<Color> extraCoderAxisColorNode = extraCoderAxisColorNodeList.get(index);
		if(extraCoderAxisColorNode == null) {
			IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));

			extraCoderAxisColorNode = buildExtraCoderAxisColorNode(index, coderIndexNode);

			extraCoderAxisColorNodeList.set(index, extraCoderAxisColorNode);
		}

		return extraCoderAxisColorNode;
	}

	/**
	 * Colour follows the same index mapping as the name: 0 or 1 the increment colour, 2 the skew
	 * colour, anything else and a slot with no coder black.
	 */
	private IRONode<Color> buildExtraCoderAxisColorNode(int index, final IRONode<Integer> coderIndexNode) {
		return new AComputeNode<Color>(Color.class, this, coderIndexNode) {
			{
				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}

			@Override
			protected Color computePropertyValue() {
				Integer coderIndex = coderIndexNode.getValue();

				Color axisColor;

				if(coderIndex != null) {
					switch(coderIndex) {
					case 0:
					case 1:
						axisColor = UiColorFactory.General.View.Scale.INCREMENT;
						break;

					case 2:
						axisColor = UiColorFactory.General.View.Scale.SKEW;
						break;

					default:
						axisColor = Color.BLACK;
						break;
					}
				}
				else {
					axisColor = Color.BLACK;
				}

				return axisColor;
			}
		};
	}

	private IRONode<EnumUnit> getExtraCoderUnitNode(int index) {
		if(index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}

		while(extraCoderUnitNodeList.size() <= index) {
			extraCoderUnitNodeList.add(null);
		}
		IRONode<EnumUnit> extraCoderUnitNode = extraCoderUnitNodeList.get(index);
		if(extraCoderUnitNode == null) {
			IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));

			extraCoderUnitNode = buildExtraCoderUnitNode(coderIndexNode);

			extraCoderUnitNodeList.set(index, extraCoderUnitNode);
		}

		return extraCoderUnitNode;
	}

	/**
	 * The node depends on the slot's coder index and on every coder axis slot, so the unit updates
	 * when the slot points at another coder or when that coder's axis changes. Example: index 2
	 * whose axis has no type gives MILIMETER; an empty axis slot gives null.
	 */
	private IRONode<EnumUnit> buildExtraCoderUnitNode(final IRONode<Integer> coderIndexNode) {
		final CodeurMecaNode codeurMecaNode = getContext().getCodeurMecaNode();

		return new AComputeNode<EnumUnit>(EnumUnit.class, this) {
			{
				addDependency(coderIndexNode);
				for(int coderIndex : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
					addDependency(codeurMecaNode.getAxeNode(coderIndex));
				}

				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}

			@Override
			protected EnumUnit computePropertyValue() {
				if(coderIndexNode.getValue() == null) {
					return null;
				}

				int coderIndex = coderIndexNode.getValue();

				AxeCodeur coderAxis = codeurMecaNode.getAxeNode(coderIndex).getValue();

				// An empty axis slot gives no unit rather than failing; an axis of no type is in
				// millimetres (as the scanner's summary shows it).
				if(coderAxis != null) {
					return coderAxis.getType() == null ? EnumUnit.MILIMETER : coderAxis.getType().getUnit();
				}
				else {
					return null;
				}
			}
		};
	}

	private IRONode<Boolean> getExtraCoderVisibleNode(int index) {
		if(index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}

		while(extraCoderVisibleNodeList.size() <= index) {
			extraCoderVisibleNodeList.add(null);
		}
		IRONode<Boolean> extraCoderVisibleNode = extraCoderVisibleNodeList.get(index);
		if(extraCoderVisibleNode == null) {
			IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));

			extraCoderVisibleNode = buildExtraCoderVisibleNode(this, coderIndexNode, getContext().getTrajectoryNode(), getContext().getCodeurMecaNode());

			extraCoderVisibleNodeList.set(index, extraCoderVisibleNode);
		}

		return extraCoderVisibleNode;
	}

	/**
	 * A slot is hidden when the first trajectory axis is a time axis, when it has no coder, or
	 * when the coder axis count is unknown. Otherwise the encoded trajectory axes are counted, the
	 * second only when the first is encoded, and the slot is visible when there are more coder
	 * axes than that. Example: 3 coder axes with both trajectory axes encoded gives 3 > 2,
	 * visible; 2 coder axes gives 2 > 2, hidden. The slot position plays no part beyond the null
	 * check.
	 */
	private static IRONode<Boolean> buildExtraCoderVisibleNode(IActivity activity, final IRONode<Integer> coderIndexNode, final MotionTrajectoryNode trajectoryNode, final CodeurMecaNode codeurMecaNode) {
		final TrajectoryAxisNode trajectoryFirstAxisNode = trajectoryNode.getFirstAxisNode();
		final TrajectoryAxisNode trajectorySecondAxisNode = trajectoryNode.getSecondAxisNode();
		final IRONode<Integer> axeCountNode = codeurMecaNode.getAxeListNode().getSizeNode();

		return new AComputeNode<Boolean>(Boolean.class, activity, coderIndexNode, trajectoryFirstAxisNode, trajectorySecondAxisNode, axeCountNode) {
			{
				activity.addActivityUpdate(this);
			}

			@Override
			protected Boolean computePropertyValue() {
				final TrajectoryAxis trajectoryFirstAxis = trajectoryFirstAxisNode.getValue();

				final boolean visible;

				if(trajectoryFirstAxis instanceof TrajectoryTimeAxis) {
					visible = false;
				}
				else if(coderIndexNode.getValue() == null) {
					visible = false;
				}
				else {
					Integer axeCount = axeCountNode.getValue();

					if(axeCount == null) {
						visible = false;
					}
					else {
						int encodedAxisCount = 0;

						if(trajectoryFirstAxis instanceof TrajectoryEncodedAxis) {
							++encodedAxisCount;

							final TrajectoryAxis trajectorySecondAxis = trajectorySecondAxisNode.getValue();
							if(trajectorySecondAxis instanceof TrajectoryEncodedAxis) {
								++encodedAxisCount;
							}
						}

						visible = axeCount > encodedAxisCount;
					}
				}

				return visible;
			}
		};
	}

	private IRONode<Double> getExtraCoderPositionNode(int index) {
		if(index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}

		while(extraCoderPositionNodeList.size() <= index) {
			extraCoderPositionNodeList.add(null);
		}
		IRONode<Double> extraCoderPositionNode = extraCoderPositionNodeList.get(index);
		if(extraCoderPositionNode == null) {
			IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));

			extraCoderPositionNode = buildExtraCoderPositionNode(coderIndexNode);

			extraCoderPositionNodeList.set(index, extraCoderPositionNode);
		}

		return extraCoderPositionNode;
	}

	/**
	 * The node switches on the slot's coder index: key i selects the context's coder position node
	 * i, so the panel shows the position of whichever coder the slot points at, with no unit
	 * conversion.
	 */
	private IRONode<Double> buildExtraCoderPositionNode(IRONode<Integer> coderIndexNode) {
		return new SwitchedRONode<Integer, Double>(Double.class, coderIndexNode, this) {
			{
				for(int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
					addRefNode(i, UiCartoPositionIndicatorBasePr.this.getContext().getCoderPositionNode(i));
				}

				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}
		};
	}

	// - ValueConverter

	private static class ValueConverter extends AForwardConverter<Double, Double> {
		/**
		 * When the step node holds null, convertForward applies no snapping.
		 */
		private final IRONode<Double> stepNode;
		private final IRONode<? extends Converter<Double, Double>> unitConverterNode;

		public ValueConverter(IRONode<Double> stepNode, IRONode<? extends Converter<Double, Double>> unitConverterNode) {
			this.stepNode = stepNode;
			this.unitConverterNode = unitConverterNode;
		}

		// - IMPLEMENTATION (AConverter)

		@Override
		public Double convertForward(Double value) {
			// Snapping rounds to the nearest whole number of steps: value 3.26 with step 0.1 gives
			// round(32.6) = 33, so about 3.3, before the unit conversion.
			Double stepValue = stepNode.getValue();

			double sourceValue;

			if(stepValue != null) {
				sourceValue = (double)Math.round(value/stepValue)*stepValue;
			}
			else {
				sourceValue = value;
			}

			Converter<Double, Double> unitConverter = unitConverterNode.getValue();

			return unitConverter.convertForward(sourceValue);
		}

	}

	// - IMPLEMENTATION (APresenter)

	@Override
	protected IPositionIndicatorContext createContext() {
		// The context is the distance presenter's own, so the axis and coder positions written
		// here land in the same nodes that presenter uses.
		UiDistancePr uiDistancePr = getPresenter(getFrameImpact().getUiReglage().getUiDistance(), UiDistancePr.class);

		return uiDistancePr.getContext();
	}

	// Evenement

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus")
	public void onCalibInitScanner(String topic, Object object) {
		// Like the other topic handlers, it acts only while this presenter is active.
		if (isActive()) {
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiInitScannerAxisPopup());
		}
	}

	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Plus")
	public void onPlus(String topic, Object object) {
		// The front-panel key acts only while this presenter is showing and no popup is over it;
		// the step itself runs later on the Swing event thread through the same handler as the
		// step-up button, which checks isActive again.
		if (isPresenterShowing() && !getFrameImpact().isPopupOver()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					onIncrementPlus("_StepUp", null);
				}
			});
		}
	}

	@EventTopicSubscriber(topic = "_AdvancedTrajectory")
	public void onAdvancedTrajectory(String topic, Object object) {
		if (isActive()) {
			getFrameImpact().putPanel(getComponent().getAdvancedTrajectoryPopup());
		}
	}

	// Actions

	@EventTopicSubscriber(topic = "_StepUp")
	public void onIncrementPlus(String topic, Object object) {
		final MotionTrajectoryNode trajectoryNode = getContext().getTrajectoryNode();
		final CodeurMecaNode codeurMecaNode = getContext().getCodeurMecaNode();

		final TrajectoryIncrementAxisNode incrementAxisNode = trajectoryNode.getSecondAxisNode().getIncrementAxisNode();

		// Nothing happens unless the second trajectory axis is an increment axis.
		if (isActive() && incrementAxisNode.getValue() != null) {

			int input;
			RollScanCoderNode rollScanNode = codeurMecaNode.getRollScanCoderNode();
			// With a roll-scan coder the step counter is the input of its axis 1 button coder;
			// otherwise input 4 is used, the same input getPosition and setCoderValue use for an
			// increment axis without a roll-scan coder.
			if(rollScanNode.getValue() != null) {
				input = rollScanNode.getAxeNode(1).getAxeBoutonCodeurNode().getInputNode().getValue();
			}
			else {
				input = 4;
			}
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().incrementCoderValue(input, 1);

			// When the increment axis asks for a scan reset, each step also puts the first axis'
			// coder back at its preset.
			if(incrementAxisNode.getResetScanNode().getValue()) {
				TrajectoryEncodedAxis trajectoryEncodedFirstAxis = getContext().getFirstAxisNode().getEncodedAxisNode().getValue();

				if (trajectoryEncodedFirstAxis == null) {
					throw new UnsupportedOperationException();
				}

				AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMecaNode.getValue(), trajectoryEncodedFirstAxis.getInput());

				// The cast truncates where setCoderValue rounds: a preset of 10.0 at resolution
				// 100 gives 1000 counts, while 2.7 counts would give 2.
				GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(axeCodeur.getInput(), (int) (trajectoryEncodedFirstAxis.getPreset() * axeCodeur.getResolution()));
			}

			// The trigger makes the device send a frame carrying the new counts, which
			// updatePositions then reads.
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
			updatePositions();
		}
	}

	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Minus")
	public void onMinus(String topic, Object object) {
		// Mirrors onPlus for the minus key, deferred onto the Swing event thread.
		if (isPresenterShowing() && !getFrameImpact().isPopupOver()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					onIncrementMinus("_StepDown", null);
				}
			});
		}
	}

	@EventTopicSubscriber(topic = "_StepDown")
	public void onIncrementMinus(String topic, Object object) {
		final MotionTrajectoryNode trajectoryNode = getContext().getTrajectoryNode();
		final CodeurMecaNode codeurMecaNode = getContext().getCodeurMecaNode();

		final TrajectoryIncrementAxisNode incrementAxisNode = trajectoryNode.getSecondAxisNode().getIncrementAxisNode();

		// Mirrors onIncrementPlus with a decrement of one on the same input, and without the scan
		// reset.
		if (isActive() && incrementAxisNode.getValue() != null) {

			int input;
			RollScanCoderNode rollScanNode = codeurMecaNode.getRollScanCoderNode();
			if(rollScanNode.getValue() != null) {
				input = rollScanNode.getAxeNode(1).getAxeBoutonCodeurNode().getInputNode().getValue();
			}
			else {
				input = 4;
			}
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().decrementCoderValue(input, 1);

			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
			updatePositions();
		}
	}

	/**
	 * Reset of the scanner: the scan axis back to its preset (as a step up resets it), the other
	 * axes back to their start, then one trigger.
	 */
	@EventTopicSubscriber(topic = "_ResetScanner")
	public void onResetScanner(String topic, Object object) {
		if (isActive()) {
			CodeurMeca codeurMeca = getContext().getCodeurMecaNode().getValue();
			// Encoded axes go through the coder axis overload, so the preset is written as counts
			// with no start taken off. Other axes go through the trajectory overload, which takes
			// the start off: an increment axis with start 5 gives (5 - 5) / step = 0 steps, and a
			// time axis gets 0.
			for (TrajectoryAxis axis : new TrajectoryAxis[] { getContext().getFirstAxisNode().getValue(), getContext().getSecondAxisNode().getValue() }) {
				if (axis instanceof TrajectoryEncodedAxis) {
					setCoderValue(ImpactTools.findCoderAxis(codeurMeca, ((TrajectoryEncodedAxis) axis).getInput()), ((TrajectoryEncodedAxis) axis).getPreset());
				}
				else if (axis != null) {
					setCoderValue(axis, axis instanceof TrajectoryIncrementAxis ? ((TrajectoryIncrementAxis) axis).getStart() : 0, codeurMeca);
				}
			}
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
			updatePositions();
		}
	}

	/** A value typed is shown once the device sent a frame (one trigger) with the coder set. */
	private void readPositions() {
		// Without this trigger, updatePositions would read a frame sent before the new coder value
		// was written.
		GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
		updatePositions();
	}

	/** Positions of the axes and of the scanner's coders, from the coder values of the last frame the device sent. */
	private void updatePositions() {
		IFrameAccess frames = GekkoUtil.getApplication().getHAL().getAcquisitionEngine().getAcquisitionFrameAccess();
		// With no frame access or no frame yet, the positions keep their previous values.
		if (frames == null || frames.getFrameCount() == 0) {
			return;
		}
		// Only the last frame counts; its array is indexed by coder input.
		int[] coders = frames.getCoderValues(frames.getFrameCount() - 1);
		CodeurMeca codeurMeca = getContext().getCodeurMecaNode().getValue();
		TrajectoryAxis[] axes = { getContext().getFirstAxisNode().getValue(), getContext().getSecondAxisNode().getValue() };
		// Axis index 0 and 1 match the context's axis position nodes; an absent trajectory axis
		// leaves its node unchanged.
		for (int axis = 0; axis < axes.length; axis++) {
			if (axes[axis] != null) {
				getContext().getAxisPositionNode(axis).setValue(getPosition(axes[axis], coders, codeurMeca));
			}
		}
		// Coder position node i follows the coder axis list order, while the raw count is taken at
		// the axis' input. Example: 2500 counts at resolution 100 give 25.
		for (int i = 0; codeurMeca != null && i < codeurMeca.getAxe().size(); i++) {
			AxeCodeur axeCodeur = codeurMeca.getAxe().get(i);
			getContext().getCoderPositionNode(i).setValue(coders[axeCodeur.getInput()] / axeCodeur.getResolution());
		}
	}

	/** Position on a trajectory axis of the coder values, from the axis start (setCoderValue takes the start off; the context's specimen reference position adds it). */
	private static double getPosition(TrajectoryAxis trajectoryAxis, int[] coders, CodeurMeca codeurMeca) {
		// The inverse of the trajectory setCoderValue without adding back the start. Encoded axis:
		// counts over the coder's resolution. Increment axis: steps on input 1 with a roll-scan
		// coder, else 4, times the step, negated when inverted; 7 steps of 0.5 inverted give -3.5.
		// Any other axis: input 3 divided by 1000.
		if (trajectoryAxis instanceof TrajectoryEncodedAxis) {
			TrajectoryEncodedAxis trajectoryEncodedAxis = (TrajectoryEncodedAxis) trajectoryAxis;
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, trajectoryEncodedAxis.getInput());
			return coders[axeCodeur.getInput()] / axeCodeur.getResolution();
		}
		if (trajectoryAxis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis trajectoryIncrementAxis = (TrajectoryIncrementAxis) trajectoryAxis;
			int steps = coders[codeurMeca instanceof RollScanCoder ? 1 : 4];
			return steps * trajectoryIncrementAxis.getStep() * (ImpactReferenceTools.computeInverted(trajectoryIncrementAxis) ? -1 : 1);
		}
		return coders[3] / 1000.d;
	}

	/**
	 * Each axis type writes a count on a different input: encoded axes on their coder's input
	 * after taking off the start; increment axes as a whole number of steps; time axes on input 3
	 * as the value times 1000, rounded. Any other type, null included, throws.
	 */
	private static void setCoderValue(TrajectoryAxis trajectoryAxis, double value, CodeurMeca codeurMeca) {
		if (trajectoryAxis instanceof TrajectoryEncodedAxis) {
			final TrajectoryEncodedAxis trajectoryEncodedAxis = (TrajectoryEncodedAxis)trajectoryAxis;
			int inputId = trajectoryEncodedAxis.getInput();

			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, inputId);

			setCoderValue(axeCodeur, value-trajectoryEncodedAxis.getStart());
		}
		else if(trajectoryAxis instanceof TrajectoryIncrementAxis) {
			final TrajectoryIncrementAxis trajectoryIncrementAxis = (TrajectoryIncrementAxis)trajectoryAxis;

			int inputId;
			if(codeurMeca instanceof RollScanCoder) {
				inputId = 1;
			}
			else {
				inputId = 4;
			}

			boolean invertedTrajectory = ImpactReferenceTools.computeInverted(trajectoryIncrementAxis);

			// Example: start 2, step 0.5, value 5 and not inverted give round(3 / 0.5) = 6 steps;
			// inverted gives -6. Read back by getPosition, 6 steps give 3, the value less its
			// start.
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(inputId, (int)Math.round((value-trajectoryIncrementAxis.getStart())*(invertedTrajectory ? -1 : 1)/trajectoryIncrementAxis.getStep()));
		}
		else if(trajectoryAxis instanceof TrajectoryTimeAxis) {
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(3, (int)Math.round(value*1000.d));
		}
		else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Writes a value in the coder's own unit, with neither start nor unit conversion, on the axis'
	 * input.
	 */
	private static void setCoderValue(AxeCodeur axeCodeur, double value) {
		int inputId = axeCodeur.getInput();
		double resolution = axeCodeur.getResolution();

		setCoderValue(inputId, value, resolution);
	}

	private static void setCoderValue(int inputId, double value, double resolution) {
		// Math.round rounds half up before the int cast: 12.345 at resolution 100 gives 1234.5,
		// written as 1235.
		double driverValue = value * resolution;

		GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(inputId, (int) Math.round(driverValue));
	}

}
