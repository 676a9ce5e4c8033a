/*
 * Builds a 3D shader image from the ATFM inspection grid. A trigger watches the zone width, zone
 * height, the X and Y pixel counts and the dynamic node. Any change requests a pre-build and then
 * a rebuild of the result. preBuildAlgo copies those values into fields. buildAlgoResult sizes the
 * image from these fields in the absolute frame, and build fills it from the grid using the cached
 * dynamic.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.imagerie.algo.bscan.Image3DShaderResult;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.ftpscan.AlgoFtp3DSupport;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.math.geom3d.Repere3D;

public class AlgoATFMScan3DCiva extends AAlgoImpact<IAccessor, Image3DShaderResult>
{
	private final FrameReaderManager frameReaderManager;
	private final ATFMNode atfmNode;
	private double width;
	private double height;
	private int countOfPixelX;
	private int countOfPixelY;

	private final IRONode<Double> dynNode;
	private double dyn;

	/**
	 * The pre-build is requested before the result rebuild, so the result is sized from freshly
	 * cached fields.
	 */
	private final AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger()
	{
		@Override
		protected void invalidated()
		{
			requestPreBuildAlgo();
			requestBuildAlgoResult();
		}
	};

	public AlgoATFMScan3DCiva(int bufferNumber, FrameReaderManager frameReaderManager, ATFMNode atfmNode, IRONode<Double> dynNode, boolean autoBuildAlgoResult)
	{
		super(bufferNumber, null, autoBuildAlgoResult);
		this.atfmNode = atfmNode;
		trigger.addDependency(atfmNode.getZoneInspectionWidthNode());
		trigger.addDependency(atfmNode.getZoneInspectionHeightNode());
		trigger.addDependency(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode());
		trigger.addDependency(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode());
		this.dynNode = dynNode;
		trigger.addDependency(dynNode);
		this.frameReaderManager = frameReaderManager;
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor)
	{
		// These fields hold Java's default of 0 until preBuildAlgo runs, and buildAlgoResult reads
		// them as they are.
		width = atfmNode.getZoneInspectionWidthNode().getValue();
		height = atfmNode.getZoneInspectionHeightNode().getValue();
		countOfPixelX = atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue();
		countOfPixelY = atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode().getValue();
		dyn = dynNode.getValue();
	}

	@Override
	public Image3DShaderResult build(Image3DShaderResult result, IAccessor accessor)
	{
		ATFMDataAccessor atfmGridAccessor = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor();
		// If no ATFM accessor is available or the result has no data buffer, the result is
		// returned unchanged.
		if (atfmGridAccessor != null && result.getData() != null)
		{
			// Only the ATFM data at index 0 is used, whatever salvo is shown elsewhere.
			float[] atfmData = atfmGridAccessor.getAtfmData(0).getGridInspection();
			AlgoFtp3DSupport.build(result, atfmData, dyn);
		}
		return result;
	}

	@Override
	protected Image3DShaderResult buildAlgoResult(CoordContext ctx, IAccessor accessor)
	{
		return AlgoFtp3DSupport.buildAlgoResult(width, height, countOfPixelX, countOfPixelY, Repere3D.ABSOLU);
	}

	@Override
	protected void releaseResourcesInternal()
	{
		// Removing the dependencies stops node changes from requesting further builds after
		// release.
		trigger.removeAllDependencies();
	}
}
