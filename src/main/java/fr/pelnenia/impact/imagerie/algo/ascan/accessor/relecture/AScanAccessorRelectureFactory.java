/*
 * Builds the accessor that reads one A-scan during replay. The constructor looks up the rafale and
 * chooses where the shot cursor and gain come from according to the rafale's scanning kind. It
 * also picks up the dynamic, increment, scan and sequence nodes. Each call to create reads the
 * current cursor values and turns them into a global index through the data indexer. That index is
 * mapped to a frame id and a shot index by the index map provider. Callers get the cursor and
 * signal form nodes as pre-build dependencies and the dynamic and gain nodes as build
 * dependencies.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.AScanAccessorAbsAmp;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AScanAccessorRelectureFactory implements IAScanAccessorFactory
{
	// shot and signal form nodes
	private final IRONode<Integer> tirNode;
	private final IRONode<EnumSignalForm> signalFormNode;

	// dependencies for pre-build and build
	private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
	private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

	// IBST
    private final IIbstDataIndexer dataIndexer;
    private final IDataAccess dataAccess;

	// command values
    private final IRONode<Double> dynamiqueNode;
	private final IRONode<Double> gainNode;

	// cursor values
	private final IRONode<Integer> incrementNode;
	private final IRONode<Integer> scanningNode;

	// cursor value sequence
	private final IRONode<Integer> sequenceNode;

	// maps a global index to a frame id and a shot index
	private final IIndexMapProvider indexMapProvider;

	// rafale node
    private final RafaleNode rafaleNode;
    private final EmbeddedControlUS.ResetDataNode resetDataNode;

	public AScanAccessorRelectureFactory(
			IIbstViewContextImpact viewContext,
			CursorGrObjNodeManager cursorNodeManager,
			int numRafale,
			int numPorte,
			int numPlan,
			IIbstDataIndexer dataIndexer,
			IDataAccess dataAccess,
			IIndexMapProvider indexMapProvider,
			IRONode<EnumSignalForm> signalFormNode,
			EmbeddedControlUS.ResetDataNode resetDataNode)
	{
		this.dataIndexer = dataIndexer;
		this.dataAccess = dataAccess;
		this.indexMapProvider = indexMapProvider;
		this.signalFormNode = signalFormNode;
		this.resetDataNode = resetDataNode;

		// nodes
		rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);

        IROValueNode<Integer> tirIROValueNode;
		// For FTP scanning the shot comes from a time-slot cursor built on the view context, and
		// the gain follows the view's gain node.
		if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
		{
            tirIROValueNode = new CurseurTimeSlotNode(viewContext);
			gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
		}
		else
		{
            if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                tirIROValueNode = (IROValueNode) viewContext.getCurseurs()[3];
                // For ATFM scanning with gate number 30, the gain is a constant external node set
                // to 1.0, so changes to the view's gain have no effect on that gate.
                if(numPorte==30){
                    gainNode = NodeFactory.getInstance().createExternalNode(1.0);
                }else {
                    gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
                }
            } else {
                // Any other scanning kind reads the shot from the same cursor slot 3 as ATFM and
                // always follows the view's gain.
                tirIROValueNode= (IROValueNode) viewContext.getCurseurs()[3];
                gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
            }
		}

        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(gainNode);

		// cursors
        incrementNode = cursorNodeManager.getFirstCursorNode(numRafale, numPorte, numPlan, EnumDimension.Increment).getIndexNode();
        scanningNode = cursorNodeManager.getFirstCursorNode(numRafale, numPorte, numPlan, EnumDimension.Scan).getIndexNode();

		// cursor index calcul tir
        tirNode = new XToolsValueNode<>(tirIROValueNode, Integer.class);//to avoid class cast exception (may be curseurTimeSlot object)

        // The sequence value is read from cursor slot 2 of the view, while the shot uses slot 3.
        sequenceNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[2], Integer.class);
		preBuildDependingNodes.add(tirNode);
		preBuildDependingNodes.add(signalFormNode);
        preBuildDependingNodes.add(this.resetDataNode);
        preBuildDependingNodes.add(incrementNode);
        preBuildDependingNodes.add(scanningNode);
        preBuildDependingNodes.add(sequenceNode);

    }


    @Override
    public IAScanAccessor create()
    {
    	resetDataNode.dataUpdated();
        // The boxed Double is unboxed and then narrowed to float, so a null gain value would throw
        // NullPointerException here.
        float gain = (float)(double) gainNode.getValue();

        // The arguments go in the order increment, scan, sequence, shot, and must match the
        // indexer's parameter order.
        int globalIndex = dataIndexer.getGlobalIndex(
                incrementNode.getValue(),
                scanningNode.getValue(),
                sequenceNode.getValue(),
                tirNode.getValue());

        int frameId, shotIndex;
        // An index outside [0, max count) gives Integer.MIN_VALUE for both ids instead of
        // throwing; for example, with a max count of 100, an index of 100 or of -1 yields the
        // sentinel pair.
        if (globalIndex < 0 || globalIndex >= dataIndexer.getGlobalIndexMaxCount())
        {
            // invalid index
            frameId = Integer.MIN_VALUE;
            shotIndex = Integer.MIN_VALUE;
        }
        else
        {
        	// ATTENTION : indicesMap = frameNuméro
        	int[] frameIndexMap = this.indexMapProvider.getFrameIdMap();
        	frameId = frameIndexMap[globalIndex];
            int[] shotIndexMap = this.indexMapProvider.getShotIndexMap();
            shotIndex = shotIndexMap[globalIndex];
        }

        // Only RECTIFIED wraps the reader in the absolute-amplitude accessor; any other form,
        // including a null value, returns the raw reader.
        if (this.signalFormNode.getValue() == EnumSignalForm.RECTIFIED)
        {
			return new AScanAccessorAbsAmp(
					new AScanAccessorRelecture(frameId, shotIndex, dataAccess, gain));
		}
		else
		{
			return new AScanAccessorRelecture(frameId, shotIndex, dataAccess, gain);
        }
    }

    // FIXME : split to a pre and a build list of New node or a pre - build listener ?
    @Override
    public List<INodeBinding<?>> getPreBuildDependencies()
    {
        return Collections.unmodifiableList(preBuildDependingNodes);
    }
    @Override
    public List<INodeBinding<?>> getBuildDependencies()
    {
        return Collections.unmodifiableList(buildDependingNodes);
    }

    /**
     * All three persistence methods throw UnsupportedOperationException, so callers must not use
     * persistence with this factory.
     */
    @Override
    public void startPersistence(){
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopPersistence(){
        throw new UnsupportedOperationException();
    }

    @Override
    public void resetPersistence(){
        throw new UnsupportedOperationException();
    }
}
