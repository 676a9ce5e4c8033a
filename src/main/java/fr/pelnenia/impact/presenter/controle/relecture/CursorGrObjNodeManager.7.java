package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cursor manager: links and unlinks shot, depth and distance cursors across salvos,
 * gates and skews, and binds view contexts to their cursor nodes.
 */
public class CursorGrObjNodeManager
{
	/**
	 * Converter nodes share their key with the cursor node in cursorNodeMap, and addViewContext
	 * expects both maps to hold an entry for the same CursorKey.
	 */
	private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;
	private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
	private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;
	private final Set<IIbstViewContext> viewContextSet;
	/**
	 * Guard flags that make the link and unlink calls no-ops when repeated, so a binding is never
	 * added or removed twice.
	 */
	private boolean shotCursorLinked;
	private boolean depthCursorLinked;
	private final ICursorGrObjNodeContext context;

	/**
	 * Undoes the shot-to-shot-angle bindings for every salvo and gate. Nothing happens unless
	 * shotCursorLinked is set, and the flag is cleared only after every pair has been processed.
	 */
	public void unlinkShotCursors()
	{
		if ( !shotCursorLinked )
			return;

		ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
		Set<Integer> salvoIdSet = context.getSalvoIdSet();

		for (int salvoId : salvoIdSet)
		{
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);

			for (int gateId : gateIdSet)
			{
				// The skew test is made per gate, but it depends only on the salvo and the mode
				// read once above. Skewed sweeps in acquisition or review unbind every skew of the
				// gate; otherwise only the install skew is used.
				if ( ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture()) )
				{
					Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateId);
					for (int skew : skewIdSet)
					{
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
							PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);

							CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
							PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);

							// A pair is unbound only when both nodes exist, so missing cursor
							// types for a gate are skipped silently.
							if ( shotCursorNode != null && angleShotCursorNode != null )
								shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
						}
					}
				}
				else
				{
					for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
					{
						CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
						PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);

						CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
						PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);

						if ( shotCursorNode != null && angleShotCursorNode != null )
							shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
					}
				}
			}
		}

		shotCursorLinked = false;
	}

	/**
	 * Binds depth and distance cursors of every gate to those of the first gate the set iterates.
	 * In skewed mode it also binds distance cursors across skews and chains cursor sampling
	 * between skews. Salvos whose available cursor types include neither Depth nor Distance are
	 * skipped.
	 */
	public void linkDepthDistanceCursors()
	{
		if ( depthCursorLinked )
			return;

		Set<Integer> salvoIdSet = context.getSalvoIdSet();

		for (final int salvoId : salvoIdSet)
		{
			ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
			Set<EnumDimension> availables = CursorGrObjNodeContext.getCursorTypeAvailableList(mode, DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), (List) getContext().getCurrentDisplayedTypeViewNode().getValue());
			if ( !availables.contains(EnumDimension.Depth) && !availables.contains(EnumDimension.Distance) )
				continue;

			if ( ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture()) )
			{
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
				for (final int gateId : gateIdSet)
				{
					Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateId);
					if ( !skewIdSet.isEmpty() )
					{
						final int countSkews = skewIdSet.size();

						for (int i = 0; i < countSkews; i++)
						{
							// Positions 0 to countSkews-1 are used as the third key part of
							// mapCursorBehaviour, not the skew ids themselves. A behaviour must
							// exist for each position, or get returns null and the call below
							// throws.
							final int firstSkew = i;
							final CursorBehaviourUtil.ICursorBehaviour behaviourDataRef = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, firstSkew, 0));
							behaviourDataRef.addCursorSample(new CursorBehaviourUtil.ICursorSample()
							{
								@Override
								public void sample()
								{
									// Sampling on one skew triggers the callback on every other
									// skew of the same gate. With 3 skews, sampling at position 1
									// fires positions 0 and 2.
									for (int j = 0; j < countSkews; j++)
									{
										if ( firstSkew != j )
										{
											CursorBehaviourUtil.ICursorBehaviour behaviour = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, j, 0));
											behaviour.getCursorCallBack().sample();
										}
									}
								}

								@Override
								public boolean acceptSample(EnumDimension cursorType)
								{
									// Only position-type cursors propagate across skews. Other
									// cursor types are not forwarded.
									return cursorType == EnumDimension.Distance || cursorType == EnumDimension.Depth || cursorType == EnumDimension.Soundpath || cursorType == EnumDimension.Shot || cursorType == EnumDimension.ShotAngle;
								}
							});
						}
					}
				}

				Iterator<Integer> gateIterator = gateIdSet.iterator();
				// The gate set must not be empty here, because next() on an empty iterator throws
				// NoSuchElementException. The first gate iterated is the reference that every
				// other gate is bound to.
				int gateIdRef = gateIterator.next();

				// Skew ids are taken from the reference gate only and reused for all gates, so
				// every gate is assumed to carry the same skews.
				Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateIdRef);
				for (int skew : skewIdSet)
				{
					// The iterator is restarted for each skew so that the reference gate is
					// consumed again before the other gates are walked.
					gateIterator = gateIdSet.iterator();
					gateIdRef = gateIterator.next();

					while (gateIterator.hasNext())
					{
						int gateId = gateIterator.next();

						EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);

						for (EnumDimension cursorType : cursorTypeSet)
						{
							for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
							{
								CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

								CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

								if ( cursorNode != null && cursorRefNode != null )
									cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
							}
						}
					}
				}

				for (int gateId : gateIdSet)
				{
					Iterator<Integer> skewIterator = skewIdSet.iterator();
					// The skew set must not be empty. Its first skew becomes the reference for the
					// others.
					int skewIdRef = skewIterator.next();

					while (skewIterator.hasNext())
					{
						int skewId = skewIterator.next();

						// Only distance cursor indices 1 and 2 are linked across skews. Index 0
						// stays independent per skew.
						for (int i = 1; i < 3; i++)
						{
							CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);

							CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);

							if ( distanceCursorNodeRef != null && distanceCursorNode != null )
							{
								distanceCursorNodeRef.getPropertyIndexNode().bindBidirectional(distanceCursorNode.getPropertyIndexNode());
							}
						}
					}
				}
			}
			else
			{
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);

				Iterator<Integer> gateIterator = gateIdSet.iterator();
				// No emptiness check is made before this call, unlike the matching branch in
				// unlinkDepthDistanceCursors, so the salvo must have at least one gate.
				int gateIdRef = gateIterator.next();

				while (gateIterator.hasNext())
				{
					int gateId = gateIterator.next();

					EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);

					for (EnumDimension cursorType : cursorTypeSet)
					{
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
							PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

							CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
							PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

							if ( cursorNode != null && cursorRefNode != null )
								cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
						}
					}
				}
			}
		}

		depthCursorLinked = true;
	}

	/**
	 * Mirrors linkDepthDistanceCursors. Each unbind uses the same node pairs and the same receiver
	 * and argument order as the link, so any change to one method must be repeated in the other.
	 */
	public void unlinkDepthDistanceCursors()
	{
		if ( !depthCursorLinked )
			return;

		Set<Integer> salvoIdSet = context.getSalvoIdSet();

		for (int salvoId : salvoIdSet)
		{
			ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
			Set<EnumDimension> availables = CursorGrObjNodeContext.getCursorTypeAvailableList(mode, DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), (List) getContext().getCurrentDisplayedTypeViewNode().getValue());
			if ( !availables.contains(EnumDimension.Depth) && !availables.contains(EnumDimension.Distance) )
				continue;

			if ( ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture()) )
			{
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);

				Iterator<Integer> gateIterator = gateIdSet.iterator();
				int gateIdRef = gateIterator.next();

				Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateIdRef);
				for (int skew : skewIdSet)
				{
					gateIterator = gateIdSet.iterator();
					gateIdRef = gateIterator.next();

					while (gateIterator.hasNext())
					{
						int gateId = gateIterator.next();

						EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);

						for (EnumDimension cursorType : cursorTypeSet)
						{
							for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
							{
								CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

								CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

								if ( cursorNode != null && cursorRefNode != null )
									cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
							}
						}
					}
				}

				for (int gateId : gateIdSet)
				{
					Iterator<Integer> skewIterator = skewIdSet.iterator();
					int skewIdRef = skewIterator.next();

					while (skewIterator.hasNext())
					{
						int skewId = skewIterator.next();

						for (int i = 1; i < 3; i++)
						{
							CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);

							CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);

							if ( distanceCursorNodeRef != null && distanceCursorNode != null )
							{
								distanceCursorNodeRef.getPropertyIndexNode().unbindBidirectional(distanceCursorNode.getPropertyIndexNode());
							}
						}
					}
				}
			}
			else
			{
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
				if ( gateIdSet.isEmpty() )
					continue;

				Iterator<Integer> gateIterator = gateIdSet.iterator();
				int gateIdRef = gateIterator.next();
				while (gateIterator.hasNext())
				{
					int gateId = gateIterator.next();

					EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);

					for (EnumDimension cursorType : cursorTypeSet)
					{
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
							PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

							CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
							PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

							if ( cursorNode != null && cursorRefNode != null )
								cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
						}
					}
				}
			}
		}

		depthCursorLinked = false;
	}

	private void addViewContext(IIbstViewContext viewContext, int salvoId, int gateId, int numPlan)
	{
		// A view context that is already registered is ignored, so each one is bound only once
		// until releaseAllViewContext clears the set.
		if ( !viewContextSet.add(viewContext) )
			return;

		CursorKey increment1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Increment, 0);
		IBidirectionalDataConverter<Integer, Double> increment1DataConverter = createDataConverter(cursorConverterNodeMap.get(increment1CursorKey));
		// Every node and converter looked up here must already exist for the key, or the chained
		// call throws NullPointerException.
		viewContext.getProbeQteCurseur(6).bindBidirectional(cursorNodeMap.get(increment1CursorKey).getPropertyIndexNode(), increment1DataConverter);

		CursorKey scan1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Scan, 0);
		IBidirectionalDataConverter<Integer, Double> scan1DataConverter = createDataConverter(cursorConverterNodeMap.get(scan1CursorKey));
		viewContext.getProbeQteCurseur(7).bindBidirectional(cursorNodeMap.get(scan1CursorKey).getPropertyIndexNode(), scan1DataConverter);

		Rafale rafale = getContext().getRafaleNode(salvoId).getValue();
		// Shot cursors are bound only outside equipment mode and for non-mono salvos. Review with
		// more than one sequence uses slot 2, and every other case uses slot 3.
		if ( !isEquipment() && !ImpactTools.isMono(rafale) )
		{
			if ( isRelecture() && ImpactTools.getSequenceCount(rafale) > 1 )
			{
				CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
				IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
				viewContext.getProbeQteCurseur(2).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
			}
			else
			{
				CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
				IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
				viewContext.getProbeQteCurseur(3).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
			}
		}

		// Index 0 cursors go to the first probe's slots, and index 1 cursors to the matching slot
		// of the second probe.
		CursorKey channel1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 0);
		IBidirectionalDataConverter<Integer, Double> channel1DataConverter = createDataConverter(cursorConverterNodeMap.get(channel1CursorKey));
		viewContext.getProbeQteCurseur(4).bindBidirectional(cursorNodeMap.get(channel1CursorKey).getPropertyIndexNode(), channel1DataConverter);

		CursorKey channel2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 1);
		IBidirectionalDataConverter<Integer, Double> channel2DataConverter = createDataConverter(cursorConverterNodeMap.get(channel2CursorKey));
		viewContext.getProbe2QteCurseur(4).bindBidirectional(cursorNodeMap.get(channel2CursorKey).getPropertyIndexNode(), channel2DataConverter);

		CursorKey depth1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 0);
		IBidirectionalDataConverter<Integer, Double> depth1DataConverter = createDataConverter(cursorConverterNodeMap.get(depth1CursorKey));
		viewContext.getProbeQteCurseur(10).bindBidirectional(cursorNodeMap.get(depth1CursorKey).getPropertyIndexNode(), depth1DataConverter);

		CursorKey depth2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 1);
		IBidirectionalDataConverter<Integer, Double> depth2DataConverter = createDataConverter(cursorConverterNodeMap.get(depth1CursorKey));
		viewContext.getProbe2QteCurseur(10).bindBidirectional(cursorNodeMap.get(depth2CursorKey).getPropertyIndexNode(), depth2DataConverter);

		CursorKey amplitude1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 0);
		IBidirectionalDataConverter<Integer, Double> amplitude1DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude1CursorKey));
		viewContext.getProbeQteCurseur(12).bindBidirectional(cursorNodeMap.get(amplitude1CursorKey).getPropertyIndexNode(), amplitude1DataConverter);

		CursorKey amplitude2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 1);
		IBidirectionalDataConverter<Integer, Double> amplitude2DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude2CursorKey));
		viewContext.getProbe2QteCurseur(12).bindBidirectional(cursorNodeMap.get(amplitude2CursorKey).getPropertyIndexNode(), amplitude2DataConverter);
	}

	/**
	 * Unbinds both probes on every slot that addViewContext may have used, including both shot
	 * slots, because either one could have been chosen. The set is then cleared so the same
	 * contexts can be bound again.
	 */
	private void releaseAllViewContext()
	{
		for (IIbstViewContext viewContext : viewContextSet)
		{
			viewContext.getProbeQteCurseur(6).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(6).unbindBidirectionalSiblings();
			viewContext.getProbeQteCurseur(7).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(7).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(3).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(3).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(2).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(2).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(4).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(4).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(10).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(10).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(12).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(12).unbindBidirectionalSiblings();
		}
		viewContextSet.clear();
	}

	/**
	 * Creation du cursor node
	 * 
	 * @param converterNode
	 *            le converter node
	 * @return le noeud
	 */
	static private PropertyCursorNode<Double> createCursorNode(ICursorConverterNode<Double> converterNode)
	{
		return new PropertyCursorNode<>(Double.class, converterNode);
	}

}
