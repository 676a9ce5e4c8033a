/*
 * Exposes a numeric value that is computed from an integer index through a converter node, with
 * the index kept between a minimum and a maximum index node. Reading converts the index forward,
 * except during an adjustment; writing converts the value back and stores the resulting index.
 * adjust clamps a candidate value to the bounds, stores its index and saves the value from before
 * the first adjustment; cancelAdjustment restores that value and commitAdjustment drops it. A
 * listener on both bound nodes pulls the index back into range when a bound changes, and close
 * removes it. The min/max value nodes, the reached flags and the default validator are created on
 * first request.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.number.NumberUtil;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jdesktop.beansbinding.Converter;

/*
 * Indexed cursor node.
 * <p>
 * A cursor node handles an integer position although the exposed value has
 * the generic parameter type. The index is kept between a minimum and a
 * maximum index, and converted to the exposed value by a converter.
 */
public abstract class ACursorNode<N extends Number> extends ANode<N> implements ICursorNode<N>, IAdjustableNode<N> {

    // --- Members

    final private IRONode<Converter<Integer, N>> converterNode;
    /**
     * The only stored position; every exposed value is derived from it.
     */
    final private INode<Integer> indexNode;
    final private IRONode<Integer> minIndexNode;
    final private IRONode<Integer> maxIndexNode;
    /**
     * Built on first use in getMinValueNode; it recomputes when minIndexNode or converterNode
     * changes. maxValueNode works the same way.
     */
    private IRONode<N> minValueNode;
    private IRONode<N> maxValueNode;
    /**
     * Built on first use; true when the index sits at or beyond the matching bound.
     */
    private IRONode<Boolean> minReachedNode;
    private IRONode<Boolean> maxReachedNode;
    /*
     * Adjusting value, null if not adjusting.
     * It is set with the adjusted value, clamped to the bounds.
     */
    private N adjusting = null;
    /*
     * Initial value, restored if adjustment is cancelled.
     */
    private N initial = null;
    // Bound listener, to ensure index is in range when min or max is modified by binding.
    final private PropertyChangeListener boundListener;
    // Default used validator, created only if needed.
    private INumberValidator<N> defaultValidator;

    // --- Constructors

    /*
     * Creates a cursor node with specified accessors.
     */
    public ACursorNode(final Class<? extends N> type, final IRONode<Converter<Integer, N>> converterNode, final INode<Integer> indexNode, final IRONode<Integer> minIndexNode,
            final IRONode<Integer> maxIndexNode) {
        super(type);
        this.converterNode = converterNode;
        this.indexNode = indexNode;
        this.minIndexNode = minIndexNode;
        this.maxIndexNode = maxIndexNode;
        // Registering these dependencies makes a change of index or converter invalidate this
        // node's value.
        addDependency(indexNode);
        addDependency(converterNode);
        // Bound listener.
        boundListener = new PropertyChangeListener() {
            @Override public void propertyChange(PropertyChangeEvent evt) {
                // Runs on any value change of either bound. For example, index 10 with the maximum
                // lowered to 8 sets the index to 8. The minimum is checked first.
                final int index = indexNode.getValue();
                final int minIndex = minIndexNode.getValue();
                final int maxIndex = maxIndexNode.getValue();
                // Guarantee that index is in range.
                if (index < minIndex)
                    indexNode.setValue(minIndex);
                else if (index > maxIndex)
                    indexNode.setValue(maxIndex);
            }
        };
        // Registered for the lifetime of the node; close must remove them.
        minIndexNode.addPropertyChangeListener("value", boundListener);
        maxIndexNode.addPropertyChangeListener("value", boundListener);
    }

    // IAdjustableNode


    @Override public void adjust(final N value) {
        // The initial value is saved only on the first adjustment.
        if (initial == null) {
            // Kept across successive adjust calls, so cancelling returns to the value from before
            // the first one.
            initial = getValue();
        }
        // Get bounds.
        final N minValue = getMinValueNode().getValue();
        final N maxValue = getMaxValueNode().getValue();
        // Bounds check.
        if (minValue.doubleValue() <= maxValue.doubleValue()) {
            // Bounded.
            if (value.doubleValue() < minValue.doubleValue()) {
                adjusting = minValue;
            } else if (value.doubleValue() > maxValue.doubleValue()) {
                adjusting = maxValue;
            } else {
                adjusting = value;
            }
        } else {
            // Reversed bounds: min > max.
            if (value.doubleValue() < maxValue.doubleValue()) {
                adjusting = maxValue;
            } else if (value.doubleValue() > minValue.doubleValue()) {
                adjusting = minValue;
            } else {
                adjusting = value;
            }
        }
        // Adjust the index.
        @SuppressWarnings("unchecked")
        final Converter<Integer, N> converter = (Converter<Integer, N>) converterNode.getValue();
        // The index receives the converted clamped value, while getValue keeps returning the exact
        // clamped value until the adjustment ends.
        indexNode.setValue(converter.convertReverse(adjusting));
        // Notify.
        invalidate();
    }

    @Override public boolean isAdjusting() {
        return adjusting != null;
    }

    @Override public void cancelAdjustment() {
        // Restore value.
        if (initial != null) {
            // setValue goes through setPropertyValue, which writes the index back.
            setValue(initial);
            initial = null;
        }
        adjusting = null;
        invalidate();
    }

    /**
     * The index already holds the adjusted position. Once adjusting is cleared, the value becomes
     * the forward conversion of that index, which can differ from the exact adjusted value.
     */
    @Override public void commitAdjustment() {
        // The set value becomes the working value.
        initial = null;
        adjusting = null;
        invalidate();
    }

    // ICursorNode

    @Override protected IPropertyManager<N> createPropertyManager() {
        return new IPropertyManager<N>() {
            @SuppressWarnings("unchecked") @Override public N getPropertyValue() {
                final int index = indexNode.getValue();
                final Converter<Integer, N> converter = converterNode.getValue();
                // An adjustment in progress takes precedence over the converted index.
                if (adjusting != null)
                    return adjusting;
                else
                    return converter.convertForward(index);
            }

            @SuppressWarnings("unchecked") @Override public void setPropertyValue(final N value) {
                final Converter<Integer, N> converter = converterNode.getValue();
                // A null value is ignored and the index stays unchanged.
                if (value != null) {
                    indexNode.setValue(converter.convertReverse(value));
                }
            }
        };
    }

    @Override public INode<Integer> getIndexNode() {
        return indexNode;
    }

    @Override public IRONode<Converter<Integer, N>> getIndexConverterNode() {
        return converterNode;
    }

    /**
     * Turns a step in value space into a number of index steps, at least 1 so that stepping always
     * moves. For example, with value = index/2, index 4 gives 2.0, plus 1.0 is 3.0, which maps to
     * index 6, so the result is 2.
     */
    @Override public int computeNextIncrement(final N step) {
        @SuppressWarnings("unchecked")
        final Converter<Integer, N> converter = converterNode.getValue();
        final int currentIndex = indexNode.getValue();
        final N currentValue = converter.convertForward(currentIndex);
        final N nextValue = NumberUtil.add(currentValue, step);
        final int nextIndex = converter.convertReverse(nextValue);
        // Math.abs keeps the count positive for converters whose value decreases as the index
        // grows.
        return Math.max(1, Math.abs(nextIndex - currentIndex));
    }

    @Override public int computePreviousIncrement(final N step) {
        @SuppressWarnings("unchecked")
        final Converter<Integer, N> converter = converterNode.getValue();
        final int currentIndex = indexNode.getValue();
        final N currentValue = converter.convertForward(currentIndex);
        final N previousValue = NumberUtil.sub(currentValue, step);
        final int previousIndex = converter.convertReverse(previousValue);
        return Math.max(1, Math.abs(currentIndex - previousIndex));
    }

    /**
     * Returns the number of steps actually applied; for example, index 8, maximum 10 and n 5 set
     * the index to 10 and return 2.
     */
    @Override public int increment(final int n) {
        if (n < 0)
            throw new UnsupportedOperationException();
        // Get current and maximum indexes.
        final int index = indexNode.getValue();
        final int maxIndex = maxIndexNode.getValue();
        // +++ Increment the working index.
        if (index + n <= maxIndex) {
            // The maximum index is not exceeded.
            indexNode.setValue(index + n);
            return n;
        } else {
            // The index is set at maximum.
            indexNode.setValue(maxIndex);
            return maxIndex - index;
        }
    }

    /**
     * Mirrors increment against the minimum; for example, index 3, minimum 0 and n 5 set the index
     * to 0 and return 3.
     */
    @Override public int decrement(final int n) {
        if (n < 0)
            throw new UnsupportedOperationException();
        // Get current and minimum indexes.
        final int index = indexNode.getValue();
        final int minIndex = minIndexNode.getValue();
        // +++ Decrement the working index.
        if (index - n >= minIndex) {
            // The minimum index is not exceeded.
            indexNode.setValue(index - n);
            return n;
        } else {
            // The index is set at minimum.
            indexNode.setValue(minIndex);
            return index - minIndex;
        }
    }

    /**
     * Creates the node on the first call and returns that same instance on every later call.
     */
    @Override public final IRONode<N> getMinValueNode() {
        if (minValueNode == null) {
            minValueNode = new AComputeNode<N>(getType(), minIndexNode, converterNode) {
                @SuppressWarnings("unchecked") @Override protected N computePropertyValue() {
                    final int minIndex = minIndexNode.getValue();
                    final Converter<Integer, N> converter = converterNode.getValue();
                    return converter.convertForward(minIndex);
                }
            };
        }
        return minValueNode;
    }

    @Override public final IRONode<N> getMaxValueNode() {
        if (maxValueNode == null) {
            maxValueNode = new AComputeNode<N>(getType(), maxIndexNode, converterNode) {
                @SuppressWarnings("unchecked") @Override protected N computePropertyValue() {
                    final int maxIndex = maxIndexNode.getValue();
                    final Converter<Integer, N> converter = converterNode.getValue();
                    return converter.convertForward(maxIndex);
                }
            };
        }
        return maxValueNode;
    }

    /**
     * Uses <= so the flag is also true when the index lies below the minimum; getMaxReachedNode
     * uses >= in the same way.
     */
    @Override public final IRONode<Boolean> getMinReachedNode() {
        if (minReachedNode == null) {
            minReachedNode = new AComputeNode<Boolean>(Boolean.class, indexNode, minIndexNode) {
                @Override protected Boolean computePropertyValue() {
                    final int index = indexNode.getValue();
                    final int minIndex = minIndexNode.getValue();
                    return index <= minIndex;
                }
            };
        }
        return minReachedNode;
    }

    @Override public final IRONode<Boolean> getMaxReachedNode() {
        if (maxReachedNode == null) {
            maxReachedNode = new AComputeNode<Boolean>(Boolean.class, indexNode, maxIndexNode) {
                @Override protected Boolean computePropertyValue() {
                    final int index = indexNode.getValue();
                    final int maxIndex = maxIndexNode.getValue();
                    return index >= maxIndex;
                }
            };
        }
        return maxReachedNode;
    }

    /**
     * Acts only on INumberTextFieldValidator targets. It prefers the validator of a
     * BoundedNumberFieldValidatorNode and otherwise falls back to the default validator.
     */
    @Override protected void installTextFieldConstraints(final Object target, final SynchroStrategy ss, final String propertyName, final IValidatorNode<N> validatorNode) {
        if (target instanceof INumberTextFieldValidator<?>) {
            @SuppressWarnings("unchecked")
            final INumberTextFieldValidator<N> numberTextFieldValidator =
                    (INumberTextFieldValidator<N>) target;
            // Install property validator.
            if (validatorNode instanceof BoundedNumberFieldValidatorNode) {
                final BoundedNumberFieldValidatorNode<N> fieldValidatorNode =
                        (BoundedNumberFieldValidatorNode<N>) validatorNode;
                numberTextFieldValidator.installPropertyValidator(fieldValidatorNode.getValidator());
            } else {
                numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
            }
            // Color synchronization.
            validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
        }
    }

    /**
     * Always installs the default validator; the colour binding is optional here.
     */
    @Override protected void installTextFieldConstraints(final Object target, final SynchroStrategy ss, final String propertyName, final boolean withColorSynchro) {
        if (target instanceof INumberTextFieldValidator<?>) {
            @SuppressWarnings("unchecked")
            final INumberTextFieldValidator<N> numberTextFieldValidator =
                    (INumberTextFieldValidator<N>) target;
            // Install property validator.
            numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
            // Color synchronization.
            if (withColorSynchro) {
                getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
            }
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    @Override public INumberValidator<N> getDefaultValidator() {
        if (defaultValidator == null) {
            defaultValidator = new INumberValidator<N>() {
                // Converts the value to an index and checks it against the closed index range; for
                // example, with bounds 0..10, index 11 fails.
                @Override public boolean verify(final N value) {
                    // Get index from value.
                    final int index =
                            ((Converter<Integer, N>) converterNode.getValue()).convertReverse(value);
                    // Range check.
                    return index >= minIndexNode.getValue() && index <= maxIndexNode.getValue();
                }

                @Override public N getMinValue() {
                    return getMinValueNode().getValue();
                }

                @Override public N getMaxValue() {
                    return getMaxValueNode().getValue();
                }

                @SuppressWarnings("unchecked") @Override public N getResolution() {
                    // Resolution is 0 for Double and 1 for Integer; any other type throws.
                    if (getType() == Double.class)
                        return (N) Double.valueOf(0.);
                    else if (getType() == Integer.class)
                        return (N) Integer.valueOf(1);
                    else
                        throw new UnsupportedOperationException();
                }

                // The Integer branch truncates through intValue, so 2.7 becomes 2.
                @SuppressWarnings("unchecked") @Override public N formatValue(final Number value) {
                    if (getType() == Double.class)
                        return (N) Double.valueOf(((Number) value) .doubleValue());
                    else if (getType() == Integer.class)
                        return (N) Integer.valueOf(value.intValue());
                    else
                        throw new UnsupportedOperationException();
                }

                @Override public Class<? extends N> getType() {
                    return ACursorNode.this.getType();
                }
            };
        }
        return defaultValidator;
    }

    /**
     * Removes the bound listeners registered in the constructor, after the superclass has closed.
     */
    @Override public void close() {
        super.close();
        minIndexNode.removePropertyChangeListener("value", boundListener);
        maxIndexNode.removePropertyChangeListener("value", boundListener);
    }
}
