/*
 * Exposes one reference gain as the sum of an analog and a digital gain node, and writes a
 * requested total back by splitting it between them. The node depends on both gain nodes and on
 * the split-algorithm node, and its property manager reads the sum and, on write, hands off to the
 * digit-first or analog-first split. Its validator bounds the total by the combined limits of the
 * two gain nodes. After a write in Acquisition_Enregistrement mode, all gains are refreshed
 * through ForEachProcedures.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AutoNumberValidatedNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;

public class GainRefNode extends AutoNumberValidatedNode<Double> {

    private final INumberNode<Double> gainAnaNode;
    private final INumberNode<Double> gainDigitNode;
    private final IRONode<EnumSplitGainAlgo> splitAlgoNode;
    private final IActivity activity;

    /**
     * Null until setMode is called, and while null, writes never trigger
     * ForEachProcedures.updateAllGain.
     */
    private ModelMode mode;

    public GainRefNode(INumberNode<Double> gainAnaNode, INumberNode<Double> gainDigitNode, IRONode<EnumSplitGainAlgo> splitAlgoNode, IActivity activity) {
        super(Double.class, new GainRefValidatorNode(gainAnaNode, gainDigitNode, activity), activity);
        this.gainAnaNode = gainAnaNode;
        this.gainDigitNode = gainDigitNode;
        this.splitAlgoNode = splitAlgoNode;
        this.activity = activity;

        addDependency(gainAnaNode);
        addDependency(gainDigitNode);
        addDependency(splitAlgoNode);

    }

    /**
     * Marks the node invalid only when the activity is active; an inactive activity leaves the
     * node untouched.
     */
    @Override
    public void update(IActivity activity) {
        if (activity.isActive()) {
            invalidate();
        }
    }

    public void setMode(ModelMode mode) {
        this.mode = mode;
    }

    @Override
    protected IPropertyManager<Double> createPropertyManager() {
        return new IPropertyManager<Double>() {

            @Override
            public Double getPropertyValue() {
                // Returns 0.0 rather than null when either part is unset, so analog 20.0 with
                // digital null gives 0.0, not 20.0.
                if (gainAnaNode.getValue() != null && gainDigitNode.getValue() != null) {
                    return gainAnaNode.getValue() + gainDigitNode.getValue();
                }
                else {
                    return 0.0;
                }
            }

            @Override
            public void setPropertyValue(Double value) {
                // A null algorithm throws NullPointerException here, and a value outside the two
                // cases throws UnsupportedOperationException before any gain is changed.
                switch (splitAlgoNode.getValue()) {
                case DIGIT_FIRST:
                    setDigitFirstValue(gainAnaNode, gainDigitNode, value);
                    break;
                case ANALOG_FIRST:
                    setAnaFirstValue(gainAnaNode, gainDigitNode, value);
                    break;
                default:
                    throw new UnsupportedOperationException();
                }
                if(mode==ModelMode.Acquisition_Enregistrement) {
                    ForEachProcedures.updateAllGain(mode);
                }

            }
        };
    }

    /**
     * Keeps the current analog gain and puts the difference in the digital gain, lowering the
     * analog gain only when needed. With analog 20 and digital max 12, a target of 15 gives analog
     * 15 and digital 0, 26 gives digital 6, and 40 gives digital 12 and analog 28. The analog
     * value is unboxed, so an unset analog node throws NullPointerException.
     */
    private void setDigitFirstValue(INumberNode<Double> anaGainNode, INumberNode<Double> digitGainNode, double value) {

        double currentAnaValue = anaGainNode.getValue();
        double maxDigitalValue = digitGainNode.getDefaultValidator().getMaxValue();

        if (value < currentAnaValue) {
            anaGainNode.setValue(value);
            digitGainNode.setValue(0.0);
        }
        else {
            double requestedDigitalGain = value - currentAnaValue;
            if (requestedDigitalGain > maxDigitalValue) {
                digitGainNode.setValue(maxDigitalValue);
                anaGainNode.setValue(value - maxDigitalValue);
            }
            else {
                digitGainNode.setValue(requestedDigitalGain);
            }
        }
    }

    /**
     * Fills the analog gain up to its validator maximum and puts the rest in the digital gain.
     * With analog max 30, a target of 25 gives analog 25 and digital 0, and 40 gives analog 30 and
     * digital 10.
     */
    private void setAnaFirstValue(INumberNode<Double> anaGainNode, INumberNode<Double> digitGainNode, double value) {
        double maxValue = anaGainNode.getDefaultValidator().getMaxValue();

        if (value > maxValue) {
            anaGainNode.setValue(maxValue);
            digitGainNode.setValue(value - maxValue);
        }
        else {
            anaGainNode.setValue(value);
            digitGainNode.setValue(0.0);
        }

    }
}
