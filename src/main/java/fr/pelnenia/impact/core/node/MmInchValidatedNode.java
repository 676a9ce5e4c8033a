package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;

/**
 * A length in millimetres seen in the preferred distance unit (mm or inch); setting a value
 * writes millimetres. Its range is the millimetre node's range converted, with a resolution of
 * 10^-digits where digits is the number of decimals shown in millimetres (inch) or inches.
 */
public class MmInchValidatedNode extends ConvertedNode<Double, Double> implements INumberNode<Double> {
	private final INode<Double> mmNode;
	private final int mmDigits;
	private final int inchDigits;

	/**
	 * @param mmNode the length in millimetres
	 * @param mmDigits decimals shown in millimetres
	 * @param inchDigits decimals shown in inches
	 */
	@SuppressWarnings("unchecked")
	public MmInchValidatedNode(INode<Double> mmNode, int mmDigits, int inchDigits, IActivity activity) {
		super(Double.class, mmNode, NodeFactory.getInstance().createConstNode((Converter<Double, Double>) MmInchConverter.get()), activity);
		this.mmNode = mmNode;
		this.mmDigits = mmDigits;
		this.inchDigits = inchDigits;
	}

	@Override
	public INumberValidator<Double> getDefaultValidator() {
		INumberValidator<Double> mm = mmNode instanceof INumberNode<?> ? ((INumberNode<Double>) mmNode).getDefaultValidator() : BasicDoubleValidator.defaultValidator;
		MmInchConverter c = MmInchConverter.get();
		boolean inch = !c.convertForward(1.).equals(1.);
		return new BasicDoubleValidator(c.convertForward(mm.getMaxValue()), c.convertForward(mm.getMinValue()), Math.pow(10, -(inch ? inchDigits : mmDigits)));
	}
}
