/*
 * Builds an A-scan view in the bottom-right pane and a B-scan view in the top-right pane.
 * createScans clears the cached view context so its first getViewContext call rebuilds it for the
 * given model, and both accessor factories and both views then share that instance. The A-scan
 * reads a shot index taken from a time-slot cursor on the context, while the B-scan accessor takes
 * a color map node instead. install resets the scans node after the base install, and the ID
 * methods map "AScan" and "BScan".
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.impact.app.viewEssentials.common.ascan.AScanViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.bscan.BScanViewEssentials;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPA;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.tools.AScanSlavePresenter;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;

public final class UiBartTestPAPr extends AScanSlavePresenter<UiBartTestPA>
{
	/**
	 * Both views are null until createScans assigns them.
	 */
	private IView viewAscan;
	private IView viewBscan;

	/**
	 * Cached by getViewContext and set to null by resetViewContext at the start of each
	 * createScans.
	 */
	IIbstViewContextImpact viewContext;

	public UiBartTestPAPr(final IGlobalContext _context, final UiBartTestPA _component)
	{
		super(_context, _component);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
	{
		// Bottom-right then top-right, matching where the A-scan and B-scan views are placed.
		return new IScanLayeredPane[]{getComponent().getBottomRightScanPane(), getComponent().getTopRightScanPane()};
	}

	public void createScans(final IModelImpact model)
	{
		// mode NORMAL à 1 voie
		resetViewContext();

		// Built from the fresh context, so it must follow the reset; only the A-scan accessor
		// below reads it.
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
		// The field is assigned first because getIdFromView matches views against the fields and
		// throws on no match.
		getComponent().getBottomRightScanPane().setScanView(viewAscan, getIdFromView(viewAscan), null);
		getComponent().getBottomRightScanPane().setServices(ScanServicesFactory.createServices(getComponent().getBottomRightScanPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

		// gestion du B-scan
		final PaletteManager paletteManager = getFacade().getPaletteManager();
		// The cast expects the factory to return a ColorMapNode for a ColorMap property. The node
		// then starts with the palette manager's default amplitude palette.
		final ColorMapNode colorMapNode = (ColorMapNode)NodeFactory.getInstance().createPropertyNode(null, null, ColorMap.class);
		colorMapNode.setValue(paletteManager.getPaletteMap().get(paletteManager.getDefaultAmpPaletteKey()));
		
		// Unlike the A-scan accessor, this one takes no shot-index node. It reads through the
		// shared context and frame reader manager and colors through colorMapNode.
		final IPatchWorkAccessorFactory bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(model, 
																									 getViewContext(model), 
																									 getFrameReaderManager(), 
																									 0, 
																									 32, 
																									 colorMapNode);
		final BScanViewEssentials bScanEssentials = new BScanViewEssentials(bScan2DAccessorFactory, getViewContext(model), ViewType.BScan_BalElec_Temps, false);

		viewBscan = bScanEssentials.createView();
		getComponent().getTopRightScanPane().setScanView(viewBscan, getIdFromView(viewBscan), null);
		// Uses the same ID-before-placement order as the A-scan, with B-scan services for this
		// pane.
		getComponent().getTopRightScanPane().setServices(ScanServicesFactory.createServices(getComponent().getTopRightScanPane(), EnumScanType.B_SCAN, getEnumSignalFormNode()));

		// The A-scan comes before the B-scan, and the application receives the list the base
		// presenter holds.
		setViews(viewAscan, viewBscan);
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

		// Runs after the base install; this is the node handed to SrcNodePorteFactory when the
		// context is built.
		getResetScansNode().reset();
	}

	private void resetViewContext()
	{
		viewContext = null;
	}

	/**
	 * Lazily builds the shared chain of a base context, a preferences layer whose isBart returns
	 * true, and a gain layer on the zero constant node. Later calls ignore model until
	 * resetViewContext clears the field.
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
		else if (idView.equals("BScan"))
		{
			return viewBscan;
		}
		else
		{
			// Unknown IDs throw, and a null ID throws NullPointerException from equals.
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
		else if (view == viewBscan)
		{
			return "BScan";
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}
}
