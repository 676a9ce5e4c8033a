/*
 * Builds the frequency axis for a spectrum of the time window from start to end, at an effective
 * sampling rate of fech divided by compress. The range runs from 1/lenght up to half that rate.
 * The step is the rate divided by the window's sample count as adjusted by forceNbPowerof2. A
 * change in any of the four inputs recomputes it.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

/**
 * Reactchain IRONode encapsulating a {@link RangeCursorConverter} step model for range axis.
 */

public class FrequencyCursorConverterNode extends ACursorConverterNode<Double, RangeCursorConverter> {

    /**
     * @uml.property  name="startTimeNode"
     * @uml.associationEnd  
     */
    private final IRONode<Double> startTimeNode;

    /**
     * @uml.property  name="endTimeNode"
     * @uml.associationEnd  
     */
    private final IRONode<Double> endTimeNode;

    /**
     * @uml.property  name="fechNode"
     * @uml.associationEnd  
     */
    private final IRONode<Double> fechNode;

    /**
     * @uml.property  name="compressNode"
     * @uml.associationEnd  
     */
    private final IRONode<Integer> compressNode;

    public FrequencyCursorConverterNode(IRONode<Double> startTimeNode, IRONode<Double> endTimeNode, IRONode<Double> fechNode, IRONode<Integer> compressNode) {
        super(RangeCursorConverter.class);  
        this.startTimeNode = startTimeNode;
        this.endTimeNode = endTimeNode;
        this.fechNode = fechNode;
        this.compressNode = compressNode;
        addDependencies(startTimeNode);
        addDependencies(endTimeNode);
        addDependencies(fechNode);
        addDependencies(compressNode);
    }

    @Override
    protected RangeCursorConverter computePropertyValue() {
        final double start = startTimeNode.getValue();   
        final double end = endTimeNode.getValue();    
        // A Double divided by an Integer uses floating division, e.g. 100 and compress 4 give 25,
        // and a compress of 0 gives a non-finite rate.
        final double fech = fechNode.getValue()/compressNode.getValue();
        double lenght = end-start;
        double fMin = 1.0/lenght;
        double fMax = fech/2.0;
        // lenght/(1/fech) is the sample count, truncated to int. For example, lenght 0.5 at fech
        // 128 gives 64 samples, fMin 2 and fMax 64, and a step of 2 if forceNbPowerof2 returns 64.
        double dt = fech/FFTUtil.forceNbPowerof2((int) (lenght/(1.0/fech)));
        return new RangeCursorConverter(fMin,fMax, dt);
    }

}
