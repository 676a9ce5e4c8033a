/*
 * Each create call reads the distance echo-dynamic profile of the frame under the four cursors at
 * once and wraps it in an accessor. The value stays null when the frame is not recorded or the
 * data access does not store distance profiles.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.relecture;

import java.io.IOException;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.imagerie.algo.common.AFrameAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;

/**
 * Echo-dynamic profile along the distance of the recorded frame under the view's cursors.
 */
public class EchoDistanceAccessorRelectureFactory extends AFrameAccessorRelectureFactory<IEchoAccessor> implements IEchoDistanceAccessorFactory {

	public EchoDistanceAccessorRelectureFactory(IIbstViewContextImpact viewContext, IIbstDataIndexer dataIndexer, IDataAccess dataAccess,
			IIndexMapProvider indexMapProvider, EmbeddedControlUS.ResetDataNode resetDataNode) {
		super(viewContext, dataIndexer, dataAccess, indexMapProvider, resetDataNode);
	}

	@Override
	public IEchoAccessor create() {
		resetDataNode.dataUpdated();
		int frameId = currentFrameId();
		IEchoData data = null;
		// A frame id of Integer.MIN_VALUE, given outside the grid, fails isRecorded, so no read is
		// attempted.
		if (isRecorded(frameId) && dataAccess.isDistanceEchoDataStored()) {
			try {
				data = dataAccess.getDistanceEchoData(frameId);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		// The final copy lets the lambda capture the value read here; the lambda implements the
		// single method of IEchoAccessor.
		final IEchoData echoData = data;
		return () -> echoData;
	}
}
