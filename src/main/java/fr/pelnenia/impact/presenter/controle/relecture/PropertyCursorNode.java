/*
 * Holds a cursor index in a writable property node and exposes it to the base cursor through a
 * wrapper node that clamps every read to the converter's current min and max index nodes. The
 * public constructor seeds the property and hands it to the private one, which builds the wrapper
 * and passes it, with the same min and max nodes, to ACursorNode. Writes go through unclamped, so
 * the stored value can sit outside the range while readers of the wrapper only ever see it
 * clamped.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

public class PropertyCursorNode<N extends Number> extends ACursorNode<N> {    
    
    private final IPropertyValueNode<Integer> propertyIndexNode;
    
    // L'index initial est le milieu de l'intervalle [min, max]
    public PropertyCursorNode(Class<? extends N> type, ICursorConverterNode<N> converterNode) {
        // Min and max are read once here, and integer division truncates: min 2 and max 7 give
        // (2+7)/2 = 4; later range changes do not move this stored value, only the wrapper's
        // clamped view.
        this(type, converterNode, new PropertyValueNode<Integer>((converterNode.getMinIndexNode().getValue() + converterNode.getMaxIndexNode().getValue()) / 2));
    }

    /**
     * Private so that the same PropertyValueNode instance is both wrapped for the base class and
     * kept in the field.
     */
    private PropertyCursorNode(Class<? extends N> type, ICursorConverterNode<N> converterNode, PropertyValueNode<Integer> propertyIndexNode)  {
        super(type, converterNode, new IndexWrapperNode(propertyIndexNode, converterNode.getMinIndexNode(), converterNode.getMaxIndexNode()), converterNode.getMinIndexNode(), converterNode.getMaxIndexNode());
        this.propertyIndexNode = propertyIndexNode;
    }
    
    /**
     * Returns the raw node, whose value may lie outside [min, max]; only the wrapper given to the
     * base class applies the clamp.
     */
    public IPropertyValueNode<Integer> getPropertyIndexNode() {
        return propertyIndexNode;
    }

    public CursorBehaviourUtil.ICursorDelegate getDelegate() {
        throw new UnsupportedOperationException();
    }
    
    private static class IndexWrapperNode extends ANumberNode<Integer>
    {
        private final IPropertyValueNode<Integer> propertyIndexNode;
        private final IRONode<Integer> minIndexNode;
        private final IRONode<Integer> maxIndexNode;
        private final ANodeListener propertyIndexNodeListener;
        
        protected IndexWrapperNode(final PropertyValueNode<Integer>  propertyIndexNode, final IRONode<Integer> minIndexNode, final IRONode<Integer> maxIndexNode) {
            super(Integer.class);
            this.propertyIndexNode = propertyIndexNode;
            this.minIndexNode = minIndexNode;
            this.maxIndexNode = maxIndexNode;
            
            // Invalidates the wrapper after each transaction on the property node, so the next
            // read recomputes the clamp from the new index.
            propertyIndexNodeListener = new ANodeListener() {
                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    IndexWrapperNode.this.invalidate();                    
                }
            };
            
            propertyIndexNodeListener.listenTo(propertyIndexNode);
            // The min and max nodes are dependencies too, so shrinking the range below a stored
            // index refreshes the clamped value without the index itself changing.
            addDependency(minIndexNode);
            addDependency(maxIndexNode);
        }

        @Override
        protected IPropertyManager<Integer> createPropertyManager() {
            return new IPropertyManager<Integer>() {

                @Override
                public Integer getPropertyValue() {
                    int index = propertyIndexNode.getValue();
                    int minIndex = minIndexNode.getValue();
                    int maxIndex = maxIndexNode.getValue();
                    // With min 0 and max 10, index 12 reads as 10, -3 reads as 0 and 5 reads as 5;
                    // if min exceeds max, an index below min returns min because that test comes
                    // first.
                    if(index < minIndex) {
                        return minIndex;
                    } else if (index > maxIndex) {
                        return maxIndex;
                    }
                    return index;
                }

                @Override
                public void setPropertyValue(Integer value) {
                    // Not clamped: a stored 12 stays 12, and widening the range to include it
                    // later makes it visible as is.
                    propertyIndexNode.setValue(value);
                }
            };
        }

        @Override
        public INumberValidator<Integer> getDefaultValidator() {
            return BasicIntegerValidator.defaultValidator;
        }
    }
}
