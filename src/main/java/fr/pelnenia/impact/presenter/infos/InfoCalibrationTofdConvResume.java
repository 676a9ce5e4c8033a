/*
 * Builds the HTML summary of the conventional TOFD calibration for the current salvo: its name,
 * its PCS value and whether calibration succeeded. Most inputs come from the global context rather
 * than the model argument: the current salvo, its emission transducer and that transducer's
 * positioning. listen registers that positioning's PCS node together with the calibration and
 * calibrated nodes. createBodyResume then writes a PCS row and a calibration status row.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoCalibrationTofdConvResume extends AInfoTool<CalibrationTofdConvNode, CalibrationTofdConv> {
    private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();


    /**
     * Constructeur
     * @param activity
     * @param calibNode
     * @param componentOwner
     */
    InfoCalibrationTofdConvResume(final IActivity activity, final CalibrationTofdConvNode calibNode, final JComponent componentOwner) {
        super(activity, calibNode, componentOwner);
    }

    /** {@inheritDoc} */
    @Override
    protected void listen() {
    	// The PCS node is found by looking up the current salvo's emission transducer in the
    	// positioning map; the lookup runs at each listen call, so it targets whichever salvo is
    	// current at that moment.
    	TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
    	DoublePropertyNode pcsNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode).getPcsNode();
        add(pcsNode);
        add(getModel().getCalibrationTofdConvNode());
        add(getModel().getCalibrationTofdConvNode().getCalibratedNode());
    }

    /**
     * This transducer list is used only to resolve the salvo name.
     */
    private TransducersNode getTransducersNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
    }


    /** {@inheritDoc} */
    @Override
    protected void createBodyResume(StringBuffer sb, CalibrationTofdConv model, int maxLength) {
        // Distance values use the user's decimal format preference and preferred distance unit.
        DecimalFormat distanceDF = (DecimalFormat) getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
        EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();

        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        final TransducersNode transducersList = getTransducersNode();
    	// The title uses the current salvo and its emission transducer, both read from the global
    	// context.
    	builder.addPIVText(ImpactModelUtilities.getSalvoName(
    			DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue(), DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue().getTransducerEmission(), DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(), transducersList.getListTransducerNode()).getValue());
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

        // PCS
        builder.addRow();
        builder.addText(resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_PCS));
        builder.addColumnSeparator();
        // The positioning comes from the global context, not the model; when it is null, the PCS
        // value and the end of its row are not written, so the next row follows directly.
        TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getCurrentRafaleTransducerPositionningNode().getValue();
        if(transducerPositionning!=null)
        {
        	// PCS passes through MmInchConverter before formatting and is labelled with the
        	// preferred distance unit.
        	builder.addColumn(distanceDF.format(MmInchConverter.get().convertForward(transducerPositionning.getPcs())) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue());
        	builder.addEndRow();
        }

        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_CALIBRATION));
        builder.addColumnSeparator();

        // Calibration
        String calibTxt;
        // Read from the node rather than the model argument; a null value counts as not
        // calibrated, just like false.
        Boolean calibrationOK = getModel().getCalibratedNode().getValue();
        if (calibrationOK != null && calibrationOK) {
            calibTxt = resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_CALIBRATION_OK);
        } else {
            calibTxt = resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_CALIBRATION_KO);
        }
        builder.addColumn(calibTxt);
        builder.addEndRow();

        builder.finishTable();
    }
}
