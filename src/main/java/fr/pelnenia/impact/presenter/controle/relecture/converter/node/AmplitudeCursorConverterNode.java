/*
 * Builds the range-axis converter for amplitude from a reference amplitude, a dynamic factor, the
 * signal form and the model mode, and rebuilds it when any of these or the rafale node changes. A
 * signed form spans both sides of zero, while the rectified and envelope forms start at zero.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Reactchain IRONode encapsulating a {@link RangeCursorConverter} step model for range axis.
 */
public class AmplitudeCursorConverterNode extends ACursorConverterNode<Double, RangeCursorConverter> {

  private final IRONode<Double> ampRefNode;
  private final IRONode<Double> dynamicNode;
  private final IRONode<EnumSignalForm> signalFormNode;
  private final RafaleNode rafaleNode;
  private final IRONode<ModelMode> modelModeNode;

  public AmplitudeCursorConverterNode(RafaleNode rafaleNode, IRONode<Double> ampRefNode, IRONode<Double> dynamicNode, IRONode<EnumSignalForm> signalFormNode, IRONode<ModelMode> modelModeNode) {
    super(RangeCursorConverter.class);
    this.rafaleNode    = rafaleNode;
    this.ampRefNode    = ampRefNode;
    this.dynamicNode   = dynamicNode;
    this.signalFormNode = signalFormNode;
    this.modelModeNode = modelModeNode;
    addDependency(rafaleNode);
    addDependency(ampRefNode);
    addDependency(dynamicNode);
    addDependency(signalFormNode);
    addDependency(modelModeNode);

  }
  
  @Override
  protected RangeCursorConverter computePropertyValue() {
    double ampRef = ampRefNode.getValue().doubleValue();
    double dynamic = dynamicNode.getValue().doubleValue();
    // In TOFD mode the signal form node is ignored and the signed wave range is used.
    EnumSignalForm signalForm = ImpactTools.isTOFDMode(rafaleNode.getValue()) ? EnumSignalForm.WAVE : signalFormNode.getValue();

    double step ;
    // Relecture mode uses a fixed step of 0.01, and any other mode uses one hundredth of ampRef,
    // e.g. ampRef 80 gives a step of 0.8.
    if (modelModeNode.getValue()== ModelMode.Relecture){
      step = 0.01;
    }else{
      step = ampRef/100.0;
    }

    switch (signalForm) {
      case WAVE:
        // For example, ampRef 80 and dynamic 1.5 give a range from -120 to 120.
        return new RangeCursorConverter(-ampRef * dynamic, ampRef * dynamic, step);
      case RECTIFIED:
      case ENVELOPE:
        return new RangeCursorConverter(0.0, ampRef * dynamic, step);
      // A null form throws NullPointerException at the switch, and any other enum constant lands
      // here.
      default:
        throw new UnsupportedOperationException();
    }
  }
}
