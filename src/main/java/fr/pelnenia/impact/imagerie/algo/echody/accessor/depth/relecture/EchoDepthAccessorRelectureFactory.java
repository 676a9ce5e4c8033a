/*
 * Each create call reads the depth echo-dynamic profile of the frame under the four cursors at
 * once. It wraps that profile in an accessor that always returns the same value. The value is null
 * unless the frame is recorded and depth profiles are stored.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.relecture;

import java.io.IOException;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.imagerie.algo.common.AFrameAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;

/**
 * Echo-dynamic profile along the depth of the recorded frame under the view's cursors.
 */
public class EchoDepthAccessorRelectureFactory extends AFrameAccessorRelectureFactory<IEchoAccessor> implements IEchoDepthAccessorFactory {

	public EchoDepthAccessorRelectureFactory(IIbstViewContextImpact viewContext, IIbstDataIndexer dataIndexer, IDataAccess dataAccess,
			IIndexMapProvider indexMapProvider, EmbeddedControlUS.ResetDataNode resetDataNode) {
		super(viewContext, dataIndexer, dataAccess, indexMapProvider, resetDataNode);
	}

	@Override
	public IEchoAccessor create() {
		resetDataNode.dataUpdated();
		// Outside the grid this is Integer.MIN_VALUE, which isRecorded rejects, so the profile
		// stays null.
		int frameId = currentFrameId();
		IEchoData data = null;
		if (isRecorded(frameId) && dataAccess.isDepthEchoDataStored()) {
			try {
				data = dataAccess.getDepthEchoData(frameId);
			} catch (IOException e) {
				// create cannot throw checked exceptions, so a failed read is rethrown unchecked
				// with the IOException as its cause.
				throw new RuntimeException(e);
			}
		}
		final IEchoData echoData = data;
		return () -> echoData;
	}
}
