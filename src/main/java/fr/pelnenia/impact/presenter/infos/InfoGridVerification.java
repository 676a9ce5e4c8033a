/*
 * Renders grid verification settings as an HTML table of five rows: setup mode, increment amount,
 * number of increments, increment direction and amplitude tolerance. listen registers the grid
 * verification node and five of its field nodes. createBodyResume hands the model to
 * createInfoParameters, which reads every value from that model object plus the distance unit and
 * decimal format from the preferences node.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoGridVerification extends AInfoTool<GridVerificationNode, GridVerification> {
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * These four labels are resolved once per instance at construction and reused on every render
     * to show the two-valued settings.
     */
    private final String auto = resourceBundle.getString(LocalizedResources.General.LBL_AUTO);
    private final String manual = resourceBundle.getString(LocalizedResources.General.LBL_MANUAL);
    private final String horizontal = resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_HORIZONTAL_DIRECTION);
    private final String vertical = resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_VERTICAL_DIRECTION);

    /**
     * Constructor
     *
     * @param activity  : activity
     * @param node : GridVerification
     */
    InfoGridVerification(IActivity activity, GridVerificationNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    /**
     * Listen all concerned nodes for current info
     */
    @Override
    protected void listen() {
        // The local variable reuses the node type's name and refers to the same node as getModel.
        GridVerificationNode GridVerificationNode = this.getModel();
        add(this.getModel());
        add(GridVerificationNode.getAutoManualModeNode());
        add(GridVerificationNode.getAreaOffsetNode());
        add(GridVerificationNode.getNbIncrementNode());
        add(GridVerificationNode.getEnumIncrementDirectionNode());
        add(GridVerificationNode.getToleranceNode());
    }

    /*
     ** Info parameters of the grid verification
     */
    private void createInfoParameters(GridVerification gridVerification, HTMLInfoBuilder builder) {
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_SETUP_MODE));
        builder.addColumnSeparator();
        // Any mode other than AUTO, including null, is shown as manual.
        builder.addColumn((gridVerification.getMode() == EnumAutoManualMode.AUTO) ? auto : manual);
        builder.addEndRow();

        // The preference unit supplies only the label. The number itself is converted by
        // MmInchConverter, so the two must agree for the display to be consistent.
        EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();

        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_AMOUNT));
        builder.addColumnSeparator();
        // The area offset is converted forward from millimetres, then printed with the preference
        // decimal format for arguments 3 and 4.
        builder.addColumn((getFacade().getPreferencesNode().getDecimalFormatNode(3,4).getValue()).format(MmInchConverter.get().convertForward(gridVerification.getAreaOffset())) + " " +
                UnitStringUtilities.createLocalizedUnit(unit).getValue());
        builder.addEndRow();
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_NB_INCREMENT));
        builder.addColumnSeparator();
        // The integer count is turned into text by concatenating it with an empty string.
        builder.addColumn(gridVerification.getNbIncrement() + "");
        builder.addEndRow();

        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_DIRECTION));
        builder.addColumnSeparator();
        // Any direction other than HORIZONTAL, including null, is shown as vertical.
        builder.addColumn(gridVerification.getDirection() == EnumIncrementDirection.HORIZONTAL ? horizontal : vertical);
        builder.addEndRow();

        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_AMPLITUDE_TOLERANCE));
        builder.addColumnSeparator();
        // Built on each call with the JVM default locale, not the localized formatter. "0.#" keeps
        // at most one decimal, so 3.0 prints "3" and 2.5 prints "2.5".
        DecimalFormat df = new DecimalFormat("0.#");//NON-NLS
        // The "dB" suffix is fixed text and does not come from the bundle.
        builder.addColumn(df.format(gridVerification.getTolerance()) + " dB");
        builder.addEndRow();

        // Closes the table after the last row; no rows are added after this call.
        builder.finishTable();
    }

    /**
     * Create HTML code to display when source is not null
     *
     * @param sb        : StringBuffer
     * @param gridVerification     : current source
     * @param maxLength : max length
     */
    @Override
    protected void createBodyResume(StringBuffer sb, GridVerification gridVerification, int maxLength) {

        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        createInfoParameters(gridVerification, builder);
    }

}
