package fr.pelnenia.impact.presenter.reglages.paramacqui;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.context.IPositionIndicatorContext;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode.TrajectoryAxisInput;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Base of the presenters of the parts of the motion screen (trajectory, references, scan area):
 * they share the context of UiDistancePr, the trajectory and scanner of the model edited in place.
 */
public abstract class AMotionPresenter<C> extends AContextPresenter<C, IPositionIndicatorContext> {

	/** The kind of a trajectory axis as its input selector shows it (no axis: no input). */
	static final Converter<TrajectoryAxisType, TrajectoryAxisInput> AXIS_INPUT = new AConverterWithNullSource<TrajectoryAxisType, TrajectoryAxisInput>() {
		@Override
		public TrajectoryAxisInput getValueIfSourceNull() {
			return null;
		}

		@Override
		public TrajectoryAxisInput convertForward(TrajectoryAxisType type) {
			return type == TrajectoryAxisType.None ? null : TrajectoryAxisInput.valueOf(type.name());
		}

		@Override
		public TrajectoryAxisType convertReverse(TrajectoryAxisInput input) {
			return input == null ? TrajectoryAxisType.None : TrajectoryAxisType.valueOf(input.name());
		}
	};

	protected AMotionPresenter(C component) {
		super(component);
	}

	@Override
	protected IPositionIndicatorContext createContext() {
		return getPresenter(getFrameImpact().getUiReglage().getUiDistance(), UiDistancePr.class).getContext();
	}

	@Override
	protected void preInitModel() {
	}
}
