/*
 * Builds up to four conventional A-scan views, one per pane, and the platform's maximum count of
 * conventional emission channels decides how many. createScans falls through a switch from the
 * highest index down, so a count of 1 to 4 yields that many views, and the index 0 view always
 * comes last in the north-west pane. All views share one shot-index node and the context cached by
 * getViewContext. The ID methods map "AScan1" to "AScan4" onto the four fields, and createScans
 * uses them while placing each view.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.impact.app.viewEssentials.common.ascan.AScanVoieViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestConv;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.tools.AScanSlavePresenter;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumScanType;

import java.util.ArrayList;
import java.util.List;

public final class UiBartTestConvPr extends AScanSlavePresenter<UiBartTestConv>
{
	/**
	 * The fields hold the views for indexes 0 to 3 in that order. A field stays unassigned when
	 * the channel count skips its case, for example viewAscan4 when the count is below 4.
	 */
	private IView viewAscan1;
	private IView viewAscan2;
	private IView viewAscan3;
	private IView viewAscan4;

	/**
	 * Built once by getViewContext and never cleared here, so a later createScans call reuses the
	 * first context.
	 */
	IIbstViewContextImpact viewContext;

	public UiBartTestConvPr(final IGlobalContext _context, final UiBartTestConv _component)
	{
		super(_context, _component);
	}

	public void createScans(IModelImpact model)
	{
		// mode CONVENTIONNEL
		final int countOfConvChannelEmission = GekkoUtil.getApplication().getHAL().
				getPlatformProperties().
				getCountOfConvChannelEmissionMax();
		
		final List<IView> listOfViews = new ArrayList<IView>();
		
		// gestion du curseur shotIndex
		final IRONode<Integer> ariNodeShotIndex = NodeFactory.getInstance().createExternalNode(0);

		// Cases 4 and 3 fall through, so each count runs its own case and every lower one down to
		// case 2.
		switch(countOfConvChannelEmission)
		{
		case 4:
			final AScanVoieViewEssentials aScanEssentials4 = new AScanVoieViewEssentials(getViewContext(model), 
																						 model, 
																						 getFrameReaderManager(), 
																						 ariNodeShotIndex, 
																						 3, 
																						 32,
																						 getEnumSignalFormNode());
			viewAscan4 = aScanEssentials4.createView();
			// The view is stored in its field first because getIdFromView finds the ID by
			// comparing the view against the fields and throws when none match.
			getComponent().getSouthEastScanPane().setScanView(viewAscan4, getIdFromView(viewAscan4), null);
			getComponent().getSouthEastScanPane().setServices(ScanServicesFactory.createServices(getComponent().getSouthEastScanPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

			listOfViews.add(viewAscan4);
			//$FALL-THROUGH$
		case 3:
			// dia = 2; représente l'IHM du bas à gauche
			final AScanVoieViewEssentials aScanEssentials3 = new AScanVoieViewEssentials(getViewContext(model), 
																						 model,
																						 getFrameReaderManager(), 
																						 ariNodeShotIndex, 
																						 2, 
																						 32,
																						 getEnumSignalFormNode());
			viewAscan3 = aScanEssentials3.createView();
			getComponent().getSouthWestScanPane().setScanView(viewAscan3, getIdFromView(viewAscan3), null);
			getComponent().getSouthWestScanPane().setServices(ScanServicesFactory.createServices(getComponent().getSouthWestScanPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

			listOfViews.add(viewAscan3);
			//$FALL-THROUGH$
		case 2:
			// dia = 1 représente l'IHM du haut à droite
			final AScanVoieViewEssentials aScanEssentials2 = new AScanVoieViewEssentials(getViewContext(model), 
																						 model,
																						 getFrameReaderManager(), 
																						 ariNodeShotIndex, 
																						 1, 
																						 32,
																						 getEnumSignalFormNode());
			viewAscan2 = aScanEssentials2.createView();
			getComponent().getNorthEastScanPane().setScanView(viewAscan2, getIdFromView(viewAscan2), null);
			getComponent().getNorthEastScanPane().setServices(ScanServicesFactory.createServices(getComponent().getNorthEastScanPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

			listOfViews.add(viewAscan2);
		// Stops before case 1; the index 0 view is built after the switch for every accepted
		// count.
		break;
		case 1:
		break;
		default:
			// Any count outside 1 to 4 throws before any view is built or any pane is changed.
			throw new UnsupportedOperationException();
		}

		// dia = 0 représente l'IHM du haut à gauche
		final AScanVoieViewEssentials aScanEssentials1 = new AScanVoieViewEssentials(getViewContext(model), 
																					 model,
																					 getFrameReaderManager(), 
																					 ariNodeShotIndex, 
																					 0, 
																					 32,
																					 getEnumSignalFormNode());
		
		viewAscan1 = aScanEssentials1.createView();
		getComponent().getNorthWestScanPane().setScanView(viewAscan1, getIdFromView(viewAscan1), null);
		getComponent().getNorthWestScanPane().setServices(ScanServicesFactory.createServices(getComponent().getNorthWestScanPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));
		listOfViews.add(viewAscan1);

		// The list runs from the highest index down to index 0, and the application receives what
		// the base presenter holds after setViews.
		setViews(listOfViews);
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

	/**
	 * On the first call this builds a chain. A base context sits over a source factory using the
	 * reset-scans node and the frame reader manager, inside a preferences layer whose isBart
	 * returns true, inside a gain layer fed the zero constant node. Later calls return the cached
	 * chain and ignore their model.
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
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
	{
		// The panes are listed north-west, north-east, south-east, south-west, which is not the
		// order createScans fills them in.
		return new IScanLayeredPane[]{getComponent().getNorthWestScanPane(), getComponent().getNorthEastScanPane(), getComponent().getSouthEastScanPane(), getComponent().getSouthWestScanPane()};
	}

	@Override
	public IView getViewFromId(String idView)
	{
		// A null idView throws NullPointerException from equals. A known ID whose view was never
		// built returns null.
		if (idView.equals("AScan1"))
		{
			return viewAscan1;
		}
		else if (idView.equals("AScan2"))
		{
			return viewAscan2;
		}
		else if (idView.equals("AScan3"))
		{
			return viewAscan3;
		}
		else if (idView.equals("AScan4"))
		{
			return viewAscan4;
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public String getIdFromView(IView view)
	{
		if (view == viewAscan1)
		{
			return "AScan1";
		}
		else if (view == viewAscan2)
		{
			return "AScan2";
		}
		else if (view == viewAscan3)
		{
			return "AScan3";
		}
		else if (view == viewAscan4)
		{
			return "AScan4";
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}
}
