/*
 * Builds one view context per application of a salvo, keyed by application in insertion order.
 * When a gates service is present, the applications are first arranged in a tree where each
 * synchronized gate hangs under the application of its synchronizing gate. A walk over that tree
 * then builds each adapter node, either standalone or synchronized to its parent's adapter.
 * Without a gates service, every application gets a standalone adapter. In both modes each adapter
 * is configured and then handed to populate, which picks sum and/or channel operators from the
 * adapter's isAscanElem and isAscanSomme flags and wraps the result in a colour-map view context.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.ceaaccess.us.IIbstGatesService;
import fr.pelnenia.civa.tree.IAction;
import fr.pelnenia.civa.tree.INode;
import fr.pelnenia.civa.tree.InternalNode;
import fr.pelnenia.civa.tree.Tree;
import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.util.QteCursorsBuilder;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.paramgates.paramgatesmodels.ParamGates;
import fr.pelnenia.paramgates.paramgatesmodels.ParamgatesmodelsFactory;
import fr.pelnenia.visudck.us.ibst.session.channels.IbstImpactChannelsAppOperator;
import fr.pelnenia.visudck.us.ibst.session.sum.IbstImpactSumAppOperator;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.xtools.srv.NullService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IbstSessionMgrImpact {

	/**
	 * Copies the list into an array and returns the view contexts keyed by application; an empty
	 * list gives an empty map.
	 */
	public static Map<IIBSTApplication, IIbstViewContext> buildApplications(final List<IIBSTApplication> apps,
			final IIbstGatesService gatesService,
            final IAppAdapterNodeConfigurator appAdapterNodeConfigurator,
            final ImpactNode impactNode,
            final int salvoIdx) {
		IIBSTApplication[] appsarray = apps.toArray(new IIBSTApplication[apps.size()]);
		Map<IIBSTApplication, IIbstViewContext> mapVctx = internalBuildApplications(appsarray, gatesService, appAdapterNodeConfigurator, impactNode, salvoIdx);
		return mapVctx;
	}
	
    private static Map<IIBSTApplication, IIbstViewContext> internalBuildApplications(final IIBSTApplication[] apps,
            final IIbstGatesService gatesService,
            final IAppAdapterNodeConfigurator appAdapterNodeConfigurator,
            final ImpactNode impactNode,
            final int salvoIdx) {

        // Adapters and view contexts are each keyed by application, and LinkedHashMap keeps them
        // in the order applications are processed.
        Map<IIBSTApplication, IbstAppAdapterNode> map = new LinkedHashMap<>();
        Map<IIBSTApplication, IIbstViewContext> mapVctx = new LinkedHashMap<>();

        // A non-null gates service selects the synchronized-gate path; a null one builds every
        // adapter standalone.
        if (null != gatesService) { //version multi-gate

            ParamGates paramGates = ParamgatesmodelsFactory.createParamGates();
            gatesService.buildGateModel(paramGates);

            Tree<IbstAppGate> gatesTree = new Tree<>();

            // Synchronization between gates is looked up in the Impact held by impactNode, for
            // this salvo index.
            populateTree(gatesTree, apps, impactNode.getValue(), salvoIdx);

            // Each child reads its parent's appAdapterNode, which is set only once the parent has
            // been handled, so this walk must reach parents before their children.
            gatesTree.prefixRun(new IAction<IbstAppGate>() {
				public boolean run(INode<IbstAppGate> node) {

					INode<IbstAppGate> parentNode = node.getParent();
					IbstAppGate ibstAppGate = node.getValue();

					if (null != ibstAppGate) {
						final IIBSTApplication app = ibstAppGate.application;
						if (null != app) {

							// Top-level nodes see either no parent or a parent without a value, so
							// they get a standalone adapter. The cast below needs the parent's
							// adapter to be an IInstanceNode.
							if (null != parentNode && null != parentNode.getValue()) {
								final IbstAppGate ibstAppGateParent = parentNode.getValue();
								final IbstAppAdapterNode appAdapterParent = ibstAppGateParent.appAdapterNode;
								ibstAppGate.appAdapterNode = IbstAppAdapterNode.buildSync(app, (IInstanceNode) appAdapterParent); 
							}
							else {
				
								ibstAppGate.appAdapterNode = IbstAppAdapterNode.build(app);	
							}
							
							// Configuration runs after the adapter is built and registered, and
							// before populate builds operators on it.
							map.put(app, ibstAppGate.appAdapterNode);
							appAdapterNodeConfigurator.configure(ibstAppGate.appAdapterNode);

							final IIbstViewContext vctx = populate(ibstAppGate.appAdapterNode, app, salvoIdx, app.getGateId());
							mapVctx.put(app, vctx);
						}
					}
					return true;
				}         	
			});


        } else { //version mono-gate
        	
			// Each application gets its own unsynchronized adapter, in array order. A later
			// duplicate application replaces the earlier entry in both maps.
			for (IIBSTApplication app : apps) {
			
				IbstAppAdapterNode appAdapter = IbstAppAdapterNode.build(app);
				map.put(app, appAdapter);
				appAdapterNodeConfigurator.configure(appAdapter);
				
				IIbstViewContext vctx = populate(appAdapter, app, salvoIdx, app.getGateId());
				mapVctx.put(app, vctx);
			}
        }
 
        return mapVctx;

    	
    }

    /**
     * Neither flag set gives a sum operator without channel context. isAscanSomme gives a sum
     * operator, which also gets a channel context when isAscanElem is set. isAscanElem alone gives
     * only a channel operator. The chosen context is wrapped with the salvo and gate ids.
     */
    public static IIbstViewContext populate(final IbstAppAdapterNode appAdapter, 
			final IIBSTApplication app,
			final int  salvoId,
			final int  gateId) {
		// The array from QteCursorsBuilder must have at least 16 slots, since slots 14 and 15 are
		// overwritten with fresh nodes.
		IPropertyValueNode<Double>[] cursors = QteCursorsBuilder.build(app);

		// Add cursors
		cursors[14] = new PropertyValueNode<>();
		cursors[15] = new PropertyValueNode<>();
		
		// This one session context is shared by whichever operators are built below.
		final IbstSessionViewContext viewContext = new IbstSessionViewContext(cursors, appAdapter, new NullService(null));

		boolean isAscanElem = appAdapter.isAscanElem();			
		boolean isAscanSum = appAdapter.isAscanSomme();	
		
		if(!isAscanSum && !isAscanElem){
			final IbstImpactSumAppOperator sumAppOperator = IbstImpactSumAppOperator.build(viewContext, appAdapter, null);	
			
			return new ColorMapViewContext(salvoId, gateId, 0, sumAppOperator.getViewContext());		
		}
		
		else if(isAscanSum){				
			IIbstViewContext channelsViewContext = null;				
			if(isAscanElem){
				final IbstImpactChannelsAppOperator ibstChannelsAppOperator = new IbstImpactChannelsAppOperator(viewContext, appAdapter);				
				channelsViewContext = ibstChannelsAppOperator.getViewContext();						
			}
			final IbstImpactSumAppOperator sumAppOperator = IbstImpactSumAppOperator.build(viewContext, appAdapter, channelsViewContext);	
			return new ColorMapViewContext(salvoId, gateId, 0, sumAppOperator.getViewContext());			
		}
		
		else{
			final IbstImpactChannelsAppOperator ibstChannelsAppOperator = new IbstImpactChannelsAppOperator(viewContext, appAdapter);
			
			return new ColorMapViewContext(salvoId, gateId, 0, ibstChannelsAppOperator.getViewContext());
		}
	}



	/**
	 * Uses the same cursor setup and operator selection as populate, but wraps the result with the
	 * given RafaleNode instead of salvo and gate ids.
	 */
	public static IIbstViewContext populateAtfmProfil(final IbstAppAdapterNode appAdapter, 
													final IIBSTApplication app,
													final RafaleNode rafaleNode) {
	
		
		IPropertyValueNode<Double>[] cursors = QteCursorsBuilder.build(app);

		// Add cursors
		cursors[14] = new PropertyValueNode<>();
		cursors[15] = new PropertyValueNode<>();
		
		final IbstSessionViewContext viewContext = new IbstSessionViewContext(cursors, appAdapter, new NullService(null));

		boolean isAscanElem = appAdapter.isAscanElem();			
		boolean isAscanSum = appAdapter.isAscanSomme();	
		
		if(!isAscanSum && !isAscanElem){
			
			final IbstImpactSumAppOperator sumAppOperator = IbstImpactSumAppOperator.build(viewContext, appAdapter, null);	
			return new ColorMapAtfmProfileViewContext(rafaleNode, sumAppOperator.getViewContext());		
		}
		
		else if(isAscanSum){
			
			IIbstViewContext channelsViewContext = null;		
			if(isAscanElem){
				final IbstImpactChannelsAppOperator ibstChannelsAppOperator = new IbstImpactChannelsAppOperator(viewContext, appAdapter);
				
				channelsViewContext = ibstChannelsAppOperator.getViewContext();						
			}
			final IbstImpactSumAppOperator sumAppOperator = IbstImpactSumAppOperator.build(viewContext, appAdapter, channelsViewContext);	
			return new ColorMapAtfmProfileViewContext(rafaleNode, sumAppOperator.getViewContext());			
		}
		
		else{
			final IbstImpactChannelsAppOperator ibstChannelsAppOperator = new IbstImpactChannelsAppOperator(viewContext, appAdapter);

			return new ColorMapAtfmProfileViewContext(rafaleNode, ibstChannelsAppOperator.getViewContext());
		}
	}

    /**
     * Runs in two passes. The first creates a node for every application, so the second can attach
     * a synchronized gate under its synchronizing application whatever their order in the array.
     */
    private static void populateTree(final Tree<IbstAppGate> gatesTree,
                                     final IIBSTApplication[] apps,
                                     final Impact impact,
                                     final int salvoIdx) {
        Map<IIBSTApplication, InternalNode<IbstAppGate>> map = new LinkedHashMap<>();

        for (IIBSTApplication app : apps) {
            map.put(app, new InternalNode<>(new IbstAppGate(app)));
        }

        for (IIBSTApplication app : apps) {
            InternalNode<IbstAppGate> node = map.get(app);
            // A gate that is not synchronized to another becomes a top-level node of the tree.
            if (CaptureGateUtil.isGateSynchronized(impact, salvoIdx, app.getGateId())) {
                int gsyncId = CaptureGateUtil.getSynchronizingGateId(impact, salvoIdx, app.getGateId());

                IIBSTApplication appSync = findSyncApplication(apps, gsyncId);
                // If the synchronizing application is missing, the whole build is aborted with an
                // unchecked exception.
                if (null == appSync) {
                    throw new RuntimeException();
                }
                InternalNode<IbstAppGate> parentSyncNode = map.get(appSync);
                parentSyncNode.add(node);
            }
            else {
                gatesTree.add(node);
            }
        }
    }


    /**
     * Returns the first application that has the given gate id and also has synchronization event
     * times, or null if none matches. An interrupt while asking is rethrown unchecked.
     */
    private static IIBSTApplication findSyncApplication(final IIBSTApplication[] apps, final int id) {
        for (IIBSTApplication app : apps) {
            try {
                if (app.getGateId() != id || !app.hasSynchEvtTimes()) {
                    continue;
                }
                return app;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
    
    /**
     * Tree payload that links an application to the adapter built for it. appAdapterNode stays
     * null until the tree walk in internalBuildApplications sets it.
     */
    private static class IbstAppGate {
        private final IIBSTApplication application;
        private IbstAppAdapterNode appAdapterNode = null;

        public IbstAppGate(final IIBSTApplication application) {
            this.application = application;
        }
    }
}
