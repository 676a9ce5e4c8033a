package fr.pelnenia.impact.core.node.model;

import java.text.DecimalFormat;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Read-only format of a length in the preferred unit: mmDecimals fraction digits in millimetres,
 * inchDecimals in inches, e.g. (2, 3) formats 12.5 as "12.50" in mm and "0.492" in inches.
 */
class DecimalFormatNode extends ANode<DecimalFormat> {
	private final IRONode<EnumUnit> unitNode;
	private final int mmDecimals;
	private final int inchDecimals;

	DecimalFormatNode(IRONode<EnumUnit> unitNode, int mmDecimals, int inchDecimals) {
		super(DecimalFormat.class);
		this.unitNode = unitNode;
		this.mmDecimals = mmDecimals;
		this.inchDecimals = inchDecimals;
		addDependency(unitNode);
	}

	@Override
	protected IPropertyManager<DecimalFormat> createPropertyManager() {
		return new IPropertyManager<DecimalFormat>() {
			@Override
			public DecimalFormat getPropertyValue() {
				int n = unitNode.getValue() == EnumUnit.INCH ? inchDecimals : mmDecimals;
				DecimalFormat df = new DecimalFormat(n > 0 ? "0." + "0".repeat(n) : "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return df;
			}

			@Override
			public void setPropertyValue(DecimalFormat value) {
				throw new UnsupportedOperationException();
			}
		};
	}
}
