package fr.pelnenia.impact.presenter.reglages.paramacqui;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.context.AGlobalContextDelegate;
import fr.pelnenia.impact.context.IPositionIndicatorContext;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiDistance;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;

/**
 * Presenter of the motion settings (trajectory and references). Its context, shared with the
 * scanner position indicator, gives the trajectory, the scanner and, per axis, unit, format and
 * position.
 */
public class UiDistancePr extends AContextPresenter<UiDistance, IPositionIndicatorContext> {

	/** Context of the motion settings: the trajectory and scanner of the model, edited in place. */
	public static class PositionIndicatorContext extends AGlobalContextDelegate implements IPositionIndicatorContext {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static final Class<Converter<Double, Double>> CONVERTER_TYPE = (Class) Converter.class;
		private final Map<Integer, IRONode<EnumUnit>> unitNodes = new HashMap<>();
		private final Map<Integer, IRONode<Converter<Double, Double>>> converterNodes = new HashMap<>();

		@Override
		public MotionTrajectoryNode getTrajectoryNode() {
			return getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
		}

		@Override
		public TrajectoryAxisNode getFirstAxisNode() {
			return getTrajectoryNode().getFirstAxisNode();
		}

		@Override
		public TrajectoryAxisNode getSecondAxisNode() {
			return getTrajectoryNode().getSecondAxisNode();
		}

		@Override
		public CodeurMecaNode getCodeurMecaNode() {
			return getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
		}

		/** Unit of the axis (seconds for a time axis, else mm, inch, or degree around a cylinder). */
		@Override
		public IRONode<EnumUnit> getAxisUnitNode(final int axis) {
			return unitNodes.computeIfAbsent(axis, a -> new AComputeNode<EnumUnit>(EnumUnit.class, getTrajectoryNode(),
					getImpactNode().getPrepVerifNode().getPieceNode().getGeometrieNode()) {
				@Override
				protected EnumUnit computePropertyValue() {
					if ((axis == 0 ? getFirstAxisNode() : getSecondAxisNode()).getValue() instanceof TrajectoryTimeAxis)
						return EnumUnit.SECONDS;
					return MotionContext.computeOffsetUnit(getTrajectoryNode().getValue(), getImpactNode().getPrepVerifNode().getPieceNode().getGeometrieNode().getValue(), axis);
				}
			});
		}

		@Override
		public IRONode<DecimalFormat> getAxisUnitFormatNode(int axis) {
			return getPreferencesNode().getDecimalFormatNode(2, 3);
		}

		/** From the coder value (mm or degree) to the unit of the axis. */
		@Override
		public IRONode<Converter<Double, Double>> getAxisUnitConverterNode(final int axis) {
			return converterNodes.computeIfAbsent(axis, a -> new AComputeNode<Converter<Double, Double>>(CONVERTER_TYPE, getAxisUnitNode(axis)) {
				@Override
				protected Converter<Double, Double> computePropertyValue() {
					return unitConverter(getAxisUnitNode(axis).getValue());
				}
			});
		}

		/** The position of the axis (from its start, as the coders and the encoder views give it) plus the axis start. */
		@Override
		public IRONode<Double> getSpecimenReferenceAxisPositionNode(int axis) {
			TrajectoryAxisNode axisNode = axis == 0 ? getFirstAxisNode() : getSecondAxisNode();
			return new SummationNode(null, getAxisPositionNode(axis), axisNode.getEncodedAxisNode().getStartNode(), axisNode.getIncrementAxisNode().getStartNode());
		}
	}

	/** Millimetres to inches for an inch axis; values unchanged otherwise. */
	static Converter<Double, Double> unitConverter(final EnumUnit unit) {
		final double factor = unit == EnumUnit.INCH ? 1 / 25.4 : 1;
		return new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double value) {
				return value == null ? null : value * factor;
			}

			@Override
			public Double convertReverse(Double value) {
				return value == null ? null : value / factor;
			}
		};
	}

	public UiDistancePr(UiDistance component) {
		super(component);
	}

	@Override
	protected IPositionIndicatorContext createContext() {
		return new PositionIndicatorContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		addAction("Configuration_Motion_Validate", getComponent().getBtnValider());
		addGuiConstraint(getComponent().getBtnValider(), GuiConstraintType.Enabled, getContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().getValidatorNode());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getContext().getModelModeNode().setValue(ModelMode.Reglage_Deplacement);
	}

	/** The position indicator entered with the screen (UiDistance.doShow) leaves with it. */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		getComponent().getPositionIndicatorPanel().getPresenter().leave();
	}

	/** The motion is edited in place: validate (while the motion is valid) goes back to the summary. */
	@EventTopicSubscriber(topic = "Configuration_Motion_Validate")
	public void onValider(String topic, Object data) {
		if (data == this) getFrameImpact().getUiReglage().showCard(UiReglage.EnumCardReglage.RESUME);
	}

	/** The 3D view of the motion settings (none: the 3D rendering engine is not available). */
	public IImpactViewVTK3D getView3D() {
		return null;
	}

	/**
	 * Validity of the motion settings: a trajectory with a scanning axis whose parameters are
	 * usable (see isTrajectoryValid) and at least one transducer.
	 */
	public static IMultiValidatorNode buildValidatorNode(final PieceParametriqueNode pieceNode, final MotionTrajectoryNode trajectoryNode, final CodeurNode codeurNode,
			IRONode<?> mapTransducerReferenceNode, RafaleNode rafaleNode, IRONode<?> originNode, final ListPropertyNode<Transducer> transducersNode, IActivity activity) {
		IMultiValidatorNode node = NodeFactory.getInstance().createMultiValidatorNode();
		node.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, activity, trajectoryNode, codeurNode, transducersNode) {
			{
				activity.addActivityUpdate(this);
			}

			@Override
			protected Boolean computePropertyValue() {
				List<Transducer> transducers = transducersNode.getValue();
				return transducers != null && !transducers.isEmpty() && isTrajectoryValid(trajectoryNode.getValue(), codeurNode.getValue());
			}
		});
		return node;
	}

	/**
	 * A trajectory is usable when it has a scanning axis and each of its axes is: an encoded axis on
	 * an input of the scanner, with a positive step and an end beyond its start; an increment axis
	 * with a positive step and an end not before its start; a time axis with a positive duration and
	 * step.
	 */
	static boolean isTrajectoryValid(MotionTrajectory trajectory, Codeur codeur) {
		if (trajectory == null || trajectory.getFirstAxis() == null) return false;
		return isAxisValid(trajectory.getFirstAxis(), codeur) && (trajectory.getSecondAxis() == null || isAxisValid(trajectory.getSecondAxis(), codeur));
	}

	static boolean isAxisValid(TrajectoryAxis axis, Codeur codeur) {
		if (axis instanceof TrajectoryEncodedAxis) {
			TrajectoryEncodedAxis a = (TrajectoryEncodedAxis) axis;
			return a.getStep() > 0 && a.getEnd() > a.getStart() && ImpactTools.findCoderAxis(codeur, a.getInput()) != null;
		}
		if (axis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis a = (TrajectoryIncrementAxis) axis;
			return a.getStep() > 0 && a.getEnd() >= a.getStart();
		}
		if (axis instanceof TrajectoryTimeAxis) {
			TrajectoryTimeAxis a = (TrajectoryTimeAxis) axis;
			return a.getDuration() > 0 && a.getStep() > 0;
		}
		return true;
	}
}
