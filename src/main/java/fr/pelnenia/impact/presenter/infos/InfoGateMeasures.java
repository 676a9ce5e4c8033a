/*
 * Shows live gate measurement readings as HTML. For each gate measure node whose amplitude, RMS
 * amplitude and time of flight are all set, a small table lists Amax in dB and percent, Tof in
 * microseconds, and ARMS in dB and percent. Both body methods delegate to createInfoParameters, so
 * output is the same whether the source is null or not. The values come from the caller's map of
 * gate measure nodes, a reference amplitude node that sets the base for dB and percent, and a flag
 * node that switches row labels between channel numbers and gate names.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.calibration.bart.GateMeasureNode;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.util.GateKey;
import fr.m2m.resources.IResourceBundle;

import java.util.Map;

import javax.swing.JComponent;

public class InfoGateMeasures extends AInfoTool<INode<Pojo>, Pojo> {
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Read on every render to build the dB and percent formatters, so a new reference changes the
     * next output.
     */
    private final IRONode<Double> ampRefNode;
    private final IRONode<Boolean> convChannelNode;
    /**
     * Caller-supplied map, iterated in its own order both when registering and when rendering.
     */
    private final Map<GateKey, GateMeasureNode> gateMeasureNodes;

    /**
     * Constructor
     *
     * @param activity  : activity
     * @param componentOwner : owner component
     * @param gateMeasureNodes: gate measure nodes
     */
    public InfoGateMeasures(IActivity activity, JComponent componentOwner,
                            Map<GateKey, GateMeasureNode> gateMeasureNodes,
                            IRONode<Double> ampRefNode,
                            IRONode<Boolean> convChannelNode) {
        // A new external Pojo node serves as the model. No field of it is read while rendering.
        super(activity, NodeFactory.getInstance().createExternalNode(Pojo.class), componentOwner);
        this.ampRefNode = ampRefNode;
        this.convChannelNode = convChannelNode;
        this.gateMeasureNodes = gateMeasureNodes;
    }

    /**
     * Listen all concerned nodes for current info
     */
    @Override
    public void listen() {
        // Begins with removeAll, then adds each gate's five nodes plus the reference and
        // conversion nodes. The external model node is not added back.
        this.removeAll();
        for (Map.Entry<GateKey, GateMeasureNode> entry:gateMeasureNodes.entrySet()){
            this.add(entry.getValue().getAmpNode());
            this.add(entry.getValue().getAmpRmsNode());
            this.add(entry.getValue().getTofNode());
            this.add(entry.getValue().getGateIdNode());
            this.add(entry.getValue().getSalvoIdNode());
        }
        this.add(ampRefNode);
        this.add(convChannelNode);
    }

    /*
     ** Info parameters common to both situations where either model is or isn't null
     */
    private void createInfoParameters(HTMLInfoBuilder builder) {
        // The formatters are rebuilt on each call from the current reference amplitude. The
        // microsecond unit does not depend on it.
        IUnitFormatter decibelFormater= UnitFormatterBuilder.buildForBart(new AmpDecibelUnit(ampRefNode.getValue()));
        IUnitFormatter percentFormater= UnitFormatterBuilder.buildForBart(new AmpPercentUnit(ampRefNode.getValue()));
        IUnitFormatter microSecFormater= UnitFormatterBuilder.buildForBart(MicrosecondUnit.get());
        gateMeasureNodes.forEach((k, gateMeasureNode)->{
            Double tofValue =  gateMeasureNode.getTofNode().getValue();
            Double ampValue =  gateMeasureNode.getAmpNode().getValue();
            Double ampRmsValue =  gateMeasureNode.getAmpRmsNode().getValue();
            // A gate missing any of the three readings is skipped entirely, with no table for it.
            if(tofValue!=null &&ampValue!=null && ampRmsValue!=null) {
                double tof=tofValue;
                double amp=ampValue;
                double ampRms=ampRmsValue;

                builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", false);// NON-NLS

                builder.addRow();
                // The Boolean is unboxed, so the node must hold a value during rendering. When
                // true, the label is the salvo id plus one: salvo 0 shows "Ch1".
                if(convChannelNode.getValue()){
                    builder.addPIVIndentText("Ch"+(gateMeasureNode.getSalvoIdNode().getValue()+1));
                }
                else{
                    // Otherwise the label is the localized gate word followed by the name resolved
                    // from the gate id.
                    builder.addPIVIndentText(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_GATE)+" "+
                            ImpactModelUtilities.getGateName(gateMeasureNode.getGateIdNode().getValue()).getValue());
                }

                builder.addColumnSeparatorLarge();
                builder.addColumn("Amax");
                builder.addColumnSeparator();
                // The same amplitude is printed twice, once per formatter, giving side-by-side dB
                // and percent columns.
                builder.addColumn(decibelFormater.formatWithUnit(amp));
                builder.addColumnSeparator();
                builder.addColumn(percentFormater.formatWithUnit(amp));
                builder.addEndRow();

                builder.addRow();
                // An empty first cell aligns the Tof and ARMS rows under the value columns of the
                // label row.
                builder.addColumn("");
                builder.addColumnSeparatorLarge();
                builder.addColumn("Tof");
                builder.addColumnSeparator();
                builder.addColumn(microSecFormater.formatWithUnit(tof));
                builder.addEndRow();

                builder.addRow();
                builder.addColumn("");
                builder.addColumnSeparatorLarge();
                builder.addColumn("ARMS");
                builder.addColumnSeparator();
                builder.addColumn(decibelFormater.formatWithUnit(ampRms));
                builder.addColumnSeparator();
                builder.addColumn(percentFormater.formatWithUnit(ampRms));
                builder.addEndRow();

                builder.finishTable();
            }
        }
        );
    }

    /**
     * Create HTML code to display when source is not null
     *
     * @param sb        : StringBuffer
     * @param gateMeasure     : current source
     * @param maxLength : max length
     */
    @Override
    protected void createBodyResume(StringBuffer sb, Pojo gateMeasure, int maxLength) {

        // The passed model is ignored; the content depends only on the nodes held in the fields.
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        createInfoParameters(builder);
    }

    /**
     * Create HTML code to display when source is null
     *
     * @param sb        : StringBuffer
     * @param maxLength : max length
     */
    @Override
    protected void createBodyResumeForNullSource(StringBuffer sb, int maxLength) {

        // Identical to the non-null path, so readings show even without a source.
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        createInfoParameters(builder);
    }
}
