package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper types handling the cursor behaviours: shot, soundpath, depth, distance.
 */
public final class CursorBehaviourUtil {
	private CursorBehaviourUtil() {
		// Do nothing
	}

	/**
	 * Cursor gatherer used to expose the global cursor object, used to link to outside world
	 * 
	 */
	public static interface ICursorBehaviour {
		/**
		 * 
		 * @return call back for this cursor behaviour
		 */
		public ICursorCallBack getCursorCallBack();

		/**
		 * Method that create a link to a new cursor.
		 * 
		 * @param cursorType
		 * @return the link that will use to move cursor.
		 */
		public ICursorLink createCursorLink(final EnumDimension cursorType);

		/**
		 * Method that adds a link to accept a provided cursor link.
		 * 
		 * @param cursorLink
		 *            link to test
		 */
		public void addCursorLink(final ICursorLink cursorLink);

		/**
		 * Method that removes a link to accept a provided cursor link.
		 * 
		 * @param cursorLink
		 *            to test
		 */
		public void removeCursorLink(final ICursorLink cursorLink);

		/**
		 * Method that adds a sample to accept a provided cursor sample.
		 * 
		 * @param cursorSample
		 */
		public void addCursorSample(final ICursorSample cursorSample);

		/**
		 * Method that removes a sample to accept a provided cursor sample.
		 * 
		 * @param cursorSample
		 */
		public void removeCursorSample(final ICursorSample cursorSample);

		/**
		 * Method release used to destroy data and release memory occurred by this cursor behaviour instance
		 */
		public void release();

		/**
		 * 
		 * @param cursorType1
		 * @param cursorType2
		 * @return true if the provided cursor types are valid
		 */
		public boolean isValidFor(final EnumDimension cursorType1, final EnumDimension cursorType2);
	}

	/**
	 * Call back used to handle IRO node directly.<br/>
	 * Makes the link between user interaction and model.
	 * 
	 */
	public static interface ICursorCallBack {
		/**
		 * drag the cursor, have to be implemented to handle node change
		 * 
		 * @param cursorType
		 * @param value
		 */
		public void dragOnCursorType(final EnumDimension cursorType, final Number value);

		/**
		 * drag the cursor, have to be implemented to handle node change
		 * 
		 * @param cursorType1
		 * @param value1
		 * @param cursorType2
		 * @param value2
		 */

		public void dragOnCursorType(final EnumDimension cursorType1, final Number value1, final EnumDimension cursorType2, final Number value2);

		/**
		 * Called when the cursor position should be sampled again. The implementations here re-run
		 * the drag on their driving cursor with its current value.
		 */
		public void sample();

		/**
		 * Method that adds a link to accept a provided cursor link.
		 * 
		 * @param cursorLink
		 *            link to test
		 */
		public void addCursorLink(final ICursorLink cursorLink);

		/**
		 * Method that removes a link to accept a provided cursor link.
		 * 
		 * @param cursorLink
		 *            to test
		 */
		public void removeCursorLink(final ICursorLink cursorLink);

		/**
		 * Method that adds a sample to accept a provided cursor sample.
		 * 
		 * @param cursorSample
		 */
		public void addCursorSample(final ICursorSample cursorSample);

		/**
		 * Method that removes a sample to accept a provided cursor sample.
		 * 
		 * @param cursorSample
		 */
		public void removeCursorSample(final ICursorSample cursorSample);

		/**
		 * Method release used to destroy data and release memory occurred by this cursor behaviour instance
		 */
		public void release();
	}

	/**
	 * Interface to delegate a cursor.
	 * 
	 */
	public static interface ICursorDelegate {
		/**
		 * Method used to forward a new cursor value to the bound cursor behaviour.
		 * 
		 * @param value
		 *            the new cursor value
		 */
		public void changeValue(final Number value);
	}

	/**
	 * Receives a value whenever the callback it is added to is dragged on an accepted type.
	 */
	public static interface ICursorLink {
		/**
		 * Method used to validate and handle sample link to another cursor or only used to sample.
		 * 
		 * @param cursorType
		 *            the cursor to test
		 * @return true if accepted, false else where
		 */
		public boolean acceptLink(final EnumDimension cursorType);

		/**
		 * use to link value, else delegate cursor when moving
		 * 
		 * @param value
		 */
		public void linkValue(final Number value);
	}

	/**
	 * Receives a sample() call whenever the callback it is added to is dragged on an accepted
	 * type.
	 */
	public static interface ICursorSample {
		/**
		 * Method used to validate and handle sample link to another cursor or only used to sample.
		 * 
		 * @param cursorType
		 *            the cursor to test
		 * @return true if accepted, false else where
		 */
		public boolean acceptSample(final EnumDimension cursorType);

		/**
		 * use to handle sample feature when moving
		 * 
		 */
		public void sample();
	}

	public abstract static class ACursorBehaviour implements ICursorBehaviour {

		final PropertyCursorNode<Double> shotCursorNode;
		final PropertyCursorNode<Double> soundpathCursorNode;
		final PropertyCursorNode<Double> depthCursorNode;
		final PropertyCursorNode<Double> distanceCursorNode;
		final ProjectedRaypathListNode projectedRaypathListNode;
		final ICursorCallBack callBack;
		final List<EnumDimension> cursorTypes;
		final List<CursorDelegate> delegates;
		final int skewCount;
		final int skewIndex;
		IRONode<CaptureGateUtil.EGateRangeType> rangeGateNode;

		@SuppressWarnings("rawtypes")
		public ACursorBehaviour(final PropertyCursorNode<Double> shotCursorNode, final PropertyCursorNode<Double> soundpathCursorNode, final PropertyCursorNode<Double> depthCursorNode,
				final PropertyCursorNode<Double> distanceCursorNode, final ProjectedRaypathListNode projectedRaypathListNode, final List<CursorDelegate> delegates, final int aSkewCount,
				final int aSkewIndex, final IRONode<CaptureGateUtil.EGateRangeType> aRangeGateNode) {
			this.shotCursorNode = shotCursorNode;
			this.soundpathCursorNode = soundpathCursorNode;
			this.depthCursorNode = depthCursorNode;
			this.distanceCursorNode = distanceCursorNode;
			this.projectedRaypathListNode = projectedRaypathListNode;
			this.delegates = delegates;
			this.skewCount = aSkewCount;
			this.skewIndex = aSkewIndex;
			this.rangeGateNode = aRangeGateNode;
			// Delegates are bound before the call back exists; a delegate fired from another
			// thread at this point would reach getCursorCallBack() while it is still null.
			this.delegates.forEach(d -> d.bind(this));
			// Runs before buildCallBack so the subclass can fill the list first; both are called
			// from this constructor, before any subclass constructor body, so subclass fields such
			// as isAngled still hold their defaults while they run.
			defineCursorType(cursorTypes = new ArrayList<>());
			this.callBack = buildCallBack();

			// The same three nodes must be unregistered in release(), or this behaviour keeps
			// receiving events after it is released.
			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode()
					.addPropertyChangeListener("value", listener);
			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode()
					.addPropertyChangeListener("value", listener);
			projectedRaypathListNode.getSizeNode().addPropertyChangeListener("value", listener);
			shotCursorNode.addPropertyChangeListener("value", soundpathListener);
			soundpathCursorNode.addPropertyChangeListener("value", soundpathListener);

		}

		/**
		 * Samples the cursor again once its shot or soundpath changed by any route (a linked gate, a
		 * clamp to its gate, a new time window), so the depth and distance stay on its ray path.
		 */
		final PropertyChangeListener soundpathListener = evt -> ANode.runAfterInvalidation(() -> getCursorCallBack().sample());

		/**
		 * Field initializers run before the constructor body, so this listener is already set when
		 * the constructor registers it even though it is declared below.
		 */
		final PropertyChangeListener listener = new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Recomputes the derived cursors from the current shot and soundpath whenever the
				// skip count, the reflexion display or the raypath list size changes.
				getCursorCallBack().dragOnCursorType(EnumDimension.Shot, shotCursorNode.getValue(), EnumDimension.Soundpath, soundpathCursorNode.getValue());
			}
		};

		@SuppressWarnings("rawtypes")
		@Override
		public void addCursorSample(final ICursorSample cursorSample) {
			getCursorCallBack().addCursorSample(cursorSample);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void removeCursorSample(final ICursorSample cursorSample) {
			getCursorCallBack().removeCursorSample(cursorSample);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public ICursorLink createCursorLink(final EnumDimension cursorType) {
			return new CursorLink(cursorType, this);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void addCursorLink(final ICursorLink cursorLink) {
			getCursorCallBack().addCursorLink(cursorLink);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void removeCursorLink(final ICursorLink cursorLink) {
			getCursorCallBack().removeCursorLink(cursorLink);
		}

		@Override
		public ICursorCallBack getCursorCallBack() {
			return callBack;
		}

		@Override
		public void release() {
			// Unregisters the listener from the nodes registered in the constructor. Unbinding the
			// delegates last turns any later changeValue into a no-op.
			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode()
					.removePropertyChangeListener("value", listener);
			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode()
					.removePropertyChangeListener("value", listener);
			projectedRaypathListNode.getSizeNode().removePropertyChangeListener("value", listener);
			shotCursorNode.removePropertyChangeListener("value", soundpathListener);
			soundpathCursorNode.removePropertyChangeListener("value", soundpathListener);
			callBack.release();
			delegates.forEach(d -> d.unBind());
		}

		@Override
		public boolean isValidFor(final EnumDimension cursorType1, final EnumDimension cursorType2) {
			// True when either type is listed, not only when both are.
			return cursorTypes.contains(cursorType1) || cursorTypes.contains(cursorType2);
		}

		protected abstract ICursorCallBack buildCallBack();

		protected abstract void defineCursorType(final List<EnumDimension> cursorTypes);
	}

	public static class CursorBehaviourData extends ACursorBehaviour {
		private final boolean isAngled;

		@SuppressWarnings("rawtypes")
		public CursorBehaviourData(final PropertyCursorNode<Double> shotCursorNode, final PropertyCursorNode<Double> soundpathCursorNode, final PropertyCursorNode<Double> depthCursorNode,
				final PropertyCursorNode<Double> distanceCursorNode, final ProjectedRaypathListNode projectedRaypathListNode, final List<CursorDelegate> delegates, final int aSkewCount,
				final int aSkewIndex, final IRONode<CaptureGateUtil.EGateRangeType> aRangeGateNode, final boolean isAngled) {
			super(shotCursorNode, soundpathCursorNode, depthCursorNode, distanceCursorNode, projectedRaypathListNode, delegates, aSkewCount, aSkewIndex, aRangeGateNode);
			this.isAngled = isAngled;
		}

		@Override
		protected void defineCursorType(final List<EnumDimension> cursorTypes) {
			cursorTypes.add(EnumDimension.Depth);
			cursorTypes.add(EnumDimension.Distance);
			cursorTypes.add(EnumDimension.Soundpath);
			cursorTypes.add(EnumDimension.Shot);
			cursorTypes.add(EnumDimension.ShotAngle);
		}

		@Override
		protected ICursorCallBack buildCallBack() {
			return new ACursorCallBack() {

				{
					// Seeds the depth, distance and soundpath nodes from the current shot and
					// soundpath as soon as the call back is built.
					dragOnShot(shotCursorNode.getIndexNode().getValue());
					dragOnSoundpath(soundpathCursorNode.getValue());
				}

				@Override
				public void sample() {
					dragOnShot(shotCursorNode.getIndexNode().getValue());
				}

				@Override
				protected void dragOnShotAndSoundpath(final int shot, final double soundpath) {
					final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
					// Raypaths are stored skew after skew, raypathCount / skewCount per skew. For
					// example, 120 raypaths and skewCount 3 give 40 per skew, so skewIndex 2 and
					// shot 5 give index 85. skewCount must not be zero, or the integer division
					// throws ArithmeticException.
					final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + shot;
					// Le test est fait pour éviter un "array out of bound exception"
					if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
						final RayPath r = projectedRaypathListNode.getValue().get(rayPathIndex);
						// The shot and soundpath are only written when the index is in range, and
						// depth and distance are only written when the raypath is not null.
						shotCursorNode.setValue((double) shot);
						soundpathCursorNode.setValue(soundpath);
						if (r != null) {
							final double depth = UVGateAlgo.computeCartesianDepth(r, soundpath);
							final double distance = UVGateAlgo.computeCartesianDistance(r, soundpath);
							depthCursorNode.setValue(depth);
							distanceCursorNode.setValue(distance);
						}
					}
				}

				@Override
				protected void dragOnDepth(final double value) {
					final int valueShotRaw = shotCursorNode.getIndexNode().getValue().intValue();
					final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
					final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + valueShotRaw;
					if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
						final RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);
						if (ray != null) {
							// The depth node itself is left as is. Only the soundpath and distance
							// are derived from the new depth.
							final double time = UVGateAlgo.computeCartesianTimeFromDepth(ray, value);
							// compute the distance projected value
							final double distance = UVGateAlgo.computeCartesianDistance(ray, time);
							distanceCursorNode.setValue(distance);
							soundpathCursorNode.setValue(time);
						}
					}
				}

				@Override
				protected void dragOnDistance(final double value) {
					// An angled behaviour turns the distance into a depth and then a time on the
					// current raypath. Otherwise the current depth and the new distance pick the
					// closest raypath, which can change the shot.
					if (isAngled) {

						final int valueShotRaw = shotCursorNode.getIndexNode().getValue().intValue();
						final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
						final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + valueShotRaw;
						if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
							final RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);
							if (ray != null) {
								final double depth = UVGateAlgo.computeCartesianDepthFromDistance(ray, value);
								final double time = UVGateAlgo.computeCartesianTimeFromDepth(ray, depth);
								depthCursorNode.setValue(depth);
								soundpathCursorNode.setValue(time);
							}
						}
					} else {
						dragOnDepthAndDistance(depthCursorNode.getValue(), value);
					}
				}

				@Override
				protected void dragOnDepthAndDistance(final double valueDepth, final double valueDistance) {

					// Same layout as the raypath index: with 120 raypaths and 3 skews, skew 2
					// searches indices 80 to 119.
					final int shotCount = projectedRaypathListNode.getSizeNode().getValue() / skewCount;
					final int firstRapathIndex = skewIndex * shotCount;
					final int lastRaypathIndex = firstRapathIndex + (shotCount - 1);
					// pick the raypath of the current skew closest to the (distance, depth) point
					RaypathCursorGrObj2.Match m = RaypathCursorGrObj2.pickRaypath(projectedRaypathListNode.getValue(), firstRapathIndex, lastRaypathIndex, new Point2d(valueDistance, valueDepth));
					// A negative index means no raypath matched, and then neither cursor is
					// changed.
					if (m.raypathIndex >= 0) {
						int shot = m.raypathIndex;
						// Turns the list-wide raypath index back into a shot within the skew. For
						// example, 85 % 40 gives 5.
						shot = shot % shotCount;
						// on the ray path picked, as a click does
						dragOnShotAndSoundpath(shot, m.time);
					}
				}

				@Override
				protected void dragOnSoundpath(final double value) {
					final int valueShotRaw = shotCursorNode.getIndexNode().getValue().intValue();
					final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
					final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + valueShotRaw;
					if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
						final RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);
						if (ray != null) {
							// compute the depth projected value
							final double depth = UVGateAlgo.computeCartesianDepth(ray, value);
							// compute the distance projected value
							final double distance = UVGateAlgo.computeCartesianDistance(ray, value);
							depthCursorNode.setValue(depth);
							distanceCursorNode.setValue(distance);
						}
					}
				}

				@Override
				protected void dragOnShot(final int valueShot) {
					final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
					final int shotCount = raypathCount / skewCount;
					// A shot outside 0 to shotCount - 1 is ignored, so a shot never selects a
					// raypath of another skew.
					if ((valueShot >= 0) && (valueShot < shotCount)) {
						final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + valueShot;
						if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
							final RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);
							if (ray != null) {
								// compute the distance projected value
								if (rangeGateNode.getValue() == CaptureGateUtil.EGateRangeType.TRUE_DEPTH) {
									final double time = UVGateAlgo.computeCartesianTimeFromDepth(ray, depthCursorNode.getValue());
									final double distance = UVGateAlgo.computeCartesianDistance(ray, time);
									distanceCursorNode.setValue(distance);
									soundpathCursorNode.setValue(time);
								} else {
									final double valueSoundPathRaw = soundpathCursorNode.getValue();
									final double depth = UVGateAlgo.computeCartesianDepth(ray, valueSoundPathRaw);
									final double distance = UVGateAlgo.computeCartesianDistance(ray, valueSoundPathRaw);
									distanceCursorNode.setValue(distance);
									depthCursorNode.setValue(depth);
								}
							}
						}
					}
				}

				@Override
				protected void internalRelease() {

				}

			};
		}

	}

	/**
	 * Only depth, distance and soundpath drive this behaviour. Pairs based on shot fall into
	 * dragOnShotAndSoundpath, which does nothing, so the property listener has no effect here.
	 */
	public static class CursorBehaviourMesRef extends ACursorBehaviour {

		@SuppressWarnings("rawtypes")
		public CursorBehaviourMesRef(final PropertyCursorNode<Double> shotCursorNode, final PropertyCursorNode<Double> soundpathCursorNode, final PropertyCursorNode<Double> depthCursorNode,
				final PropertyCursorNode<Double> distanceCursorNode, final ProjectedRaypathListNode projectedRaypathListNode, final List<CursorDelegate> delegates, final int aSkewCount,
				final int aSkewIndex, final IRONode<CaptureGateUtil.EGateRangeType> aRangeGateNode) {
			super(shotCursorNode, soundpathCursorNode, depthCursorNode, distanceCursorNode, projectedRaypathListNode, delegates, aSkewCount, aSkewIndex, aRangeGateNode);
		}

		@Override
		protected void defineCursorType(final List<EnumDimension> cursorTypes) {
			cursorTypes.add(EnumDimension.Depth);
			cursorTypes.add(EnumDimension.Distance);
			cursorTypes.add(EnumDimension.Soundpath);
		}

		@Override
		protected ICursorCallBack buildCallBack() {
			return new ACursorCallBack() {

				{
					// Derives the depth from the current soundpath as soon as the call back is
					// built.
					dragOnSoundpath(soundpathCursorNode.getValue());
				}

				@Override
				public void sample() {
					dragOnSoundpath(soundpathCursorNode.getValue());
				}

				@Override
				protected void dragOnDepth(final double value) {
					final int valueShotRaw = shotCursorNode.getIndexNode().getValue().intValue();
					final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
					final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + valueShotRaw;
					if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
						final RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);
						if (ray != null) {
							final double time = UVGateAlgo.computeCartesianTimeFromDepth(ray, value);
							soundpathCursorNode.setValue(time);
						}
					}
				}

				@Override
				protected void dragOnDepthAndDistance(final double valueDepth, final double valueDistance) {
					// The distance is dropped. Only the depth drives the soundpath.
					dragOnDepth(valueDepth);
				}

				@Override
				protected void dragOnDistance(final double value) {
					// the distance cursor does not drive this behaviour
				}

				@Override
				protected void dragOnShot(final int value) {
					// Keeps the depth fixed and moves the soundpath to match it on the newly
					// selected raypath.
					final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
					final int shotCount = raypathCount / skewCount;
					if ((value >= 0) && (value < shotCount)) {
						final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + value;
						if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
							final RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);
							if (ray != null) {
								final double valueDepth = depthCursorNode.getValue();
								final double time = UVGateAlgo.computeCartesianTimeFromDepth(ray, valueDepth);
								soundpathCursorNode.setValue(time);
							}
						}
					}
				}

				@Override
				protected void dragOnShotAndSoundpath(final int shot, final double soundpath) {
					// nothing to do for this behaviour
				}

				@Override
				protected void dragOnSoundpath(final double value) {
					// Only the depth follows the soundpath. The distance node is never written by
					// this behaviour.
					final int valueShotRaw = shotCursorNode.getIndexNode().getValue().intValue();
					final int raypathCount = projectedRaypathListNode.getSizeNode().getValue();
					final int shotCount = raypathCount / skewCount;
					if ((valueShotRaw >= 0) && (valueShotRaw < shotCount)) {
						final int rayPathIndex = (skewIndex * (raypathCount / skewCount)) + valueShotRaw;
						if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount)) {
							final RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);
							if (ray != null) {
								// compute the depth projected value
								final double depth = UVGateAlgo.computeCartesianDepth(ray, value);
								depthCursorNode.setValue(depth);
							}
						}
					}
				}

				@Override
				protected void internalRelease() {

				}
			};
		}

	}

	/**
	 * The behaviour binds every delegate in its constructor and unbinds it in release(), so one
	 * delegate should not be shared by two live behaviours.
	 */
	public static class CursorDelegate implements ICursorDelegate {
		public CursorDelegate(final EnumDimension dimension) {
			this.cursorType = dimension;
		}

		protected void unBind() {
			cursorBehaviour = null;
		}

		protected void bind(final ICursorBehaviour aCursorBehaviour) {
			cursorBehaviour = aCursorBehaviour;
		}

		private ICursorBehaviour cursorBehaviour;
		private final EnumDimension cursorType;

		@Override
		public void changeValue(final Number value) {
			// Changes made while unbound, before construction or after release, are dropped.
			if (cursorBehaviour != null) {
				cursorBehaviour.getCursorCallBack().dragOnCursorType(cursorType, value);
			}
		}
	}

	public static class CursorLink implements ICursorLink {
		private final EnumDimension cursorType;
		private final ICursorBehaviour cursorBehaviour;

		public CursorLink(final EnumDimension cursorType, final ICursorBehaviour cursorBehaviour) {
			this.cursorType = cursorType;
			this.cursorBehaviour = cursorBehaviour;
		}

		@Override
		public boolean acceptLink(final EnumDimension cursorType) {
			// Accepts only the exact type this link was created for.
			return this.cursorType == cursorType;
		}

		@Override
		public void linkValue(final Number value) {
			if (cursorBehaviour != null) {
				cursorBehaviour.getCursorCallBack().dragOnCursorType(cursorType, value);
			}
		}
	}

	public abstract static class ACursorCallBack implements ICursorCallBack {
		private final List<ICursorLink> links = new ArrayList<>();
		private final List<ICursorSample> samples = new ArrayList<>();

		@SuppressWarnings("rawtypes")
		@Override
		public void addCursorSample(final ICursorSample cursorSample) {
			samples.add(cursorSample);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void removeCursorSample(final ICursorSample cursorSample) {
			samples.remove(cursorSample);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void addCursorLink(final ICursorLink cursorLink) {
			links.add(cursorLink);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void removeCursorLink(final ICursorLink cursorLink) {
			links.remove(cursorLink);
		}

		@Override
		public final void release() {
			links.clear();
			samples.clear();
			internalRelease();
		}

		protected abstract void internalRelease();

		@Override
		public void dragOnCursorType(final EnumDimension cursorType, final Number value) {
			// Shot and ShotAngle both move the shot, rounded to the nearest one as the shot node
			// does.
			switch (cursorType) {
				case Depth:
					dragOnDepth(value.doubleValue());
					break;
				case Distance:
					dragOnDistance(value.doubleValue());
					break;
				case Shot:
				case ShotAngle:
					dragOnShot((int) Math.round(value.doubleValue()));
					break;
				case Soundpath:
					dragOnSoundpath(value.doubleValue());
					break;
				default:
					break;
			}
			// Links and samples are told only after the model is updated, so they read the new
			// values. Types not handled above still reach them.
			linkCursor(cursorType, value);
			sampleCursor(cursorType, value);
		}

		private void linkCursor(final EnumDimension cursorType, final Number value) {
			for (final ICursorLink cursorLink : links) {
				if (cursorLink.acceptLink(cursorType)) {
					cursorLink.linkValue(value);
				}
			}
		}

		@SuppressWarnings("rawtypes")
		private void sampleCursor(final EnumDimension cursorType, final Number value) {
			for (final ICursorSample cursorSample : samples) {
				if (cursorSample.acceptSample(cursorType)) {
					cursorSample.sample();
				}
			}
		}

		/**
		 * Recognised pairs update the model in one step before any link or sample is told. Any
		 * other pair is handled as two single drags, each notifying links and samples in turn.
		 */
		@Override
		public void dragOnCursorType(final EnumDimension cursorType1, final Number value1, final EnumDimension cursorType2, final Number value2) {
			if ((cursorType1 == EnumDimension.Shot) && (cursorType2 == EnumDimension.Soundpath)) {
				dragOnShotAndSoundpath(value1.intValue(), value2.doubleValue());
				linkCursor(cursorType1, value1);
				linkCursor(cursorType2, value2);
				sampleCursor(cursorType1, value1);
				sampleCursor(cursorType2, value2);
			} else if ((cursorType1 == EnumDimension.ShotAngle) && (cursorType2 == EnumDimension.Soundpath)) {
				dragOnShotAndSoundpath(value1.intValue(), value2.doubleValue());
				linkCursor(cursorType1, value1);
				linkCursor(cursorType2, value2);
				sampleCursor(cursorType1, value1);
				sampleCursor(cursorType2, value2);
			} else if ((cursorType1 == EnumDimension.Depth) && (cursorType2 == EnumDimension.Distance)) {
				dragOnDepthAndDistance(value1.doubleValue(), value2.doubleValue());
				linkCursor(cursorType1, value1);
				linkCursor(cursorType2, value2);
				sampleCursor(cursorType1, value1);
				sampleCursor(cursorType2, value2);
			} else if ((cursorType1 == EnumDimension.Distance) && (cursorType2 == EnumDimension.Depth)) {
				// The arguments are swapped because dragOnDepthAndDistance takes the depth first.
				dragOnDepthAndDistance(value2.doubleValue(), value1.doubleValue());
				linkCursor(cursorType1, value1);
				linkCursor(cursorType2, value2);
				sampleCursor(cursorType1, value1);
				sampleCursor(cursorType2, value2);
			} else {
				dragOnCursorType(cursorType1, value1);
				dragOnCursorType(cursorType2, value2);
			}
		}

		protected abstract void dragOnSoundpath(final double value);

		protected abstract void dragOnDepth(final double value);

		protected abstract void dragOnDistance(final double value);

		protected abstract void dragOnShot(final int value);

		protected abstract void dragOnDepthAndDistance(final double valueDepth, final double valueDistance);

		protected abstract void dragOnShotAndSoundpath(final int shot, final double soundpath);
	}

	/**
	 * Ignores every call. It can be used where a call back is needed but no behaviour exists.
	 */
	public static final ICursorCallBack DEFAULT_CALL_BACK = new ICursorCallBack() {

		@Override
		public void sample() {

		}
		@Override
		public void removeCursorSample(final ICursorSample cursorSample) {

		}

		@Override
		public void removeCursorLink(final ICursorLink cursorLink) {

		}

		@Override
		public void release() {

		}

		@Override
		public void dragOnCursorType(final EnumDimension cursorType, final Number value) {

		}

		@Override
		public void dragOnCursorType(final EnumDimension cursorType1, final Number value1, final EnumDimension cursorType2, final Number value2) {

		}

		@Override
		public void addCursorSample(final ICursorSample cursorSample) {

		}

		@Override
		public void addCursorLink(final ICursorLink cursorLink) {

		}
	};
}
