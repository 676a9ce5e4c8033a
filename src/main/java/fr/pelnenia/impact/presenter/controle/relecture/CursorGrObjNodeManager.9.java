package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.DepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.tools.graphic.node.LimitedRaypathListNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;

/**
 * Builds and wires the cursor graphic objects of a view for a given salvo, gate and skew,
 * depending on the selected model mode.
 */
public class CursorGrObjNodeManager
{

    /** Modèle sélectionné									*/
    private final INode<ModelMode>		modelModeNode;

    /** Indique si le rechargement d'un préchargement est en cours.		*/
    private final RefRONode<Boolean>	disableNode;

    /** Contexte pour récupérer tout ce qu'il y a à récupérer						*/
    private final ICursorGrObjNodeContext 	context;

    /**
     * Noeud calculé indiquant si le curseur est éditable en fonction de l'information de rechargement
     * 
     */
    private static class EditableNode
                    extends
                    AComputeNode< Boolean >
    {
        /** Information de rechargement                       	*/
        private final IRONode< Boolean >	disableNode;

        /**
         * Constructeur.
         * @param disableNode  Information de rechargement
         */
        public EditableNode( IRONode< Boolean > disableNode ) {
            // Depending on the reload flag makes editability update as soon as a reload starts or
            // ends.
            super( Boolean.class, disableNode );
            this.disableNode = disableNode;
        }

        /**
         * Calcul d'éditable
         * 
         * @return true si éditable
         */
        @Override
        protected Boolean computePropertyValue() {
            // A cursor is editable exactly when no reload is in progress.
            return ! disableNode.getValue();
        }
    }

    /**
     * Computed visibility of one cursor, derived from its index and the number of cursors to show,
     * either the general count or the TOFD count.
     */
    private static class VisibleNode
                    extends
                    AComputeNode< Boolean >
    {
        private final int							cursorIndex;
        private final IRONode< Integer >			cursorCountNode, cursorCountTOFDNode;
        private final boolean						isTofd;

        /**
         * Constructeur
         * 
         * @param cursorIndex  Index du curseur visible ou non
         * @param cursorCountNode  Noeud d'information du nombre de curseurs visibles
         * @param cursorCountTOFDNode  Noeud d'information du nombre de curseurs TOFD visibles
         * @param isTofd  true si le nombre de curseurs TOFD est utilisé
         */
        public VisibleNode(	int cursorIndex,
                            IRONode< Integer > cursorCountNode,
                            IRONode< Integer > cursorCountTOFDNode,
                            boolean isTofd ) {
            // Both counts are dependencies, so the result is recomputed when either changes, even
            // if only one of them is read.
            super( Boolean.class, cursorCountNode, cursorCountTOFDNode );
            this.cursorIndex = cursorIndex;
            this.cursorCountNode = cursorCountNode;
            this.cursorCountTOFDNode = cursorCountTOFDNode;
            this.isTofd = isTofd;
        }

        /**
         * Cursor i is shown while i is below the relevant count. With a count of 2, indices 0 and
         * 1 are visible and index 2 is hidden. A missing general count hides the cursor whatever
         * the TOFD count.
         */
        @Override
        protected Boolean computePropertyValue() {
            if ( cursorCountNode.getValue() != null ) {
                if ( isTofd ) {
                    return cursorIndex < cursorCountTOFDNode.getValue();
                } else {
                    return cursorIndex < cursorCountNode.getValue();
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Groups the nodes describing one cursor for the graphic layer. The getters return the stored
     * nodes as they are, without copying.
     */
    private static class CursorNodeProvider
                    implements
                    ICursorGrObjNodeProvider
    {
        private final IAdjustableNode< Double >	valueNode;
        private final IRONode< EnumDimension >	cursorTypeNode;
        private final IImpactUnitNode			unitNode;
        private final INode< Boolean >			selectedNode;
        private final IRONode< Boolean >		selectableNode;
        private final IRONode< Boolean >		editableNode;
        private final IRONode< Color >			colorNode;
        private final INode< Boolean >			visibleNode;
        private final IRONode< Color >			colorBisNode;

        public CursorNodeProvider(	IAdjustableNode< Double > valueNode,
                                    IRONode< EnumDimension > cursorTypeNode,
                                    IImpactUnitNode unitNode,
                                    INode< Boolean > selectedNode,
                                    IRONode< Boolean > selectableNode,
                                    IRONode< Boolean > editableNode,
                                    IRONode< Color > color,
                                    IRONode< Color > colorBis,
                                    INode< Boolean > visibleNode ) {
            super();
            this.valueNode = valueNode;
            this.cursorTypeNode = cursorTypeNode;
            this.unitNode = unitNode;
            this.selectedNode = selectedNode;
            this.selectableNode = selectableNode;
            this.editableNode = editableNode;
            this.colorNode = color;
            this.colorBisNode = colorBis;
            this.visibleNode = visibleNode;
        }

        @Override
        public IAdjustableNode< Double > getValueNode() {
            return valueNode;
        }

        @Override
        public IRONode< EnumDimension > getCursorTypeNode() {
            return cursorTypeNode;
        }

        @Override
        public IImpactUnitNode getUnitNode() {
            return unitNode;
        }

        @Override
        public INode< Boolean > getSelectedNode() {
            return selectedNode;
        }

        @Override
        public IRONode< Boolean > getSelectableNode() {
            return selectableNode;
        }

        @Override
        public IRONode< Boolean > getEditableNode() {
            return editableNode;
        }

        @Override
        public IRONode< Color > getColorNode() {
            return colorNode;
        }

        @Override
        public IRONode< Color > getColorBisNode() {
            return colorBisNode;
        }

        @Override
        public INode< Boolean > getVisibleNode() {
            return visibleNode;
        }

        /**
         * Closes only the selection, selectable, editable and visibility nodes. The value, type,
         * unit and colour nodes are not closed here.
         */
        @Override
        public void releaseResources() {
            selectedNode.close();
            selectableNode.close();
            editableNode.close();
            visibleNode.close();
        }
    }

    /**
     * Groups the TOFD-specific inputs of a cursor: curve display flag, orientation, TD, PCS, speed
     * and colour.
     */
    private static class TofdCursorNodeProvider
                    implements
                    ITofdCursorGrObjNodeProvider
    {
        private final IRONode< Boolean >	curveDisplayedNode;
        private final IRONode< Double >		orientationNode;
        private final IRONode< Double >		tdNode;
      private final IRONode< Double >		pcsNode;
      private final IRONode< Double >		speedNode;
        private final IRONode< Color >		colorNode;

        public TofdCursorNodeProvider(	IRONode< Boolean > curveDisplayedNode,
                                        IRONode< Double > orientationNode ,
                                        IRONode< Double > tdNode ,
                                        IRONode< Double > pcsNode,
                                        IRONode< Double > speedNode,
                                        IRONode< Color > colorNode ) {
            super();
            this.curveDisplayedNode = curveDisplayedNode;
            this.orientationNode = orientationNode;
            this.tdNode = tdNode;
            this.pcsNode = pcsNode;
            this.speedNode = speedNode;
            this.colorNode = colorNode;
        }

        @Override
        public IRONode< Boolean > getCurveDisplayedNode() {
            return curveDisplayedNode;
        }

        @Override
        public IRONode< Double > getOrientationNode() {
            return orientationNode;
        }

        @Override
        public IRONode< Double > getTDNode() {
            return tdNode;
        }

        @Override
        public IRONode< Double > getPCSNode() {
            return pcsNode;
        }

        @Override
        public IRONode< Double > getSpeedNode() {
            return speedNode;
        }

        @Override
        public IRONode< Color > getColorNode() {
            return colorNode;
        }

        /**
         * Closes only the speed node. The curve, orientation, TD, PCS and colour nodes are left
         * open.
         */
        @Override
        public void releaseResources() {
            speedNode.close();
        }
    }

    /**
     * Groups the ray path inputs of a cursor. The limited lists, the selected ray path and the
     * true-depth unit are built only when first asked for.
     */
    private static class RaypathCursorNodeProvider
                    implements
                    IRaypathCursorGrObjNodeProvider
    {
        private final IListRONode< RayPath3D >	raypathListNode;
        private final IListRONode< RayPath3D >	raypathDirectListNode;
        /**
         * Not final because these four fields are filled lazily by their getters and stay null
         * until first requested.
         */
        private IListRONode< RayPath3D >		limitedRaypathListNode;
        private IListRONode< RayPath3D >		limitedRaypathDirectListNode;
        private final INode< Integer >			raypathIndexNode;
        private final IListRONode< Double >		startListNode, endListNode;
        private final IRONode< Color >			colorNode;
        private final IRONode< Color >			colorBisNode;
        private final INode< Boolean >			visibleNode;
        private IRONode< RayPath3D >			raypathNode;
        private IImpactUnitNode					trueDepthUnitNode;
        private final PieceParametriqueNode		pieceNode;
        private final IRONode< EnumUnit >		distanceUnitNode;
        private final IRONode< Integer >		inputIndexNode;

        public RaypathCursorNodeProvider(	IListRONode< RayPath3D > raypathListNode,
                                            IListRONode< RayPath3D > raypathDirectListNode,
                                            INode< Integer > raypathIndexNode,
                                            IListRONode< Double > startListNode,
                                            IListRONode< Double > endListNode,
                                            IRONode< Color > colorNode,
                                            IRONode< Color > colorBisNode,
                                            INode< Boolean > visibleNode,
                                            PieceParametriqueNode pieceNode,
                                            IRONode< EnumUnit > distanceUnitNode,
                                            IRONode< Integer > inputIndexNode ) {
            super();
            this.raypathListNode = raypathListNode;
            this.raypathDirectListNode = raypathDirectListNode;
            this.raypathIndexNode = raypathIndexNode;
            this.startListNode = startListNode;
            this.endListNode = endListNode;
            this.colorNode = colorNode;
            this.colorBisNode = colorBisNode;
            this.visibleNode = visibleNode;
            this.pieceNode = pieceNode;
            this.distanceUnitNode = distanceUnitNode;
            this.inputIndexNode = inputIndexNode;
        }

        @Override
        public IListRONode< RayPath3D > getRaypathListNode() {
            return raypathListNode;
        }

        @Override
        public IListRONode< RayPath3D > getRaypathDirectListNode() {
            return raypathDirectListNode;
        }

        @Override
        public IListRONode< RayPath3D > getLimitedRaypathListNode() {
            // Created only on first request and then reused, so the start/end limits apply to the
            // same node instance for every caller.
            if ( limitedRaypathListNode == null ) {
                limitedRaypathListNode = new LimitedRaypathListNode( raypathListNode, startListNode, endListNode );
            }
            return limitedRaypathListNode;
        }

        @Override
        public IListRONode< RayPath3D > getLimitedRaypathDirectListNode() {
            if ( limitedRaypathDirectListNode == null ) {
                limitedRaypathDirectListNode = new LimitedRaypathListNode( raypathDirectListNode,
                                                                           startListNode,
                                                                           endListNode );
            }
            return limitedRaypathDirectListNode;
        }

        @Override
        public INode< Integer > getRaypathIndexNode() {
            return raypathIndexNode;
        }

        /**
         * Lazily builds the element of the full ray path list, not of the direct list, at the
         * current ray path index.
         */
        private IRONode< RayPath3D > getRaypathNode() {
            if ( raypathNode == null ) {
                raypathNode = new ListElementRONode< RayPath3D >( RayPath3D.class,
                                                                  raypathListNode,
                                                                  raypathIndexNode );
            }
            return raypathNode;
        }

        @Override
        public IImpactUnitNode getTrueDepthUnitNode() {
            // Built on first request from the piece, a constant TRUEDEPTH A-scan unit, the
            // distance unit, the selected ray path and the input index. Calling this also creates
            // the selected ray path node.
            if ( trueDepthUnitNode == null ) {
                trueDepthUnitNode = new DepthImpactUnitNode( pieceNode,
                                                             NodeFactory.getInstance()
                                                                        .< EnumAscanUnit > createExternalNode( EnumAscanUnit.TRUEDEPTH ),
                                                             distanceUnitNode,
                                                             getRaypathNode(),
                                                             inputIndexNode );
            }
            return trueDepthUnitNode;
        }

        @Override
        public IListRONode< Double > getStartListNode() {
            return startListNode;
        }

        @Override
        public IListRONode< Double > getEndListNode() {
            return endListNode;
        }

        @Override
        public IRONode< Color > getColorNode() {
            return colorNode;
        }

        @Override
        public IRONode< Color > getColorBisNode() {
            return colorBisNode;
        }

        @Override
        public INode< Boolean > getVisibleNode() {
            return visibleNode;
        }

        /**
         * Only nodes this provider owns or lazily created are closed. Lazy ones are closed only if
         * they were ever requested. The ray path lists, index, colours, visibility, piece and unit
         * inputs stay open.
         */
        @Override
        public void releaseResources() {
            if ( startListNode != null ) {
                startListNode.close();
            }
            if ( endListNode != null ) {
                endListNode.close();
            }
            if ( limitedRaypathListNode != null ) {
                limitedRaypathListNode.close();
            }
            if ( limitedRaypathDirectListNode != null ) {
                limitedRaypathDirectListNode.close();
            }
            if ( raypathNode != null ) {
                raypathNode.close();
            }
            if ( trueDepthUnitNode != null ) {
                trueDepthUnitNode.close();
            }
        }
    }

    /**
     * Immutable key identifying one cursor by salvo, gate, skew, cursor type and index within that
     * type; fit for use as a map key.
     */
    public static class CursorKey
    {
        private final int				salvoId;
        private final int				gateId;
        private final EnumDimension		cursorType;
        private final int				cursorIndex;
        private final int				skewId;

        /**
         * The parameter order (salvo, gate, skew, type, index) differs from the field order, so
         * the skew id comes before the cursor type here.
         */
        public CursorKey( int salvoId, int gateId, int skewId, EnumDimension cursorType, int cursorIndex ) {
            super();
            this.salvoId = salvoId;
            this.gateId = gateId;
            this.cursorType = cursorType;
            this.cursorIndex = cursorIndex;
            this.skewId = skewId;
        }

        public int getSalvoId() {
            return salvoId;
        }

        public int getGateId() {
            return gateId;
        }

        public int getSkewId() {
            return skewId;
        }

        public EnumDimension getCursorType() {
            return cursorType;
        }

        public int getCursorIndex() {
            return cursorIndex;
        }

        /**
         * Uses the same five fields as equals, so equal keys hash alike. With all ints at 0 and a
         * null type the result is 31^5 = 28629151.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + cursorIndex;
            result = prime * result + ( ( cursorType == null ) ? 0 : cursorType.hashCode() );
            result = prime * result + gateId;
            result = prime * result + salvoId;
            result = prime * result + skewId;
            return result;
        }

        @Override
        public boolean equals( Object obj ) {
            if ( this == obj ) {
                return true;
            }
            if ( obj == null ) {
                return false;
            }
            if ( getClass() != obj.getClass() ) {
                return false;
            }
			CursorKey other = (CursorKey) obj;
            if ( cursorIndex != other.cursorIndex ) {
                return false;
            }
            // The cursor type is compared by identity, which matches the hashCode contract only as
            // long as equal types are the same instance.
            if ( cursorType != other.cursorType ) {
                return false;
            }
            if ( gateId != other.gateId ) {
                return false;
            }
            if ( skewId != other.skewId ) {
                return false;
            }
            if ( salvoId != other.salvoId ) {
                return false;
            }
            return true;
        }
    }

    /**
     * Read/write node exposing the five selection nodes as one CursorKey. Writing a key pushes
     * each component back to its own node.
     */
    private static class SelectedCursorKeyNode
                    extends
                    ANode< CursorKey >
    {
        private final INode< Integer >			salvoIdNode;
        private final INode< Integer >			gateIdNode;
        private final INode< EnumDimension >	cursorTypeNode;
        private final INode< Integer >			cursorIndexNode;
        private final INode< Integer >			skewIdNode;

        protected SelectedCursorKeyNode(INode< Integer > salvoIdNode,
                INode< Integer > gateIdNode, INode< Integer > skewIdNode,
                                        INode< EnumDimension > cursorTypeNode,
                                        INode< Integer > cursorIndexNode ) {
            super( CursorKey.class );
            this.salvoIdNode = salvoIdNode;
            this.gateIdNode = gateIdNode;
            this.cursorTypeNode = cursorTypeNode;
            this.cursorIndexNode = cursorIndexNode;
            this.skewIdNode = skewIdNode;
            // Each component is registered as a dependency so that changing any one of them
            // refreshes the composite key.
            addDependency( salvoIdNode );
            addDependency( gateIdNode );
            addDependency( cursorTypeNode );
            addDependency( cursorIndexNode );
            addDependency( skewIdNode );
        }

        @Override
        protected IPropertyManager< CursorKey > createPropertyManager() {
            return new IPropertyManager< CursorKey >()
                {
                    @Override
                    public CursorKey getPropertyValue() {
                        Integer salvoId = salvoIdNode.getValue();
                        Integer gateId = gateIdNode.getValue();
                        EnumDimension cursorType = cursorTypeNode.getValue();
                        Integer cursorIndex = cursorIndexNode.getValue();
                        Integer skewIndex = skewIdNode.getValue();
                        // The key is all-or-nothing: if any of the five component nodes has no
                        // value, the selected key reads as null rather than as a partial key.
                        if ( salvoId == null || gateId == null || cursorType == null || cursorIndex == null
                                        || skewIndex == null ) {
                            return null;
                        } else {
                            return new CursorKey( salvoId, gateId, skewIndex, cursorType, cursorIndex );
                        }
                    }

                    @Override
                    public void setPropertyValue( CursorKey cursorKey ) {
                        if ( cursorKey != null ) {
                            salvoIdNode.setValue( cursorKey.getSalvoId() );
                            gateIdNode.setValue( cursorKey.getGateId() );
                            cursorTypeNode.setValue( cursorKey.getCursorType() );
                            cursorIndexNode.setValue( cursorKey.getCursorIndex() );
                            skewIdNode.setValue( cursorKey.getSkewId() );
                        } else {
                            // A null key clears only the cursor index; the other components keep
                            // their values, but the getter then yields null because one component
                            // is missing.
                            cursorIndexNode.setValue( null );
                        }
                    }
                };
        }

        @Override
        public void close() {
            super.close();
        }
    }

    /**
     * The model mode must hold a value: switching on a null enum throws NullPointerException. Only
     * the five listed preparation/verification modes count as equipment.
     */
    private boolean isEquipment() {
        switch ( modelModeNode.getValue() ) {
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_ZeroCalibration:
                return true;
            default:
                return false;
        }
    }

    private boolean isRelecture() {
        return ( modelModeNode.getValue() == ModelMode.Relecture );
    }

    public void setAssistantCursorGrObj( IView view, ViewType viewType, ScanTransformNode scanTransformNode ) {
        // Requires the context to be a CursorGrObjNodeContext; any other implementation makes this
        // cast throw ClassCastException.
        int salvoId = ((CursorGrObjNodeContext)context).getCurrentRafaleIndex();
        // Takes the first gate id of set 0, so that set must not be empty. Uses a single skew
        // (index 0 of 1), always-visible cursors, and the global info and label display nodes
        // rather than the per-salvo ones.
        setCursorGrObj( view, viewType, salvoId, context.getGateIdSet( 0 ).iterator().next(), 0, 1,
        		NodeFactory.getInstance().getTrueConstNode(), DefaultContext.getGlobalContext().getCursorInfoDisplayNode(), scanTransformNode,
        		DefaultContext.getGlobalContext().getCursorLabelDisplayNode() );
    }

    public void setAssistantCursorGrObj( IView view, ViewType viewType, int skewIndex, int skewCount, ScanTransformNode scanTransformNode ) {
        int salvoId = ((CursorGrObjNodeContext)context).getCurrentRafaleIndex();
        // Same as the single-skew variant, but with the given skew index and count.
        setCursorGrObj( view, viewType, salvoId, context.getGateIdSet( 0 ).iterator().next(), skewIndex, skewCount,
        		NodeFactory.getInstance().getTrueConstNode(), DefaultContext.getGlobalContext().getCursorInfoDisplayNode(), scanTransformNode,
        		DefaultContext.getGlobalContext().getCursorLabelDisplayNode() );
    }

    public void setCursorGrObj( IView view, ViewType viewType, int salvoId, int gateId, int skewIndex,
                                int skewCount, ScanTransformNode scanTransformNode ) {
        // The delta box display flag is read per salvo from the acquisition layout, so each salvo
        // keeps its own setting.
        IRONode< Boolean > deltaBoxVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt( Boolean.class, salvoId );

        // Cursors are always visible in this overload; only the delta box follows the salvo
        // setting.
        setCursorGrObj( view, viewType, salvoId, gateId, skewIndex, skewCount,
        		NodeFactory.getInstance().getTrueConstNode(), deltaBoxVisibleNode, scanTransformNode );
    }

    public void setCursorGrObj( IView view, ViewType viewType, int salvoId, int gateId, int skewIndex,
                                int skewCount, IRONode< Boolean > visibleNode, IRONode< Boolean > deltaBoxVisibleNode,
                                ScanTransformNode scanTransformNode ) {

        // The label display flag is also looked up per salvo before delegating to the overload
        // that takes it explicitly.
        IRONode< Boolean > cursorLabelVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayNode().getNodeAt( Boolean.class, salvoId );

        setCursorGrObj( view, viewType, salvoId, gateId, skewIndex, skewCount, visibleNode, deltaBoxVisibleNode,
                scanTransformNode, cursorLabelVisibleNode );
    }

}
