/*
 * Computes one 2D point on the ATFM profile for a chosen column. X is the column's position across
 * the profile zone width, centred on the zone X offset. Y is the profile depth at that column for
 * the given salvo minus the water height. A listener copies the column node's value into a field,
 * and the constructor seeds that field and runs updateAlgo once.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.geom.Point2D;

public class AtfmProfilePointAlgo extends AAlgoImpact<IAccessor, Point2D>
{
	private final ATFM atfm;
	private final double waterHeight;
	private final int salvoIndex;
	private final FrameReaderManager frameReaderManager;
	private int columnIndex;
	private final ANodeListener columnIndexListener;

	public AtfmProfilePointAlgo(
			int nbBuffers,
			ATFM atfm,
			double waterHeight,
			int salvoIndex,
			FrameReaderManager frameReaderManager,
			IROValueNode<Integer> columnIndexNode,
			boolean autoBuildAlgoResult)
	{
		super(nbBuffers, null, autoBuildAlgoResult);
		this.atfm = atfm;
		this.waterHeight = waterHeight;
		this.salvoIndex = salvoIndex;
		this.frameReaderManager = frameReaderManager;
		// The listener only updates columnIndex; it does not request a rebuild, so the new column
		// is used at the next build.
		columnIndexListener = new ANodeListener()
		{
			@Override
			protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
			{
				columnIndex = columnIndexNode.getValue();
			}
		};
		columnIndexListener.listenTo(columnIndexNode);
		this.columnIndex = columnIndexNode.getValue();
		// The first update runs with an empty coordinate context and a null accessor, since
		// neither is used here.
		updateAlgo(new CoordContext(), null);
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor)
	{		
	}

	@Override
	public Point2D build(Point2D result, IAccessor accessor)
	{
		// The double cast avoids integer division. With 101 pixels, column 50 gives 50/100 - 0.5 =
		// 0, so x equals the offset. Column 0 gives offset - width/2 and column 100 gives offset +
		// width/2.
		double x =  atfm.getZoneProfileXOffset() + (((double) columnIndex / (atfm.getZoneProfileFtpInfo().getCountOfPixelX() - 1)) - 0.5) * atfm.getZoneProfileWidth();
		double y = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(salvoIndex).getProfilDepth()[columnIndex] - waterHeight;
		// The point passed in is changed in place and returned, so no new object is created per
		// build.
		result.setLocation(x, y);
		return result;
	}

	@Override
	protected Point2D buildAlgoResult(CoordContext ctx, IAccessor accessor)
	{
		// A fresh Point2D.Double starts at (0, 0) until build sets its location.
		Point2D p = new Point2D.Double();
		return p;
	}

	@Override
	protected void releaseResourcesInternal()
	{
		columnIndexListener.stopAllListening();
	}
}
