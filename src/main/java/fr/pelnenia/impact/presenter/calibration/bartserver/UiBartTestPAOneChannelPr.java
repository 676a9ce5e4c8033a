/*
 * Builds a single A-scan view in the one scan pane. createScans clears the cached view context,
 * then its first getViewContext call rebuilds the context for the given model, and the shot index,
 * accessor factory and view all share that instance. The shot index follows a time-slot cursor on
 * that context. install resets the scans node after the base install, and the ID methods map only
 * "AScan".
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.impact.app.viewEssentials.common.ascan.AScanViewEssentials;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPAOneChannel;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.tools.AScanSlavePresenter;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;

public final class UiBartTestPAOneChannelPr extends AScanSlavePresenter<UiBartTestPAOneChannel>
{
	/**
	 * Holds the only view; it is null until createScans runs.
	 */
	private IView viewAscan;

	IIbstViewContextImpact viewContext;

	public UiBartTestPAOneChannelPr(final IGlobalContext _context, final UiBartTestPAOneChannel _component)
	{
		super(_context, _component);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
	{
		return new IScanLayeredPane[]{getComponent().getScanPane()};
	}

	public void createScans(final IModelImpact model)
	{
		// mode NORMAL à 1 voie
		resetViewContext();

		// Derived from the CurseurTimeSlotNode of the fresh context and adapted to an Integer
		// node, so it must come after the reset.
		final IRONode<Integer> ariNodeShotIndex = new XToolsValueNode<Integer>(new CurseurTimeSlotNode(getViewContext(model)), Integer.class);

		// gestion du A-scan
		final IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(model,
																					 getViewContext(model),
																					 getApplication().getHAL().getPlatformTools(),
																					 getFrameReaderManager(),
																					 ariNodeShotIndex,
																					 getEnumSignalFormNode(),
																					 0,
																					 32);
		
		final AScanViewEssentials aScanEssentials = new AScanViewEssentials(model, iaScanAccessorFactory, getViewContext(model), false);

		viewAscan = aScanEssentials.createView();
		// viewAscan must be assigned before getIdFromView runs, or that method throws.
		getComponent().getScanPane().setScanView(viewAscan, getIdFromView(viewAscan), null);
		getComponent().getScanPane().setServices(ScanServicesFactory.createServices(getComponent().getScanPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

		setViews(viewAscan);
		getApplication().setViews(getViews());
	}

	@Override
	protected void validateModel()
	{
		// NOP
	}

	@Override
	protected void preInitModel()
	{
		// NOP
	}

	@Override
	public void install()
	{
		super.install();

		// Runs after the base install; this same node is handed to SrcNodePorteFactory in
		// getViewContext.
		getResetScansNode().reset();
	}

	private void resetViewContext()
	{
		viewContext = null;
	}

	/**
	 * Builds the same chain as the other presenters here: a base context over a source factory
	 * with the reset-scans node, a preferences layer whose isBart returns true, and a gain layer
	 * on the zero constant node.
	 */
	protected IIbstViewContextImpact getViewContext(IModelImpact model)
	{
		if (viewContext == null)
		{
			IbstViewContextImpact viewContextImpact = new IbstViewContextImpact(new SrcNodePorteFactory(model,
																										getResetScansNode(),
																										getFrameReaderManager(),
																										0,
																										0,
																										32));
			
			IbstViewContextImpactChildPreferences viewContextImpactChildPreferences = new IbstViewContextImpactChildPreferences(viewContextImpact)
			{
				@Override
				protected boolean isBart()
				{
					return true;
				}
			};
			
			viewContext = new IbstViewContextImpactChildGain(viewContextImpactChildPreferences, NodeFactory.getInstance().getZeroConstNode());
		}

		return viewContext;
	}

	@Override
	public IView getViewFromId(String idView)
	{
		if (idView.equals("AScan"))
		{
			return viewAscan;
		}
		else
		{
			// Any other ID throws, and a null ID throws NullPointerException from equals.
			throw new UnsupportedOperationException();
		}

	}

	@Override
	public String getIdFromView(IView view)
	{
		if (view == viewAscan)
		{
			return "AScan";
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}
}
