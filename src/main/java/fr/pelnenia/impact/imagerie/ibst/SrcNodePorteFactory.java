package fr.pelnenia.impact.imagerie.ibst;

import java.io.File;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import javafx.beans.InvalidationListener;

/**
 * What a view context of the frames read live from the device (BART screens) is built on: the
 * model, the frame reader, the node telling the scans to drop their data, and the skew, salvo and
 * gate shown. Live frames are read by the accessors from the frame reader, not through a recorded
 * (IBST) source: the source node has no instance, and tells its listeners when the data are reset.
 */
public class SrcNodePorteFactory {

	private final IModelImpact model;
	private final EmbeddedControlUS.ResetDataNode resetDataNode;
	private final FrameReaderManager frameReaderManager;
	private final int skewId;
	private final int salvoId;
	private final int gateId;

	public SrcNodePorteFactory(IModelImpact model, EmbeddedControlUS.ResetDataNode resetDataNode, FrameReaderManager frameReaderManager, int skewId, int salvoId, int gateId) {
		this.model = model;
		this.resetDataNode = resetDataNode;
		this.frameReaderManager = frameReaderManager;
		this.skewId = skewId;
		this.salvoId = salvoId;
		this.gateId = gateId;
	}

	public IModelImpact getModel() {
		return model;
	}

	public EmbeddedControlUS.ResetDataNode getResetDataNode() {
		return resetDataNode;
	}

	public FrameReaderManager getFrameReaderManager() {
		return frameReaderManager;
	}

	public int getSkewId() {
		return skewId;
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	/** The same, for another gate. */
	public SrcNodePorteFactory forGate(int otherGateId) {
		return new SrcNodePorteFactory(model, resetDataNode, frameReaderManager, skewId, salvoId, otherGateId);
	}

	/** Source node of the live gate. */
	public IIBSTSrcNode buildSourceNode() {
		return new LiveSrcNode();
	}

	private class LiveSrcNode extends ADataNode implements IIBSTSrcNode {
		private final InvalidationListener resetListener = o -> fireContentChanged(null, null);

		LiveSrcNode() {
			if (resetDataNode != null) {
				resetDataNode.addListener(resetListener);
			}
		}

		@Override
		public IIBSTSrc getInstance() {
			throw new UnavailableInstanceException("live frames of salvo " + salvoId + ", gate " + gateId + " have no recorded source");
		}

		@Override
		public void loadFrom(File repository, String prefix) {
			// nothing recorded
		}

		@Override
		public void saveTo(File repository, String prefix) {
			// nothing recorded
		}
	}
}
