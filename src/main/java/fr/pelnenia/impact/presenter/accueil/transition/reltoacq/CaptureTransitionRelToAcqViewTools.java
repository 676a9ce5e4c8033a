/*
 * Copies the acquisition layout display settings of the analysed application model into the impact
 * node's layout acquisition node when the transition terminates. Building the context, preparing
 * and flushing do no work. The copy runs only when isApplicationAnalyseValid() is true. Each
 * boolean list is written index by index into the matching list node, and then the data-loss flag,
 * the two cursor counts and the two amplitude units are set.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

/**
 * This transition copies the acquisition layout display settings of the analysed application into the impact node.
 */
public class CaptureTransitionRelToAcqViewTools extends ACaptureTransitionRelToAcq<ICaptureContextTransition>{


	/**
	 * Destination of the copy; only its layout acquisition node is written, and only in
	 * terminateInternalTransition.
	 */
	final ImpactNode impactNode;

	public CaptureTransitionRelToAcqViewTools(ICaptureTransitionManager transitionManager, ImpactNode impactNode, Application application) {
		super(transitionManager, application);
		this.impactNode = impactNode;
	}

	@Override
	protected ICaptureContextTransition buildInternalContext() {
		// No transition-specific data is needed, so the shared default context is returned.
		return ICaptureContextTransition.DEFAULT_CONTEXT;
	}

	@Override
	protected void prepareInternalTransition() {
		//Nothing to prepare here
	}

	@Override
	public void flushTransition() {
		//Nothing to flush here
	}

	@Override
	protected void terminateInternalTransition() {
		// When the analysed application is not valid, nothing is written and the node tree keeps
		// its previous values.
		if(isApplicationAnalyseValid()){
			Application app = getApplicationAnalyse().get();
			//Layout acquisition nodes
			{
				// Element i of the source list is written to the node at index i, so the loop
				// bound is the source list's size. For example, a three-entry list writes nodes 0,
				// 1 and 2, and any node entries past index 2 are not touched.
				List<Boolean> signalFormList = app.getFamilleApp().getLayoutAcquisition().getGatesDisplay();
				for(int i=0; i< signalFormList.size(); i++){
					impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGatesDisplayNode().getNodeAt(Boolean.class, i)
					.setValue(signalFormList.get(i));
				}

				List<Boolean> dacDisplayList = app.getFamilleApp().getLayoutAcquisition().getDacDisplay();
				for(int i=0; i< dacDisplayList.size(); i++){
					impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, i)
					.setValue(dacDisplayList.get(i));
				}

				List<Boolean> fftDisplayList = app.getFamilleApp().getLayoutAcquisition().getFftInfoDisplay();
				for(int i=0; i< fftDisplayList.size(); i++){
					impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getFftInfoDisplayNode().getNodeAt(Boolean.class, i)
					.setValue(fftDisplayList.get(i));
				}

				List<Boolean> cursorInfoDisplayList = app.getFamilleApp().getLayoutAcquisition().getCursorInfoDisplay();
				for(int i=0; i< cursorInfoDisplayList.size(); i++){
					impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt(Boolean.class, i)
					.setValue(cursorInfoDisplayList.get(i));
				}

				List<Boolean> cursorLabelDisplayList = app.getFamilleApp().getLayoutAcquisition().getCursorLabelDisplay();
				for(int i=0; i< cursorLabelDisplayList.size(); i++){
					impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayNode().getNodeAt(Boolean.class, i)
					.setValue(cursorLabelDisplayList.get(i));
				}
				// Single values need no loop and are set directly on their nodes.
				boolean dataLoss = app.getFamilleApp().getLayoutAcquisition().isDataLossDisplay();
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDataLossDisplayNode().setValue(dataLoss);

				// The standard and TOFD cursor counts are stored in separate nodes, so both are
				// read and written.
				int cursorCount = app.getFamilleApp().getLayoutAcquisition().getCursorsCount();
				int cursorTOFDCount = app.getFamilleApp().getLayoutAcquisition().getCursorsTOFDCount();
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorsCountNode().setValue(cursorCount);
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorsTOFDCountNode().setValue(cursorTOFDCount);

				// The standard and TOFD amplitude units are also kept apart, each in its own node.
				EnumUnit unit = app.getFamilleApp().getLayoutAcquisition().getAmpUnit();
				EnumUnit unitTOFD = app.getFamilleApp().getLayoutAcquisition().getAmpUnitTOFD();
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode().setValue(unit);
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitTOFDNode().setValue(unitTOFD);
			}//end Layout acquisition nodes
		}//end if application valid
	}//end terminateInternalTransition

}
