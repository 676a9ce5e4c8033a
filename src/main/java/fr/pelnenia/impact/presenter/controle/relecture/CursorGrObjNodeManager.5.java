package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ScanningTransducerOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

/**
 * Keeps the bindings between the video cursors of each salvo and external or reference nodes, and
 * records which mechanical link mode is currently applied.
 */
public class CursorGrObjNodeManager
{
	/**
	 * Contexte d'accès aux noeuds
	 */
	private final ICursorGrObjNodeContext context;
	
	/**
	 * Recorded link mode; the link methods compare against it to decide whether to unbind first,
	 * rebind or do nothing. Because it starts as WITH_OFFSET, linkMecanicalCursorsWithOffset does
	 * nothing until the mode has been changed.
	 */
	private EnumMecaLinkType mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
	
	/**
	 * Offset nodes built lazily by getCursorLinkOffsetNode, one per cursor key, and reused across
	 * relinks.
	 */
	private final Map<CursorKey, IRONode<Double>> cursorLinkOffsetNodeMap;
	/**
	 * Keyed only by dimension and cursor index, so the same reference node is bound to the
	 * matching cursor of every salvo.
	 */
	private final Map<MapKey2<EnumDimension, Integer>, IPropertyValueNode<Double>> cursorRefNodeMap;
	private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
	/**
	 * Holds at most one link per cursor key; a key must be unlinked before it can be linked again.
	 */
	private final Map<CursorKey, NodeLink<Double>> nodeLinkMap;

	/**
	 * Builds the offset node on first request and caches it. Scan uses the first trajectory axis
	 * and Increment the second; any other dimension throws before anything is cached.
	 */
	private IRONode<Double> getCursorLinkOffsetNode(final CursorKey cursorKey)
	{
		IRONode<Double> cursorLinkOffsetNode = cursorLinkOffsetNodeMap.get(cursorKey);
		if (cursorLinkOffsetNode == null)
		{		
			MapAnalysisTransducerReferenceNode mapTransducerReferenceNode = getContext().getAnalysisOffsetNode().getMapTransducerReferenceNode();
			TransducerNode transduceNode = getContext().getRafaleNode(cursorKey.getSalvoId()).getTransducerEmissionNode();
			AnalysisTransducerReferenceNode referenceNode = mapTransducerReferenceNode.getElementNode(transduceNode);
			switch (cursorKey.cursorType)
			{
				case Scan:
				{
					TrajectoryAxisNode scanAxisNode = getContext().getMotionNode().getTrajectoryNode().getFirstAxisNode();
					cursorLinkOffsetNode = new ScanningTransducerOffsetNode(scanAxisNode, referenceNode);
					break;
				}

				case Increment:
				{
					TrajectoryAxisNode incrementAxisNode = getContext().getMotionNode().getTrajectoryNode().getSecondAxisNode();
					cursorLinkOffsetNode = new ScanningTransducerOffsetNode(incrementAxisNode, referenceNode);
					break;
				}

				default:
					throw new UnsupportedOperationException();
			}
			cursorLinkOffsetNodeMap.put(cursorKey, cursorLinkOffsetNode);
		}
		return cursorLinkOffsetNode;
	}

	/**
	 * Lie le curseur 0 au noeud externe.
	 * @param salvoId
	 * @param gateId
	 * @param skewId
	 * @param cursorType
	 * @param externalNode
	 */
	public void linkFirstCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
		// A second link on the same key is refused instead of replacing the existing one.
		if (nodeLinkMap.containsKey(cursorKey))
		{
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}
	public void unlinkFirstCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		// Unlinking a cursor that has no link does nothing.
		if (nodeLink != null)
		{
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}
	
	/**
	 * Lie le curseur 1 au noeud externe.
	 * @param salvoId
	 * @param gateId
	 * @param skewId
	 * @param cursorType
	 * @param externalNode
	 */
	public void linkSecondCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
		if (nodeLinkMap.containsKey(cursorKey))
		{
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}
	public void unlinkSecondCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null)
		{
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}

	/**
	 * Lie le curseur 2 au noeud externe.
	 * @param salvoId
	 * @param gateId
	 * @param skewId
	 * @param cursorType
	 * @param externalNode
	 */
	public void linkThirdCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
		if (nodeLinkMap.containsKey(cursorKey))
		{
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}
	public void unlinkThirdCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null)
		{
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}

	/**
	 * NONE removes the mechanical bindings; the other two modes switch to that binding style.
	 */
	public void linkMecanicalCursors(EnumMecaLinkType mecanicalCursorLinkType)
	{
		switch(mecanicalCursorLinkType)
		{
			case NONE:
				unlinkMecanicalCursors();
				break;

			case WITH_OFFSET:
				linkMecanicalCursorsWithOffset();
				break;

			case WITHOUT_OFFSET:
				linkMecanicalCursorsWithoutOffset();
				break;
		
			default:
				throw new UnsupportedOperationException();
		}
	}
	/**
	 * Lie les curseurs mecaniques aux curseurs videos de la premiere porte de chaque salve.
	 * La liaison ne prend pas en compte les offset utilises entre les differentes portes.
	 */
	public void linkMecanicalCursorsWithoutOffset()
	{
		switch(mecanicalCursorLinkType)
		{
			case WITH_OFFSET:
				// Falls through on purpose: the offset bindings are removed, then the NONE branch
				// binds again without offset.
				unlinkMecanicalCursors();
				
			case NONE:
				final Set<Integer> salvoIdSet = context.getSalvoIdSet();
				if (salvoIdSet.isEmpty())
				{
					// Returns without updating the recorded mode when there are no salvos.
					return;
				}

				// Boucle sur les salves
				for (Iterator<Integer> salvoIterator = salvoIdSet.iterator(); salvoIterator.hasNext(); )
				{
					final int salvoId = salvoIterator.next();
					final Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					if (gateIdSet.isEmpty())
					{
						continue;
					}

					// Première porte
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					// The reference gate is whatever the set's iterator yields first, so it
					// depends on the set's ordering.
					final int gateIdRef = gateIterator.next();

					final EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Scan, EnumDimension.Increment);
					for (EnumDimension cursorType : cursorTypeSet)
					{
						// Curseur 0 - 1 - 2
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							// The key must match the one used in unlinkMecanicalCursors (first
							// gate, install skew, dimension, index), or the binding cannot be
							// removed later.
							final CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
							final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

							final MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<EnumDimension, Integer>(cursorType, cursorIndex);
							final IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);

							// Cursors or reference nodes that do not exist are skipped, so a
							// partial configuration binds only the pairs present.
							if (cursorNode != null && cursorRefNode != null)
							{
								cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode, new IBidirectionalDataConverter<Double, Integer>()
								{
									@Override
									public Integer getConvertedValue(Double sourceValue)
									{
										final Integer resultValue;
										if (sourceValue != null)
										{
											final double minValue = (Double) cursorNode.getMinValueNode().getValue();
											final double maxValue = (Double) cursorNode.getMaxValueNode().getValue();
											final double boundValue;
											// The range may be stored reversed; the bounds are
											// swapped so the clamp still applies, e.g. min 10 and
											// max 2 clamp 12 to 10.
											if (minValue <= maxValue)
											{
												boundValue = MathUtil.clamp(sourceValue.doubleValue(), minValue, maxValue);
											}
											else
											{
												boundValue = MathUtil.clamp(sourceValue.doubleValue(), maxValue, minValue);
											}
											
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											// The cast truncates toward zero, so 3.7 gives index 3
											// and -0.5 gives 0. A null converter uses the clamped
											// value itself as the index.
											resultValue = (int) ((indexConverter != null) ? indexConverter.convertReverse(boundValue) : boundValue);
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}

									@Override
									public Double getRawValue(Integer targetValue)
									{
										final Double resultValue;
										if (targetValue != null)
										{
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											// Without a converter the index is returned as a
											// double, e.g. 3 becomes 3.0. A null index maps to
											// null.
											resultValue = (indexConverter != null) ? indexConverter.convertForward(targetValue) : Double.valueOf(targetValue.doubleValue());
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}
								});
							}
						}
					}
				}
				// Recorded only after every salvo has been processed.
				mecanicalCursorLinkType = EnumMecaLinkType.WITHOUT_OFFSET;
				break;
				
			case WITHOUT_OFFSET:
				break;
		
			default:
				break;
		}
	}
	/**
	 * Lie les curseurs mecaniques aux curseurs videos de la premiere porte de chaque salve.
	 * La liaison prend en compte les offset utilises entre les differentes portes.
	 */
	public void linkMecanicalCursorsWithOffset()
	{
		switch(mecanicalCursorLinkType)
		{
			case WITHOUT_OFFSET:
				// Falls through on purpose: the bindings without offset are removed, then the NONE
				// branch binds again with offset.
				unlinkMecanicalCursors();
				
			case NONE:
				final Set<Integer> salvoIdSet = context.getSalvoIdSet();
				if (salvoIdSet.isEmpty())
				{
					return;
				}

				// Boucle sur les salves
				for (Iterator<Integer> salvoIterator = salvoIdSet.iterator(); salvoIterator.hasNext(); )
				{
					final int salvoId = salvoIterator.next();
					final Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					if (gateIdSet.isEmpty())
					{
						continue;
					}

					// Gate de reference
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					final int gateIdRef = gateIterator.next();
					
					final EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Scan, EnumDimension.Increment);
					for (EnumDimension cursorType : cursorTypeSet)
					{
						// Boucle sur les curseurs 0 - 1 - 2
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							final CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
							final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

							// Created before the null checks, so an offset node is cached even for
							// cursors that end up unbound.
							final IRONode<Double> cursorOffsetNode = getCursorLinkOffsetNode(cursorKey);

							final MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<EnumDimension, Integer>(cursorType, cursorIndex);
							final IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);

							if (cursorNode != null && cursorRefNode != null)
							{
								cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode, new IBidirectionalDataConverter<Double, Integer>()
								{
									@Override
									public Integer getConvertedValue(Double sourceValue)
									{
										final Integer resultValue;
										if (sourceValue != null)
										{
											// The offset is read at every conversion, so later
											// changes to the offset node apply to subsequent
											// values. A null offset means no shift.
											Double offset = (Double) cursorOffsetNode.getValue();
											// The reference value is shifted before clamping, e.g.
											// source 10 with offset 2.5 gives 12.5, which is then
											// clamped to the cursor range.
											double offsetedValue = (offset != null) ? sourceValue.doubleValue() + offset.doubleValue() : sourceValue.doubleValue();
											
											final double minValue = (Double) cursorNode.getMinValueNode().getValue();
											final double maxValue = (Double) cursorNode.getMaxValueNode().getValue();
											final double boundValue;
											if (minValue <= maxValue)
											{
												boundValue = MathUtil.clamp(offsetedValue, minValue, maxValue);
											}
											else
											{
												boundValue = MathUtil.clamp(offsetedValue, maxValue, minValue);
											}
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											resultValue = (int) ((indexConverter != null) ? indexConverter.convertReverse(boundValue) : boundValue);
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}

									@Override
									public Double getRawValue(Integer targetValue)
									{
										final Double resultValue;
										if (targetValue != null)
										{
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											double forwardValue = (indexConverter != null) ? indexConverter.convertForward(targetValue).doubleValue() : targetValue.doubleValue();
												
											Double offset = (Double) cursorOffsetNode.getValue();
											// Inverse of the forward shift: a converted value of
											// 12.5 with offset 2.5 gives back 10, as long as no
											// clamping or truncation occurred.
											resultValue = (offset != null) ? forwardValue - offset.doubleValue() : forwardValue;
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}
								});
							}
						}
					}
				}
				// Recorded only after every salvo has been processed.
				mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
				break;
				
			case WITH_OFFSET:
				break;
		
			default:
				break;
		}
	}
	
	public void unlinkMecanicalCursors()
	{
		// Nothing is bound in NONE mode, so there is nothing to undo.
		if (mecanicalCursorLinkType == EnumMecaLinkType.NONE)
		{
			return;
		}
		
		final Set<Integer> salvoIdSet = context.getSalvoIdSet();
		if (salvoIdSet.isEmpty())
		{
			// Returns without changing the recorded mode when there are no salvos.
			return;
		}

		// Boucle sur les salves
		for (Iterator<Integer> salvoIterator = salvoIdSet.iterator(); salvoIterator.hasNext(); )
		{
			final int salvoId = salvoIterator.next();
			final Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			if (gateIdSet.isEmpty())
			{
				continue;
			}

			// Première porte
			Iterator<Integer> gateIterator = gateIdSet.iterator();
			final int gateIdRef = gateIterator.next();

			final EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Scan, EnumDimension.Increment);
			for (EnumDimension cursorType : cursorTypeSet)
			{
				// Curseur 0 - 1 - 2
				for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
				{
					final CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
					final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

					final MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<EnumDimension, Integer>(cursorType, cursorIndex);
					final IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);

					if (cursorNode != null && cursorRefNode != null)
					{
						cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode);
					}
				}
			}
		}
		// Reset only after every salvo's bindings have been removed; the link methods rely on this
		// to rebind from scratch.
		mecanicalCursorLinkType = EnumMecaLinkType.NONE;
	}
}
