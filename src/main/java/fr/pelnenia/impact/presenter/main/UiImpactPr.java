/*
 * Presenter for the main screen's navigation bar and the global actions around it. It computes the
 * state of each workflow step (equipment, per-salvo calibration, configuration) in local compute
 * nodes. One-way synchros push those states into the model's step-state nodes, which drive the
 * navigation buttons' enabled flag, valid look and icon, so each step opens only once the previous
 * one validates. Event-bus topics from the buttons, popups and front panel switch pages, build
 * heavy pages on first use behind a load indicator, open and close edition bars and mode menus,
 * and save screenshots. install() wires all of this once. The synchros are rebound each time the
 * Impact value changes, and several invalidation triggers keep derived settings coherent.
 */
package fr.pelnenia.impact.presenter.main;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurNode.CoderType;
import fr.pelnenia.impact.core.node.model.EnumEtatEtapeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode.TriggerType;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.swing.button.BoutonNavigation;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.imaging.ImpactIcon;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowPanel;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.UiResumeCalibrationPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibAmpHomePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.calibbalatfm.UiCalibrationBalayageATFMPr;
import fr.pelnenia.impact.presenter.calibration.calibtofd.UiCalibrationTofdConvPr;
import fr.pelnenia.impact.presenter.calibration.portes.APortesPr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.editionBars.AEditionBarPr;
import fr.pelnenia.impact.presenter.editionBars.UiCursorEditionBarPr;
import fr.pelnenia.impact.presenter.editionBars.UiGateEditionBarPr;
import fr.pelnenia.impact.presenter.editionBars.UiMenuModePopupPr;
import fr.pelnenia.impact.presenter.editionBars.UiSoftGateEditionBarPr;
import fr.pelnenia.impact.presenter.editionBars.UiSubMenuModePopupPr;
import fr.pelnenia.impact.presenter.prepverif.UiResumePrepVerifPr;
import fr.pelnenia.impact.presenter.prepverif.codeur.UiCodeurPr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.prepverif.sonde.AFirPopupPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.presenter.reglages.UiResumeReglagePr;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiRecordingPr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsPr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiTrajectoryTypePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenterEx;
import fr.pelnenia.impact.presenter.tools.ImageRecorderPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.util.CaptureAutoTools;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.ProductType;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.value.ObservableValue;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiImpactPr extends APresenter<UiImpact>
{

    /**
     * Shared bundle, used here for the label of the load effect shown while the review page is
     * built.
     */
    @SuppressWarnings({ "checkstyle:MemberName", "checkstyle:StaticVariableName" })
    private static final IResourceBundle resourceBundle                                              = ResourceService.getDefault().getBundle();

    /**
     * Icon given to a navigation button whose step state is VALIDE; the static block at the end of
     * the class preloads its image.
     */
    @SuppressWarnings("checkstyle:MemberName")
    private static Icon                                            iconValid                                   = ResourceService.getDefault()
            .getIconFor("iconEtapeValid.png");

    /**
     * Icon used both for NONVALIDE and for ENATTENTE, so a pending step looks the same as an
     * invalid one on its button.
     */
    @SuppressWarnings("checkstyle:MemberName")
    static private Icon                                            iconNonValide                               = ResourceService.getDefault()
            .getIconFor("iconEtapeActive.png");

    /**
     * Every synchro this presenter owns that must follow the current Impact: local step nodes to
     * model state nodes, and validators to state nodes. The Impact listener in install() unbinds
     * and rebinds the whole list together, so an entry added after a bind stays unbound until the
     * next Impact change.
     */
    private final ArrayList<ASynchro<?, ?, ?, ?>>                             synchroList                                 = new ArrayList<>();

    /**
     * Created on first call of getLocalPrepVerifEtatNode; null until then.
     */
    private AComputeNode<EnumEtatEtape> localPrepVerifEtatNode                                   = null;

    /**
     * One compute node per salvo, cached so that the calibration node, the per-salvo synchros and
     * the dependency lists all use the same instance and its dependencies are registered once.
     */
    private final Map<RafaleNode, AComputeNode<EnumEtatEtape>> localRafaleEtatEtapeNodeMap = new HashMap<>();

    private         AComputeNode<EnumEtatEtape> localCalibrationEtatNode                             = null;

    private         AComputeNode<EnumEtatEtape> localReglagesEtatNode                                = null;

    /**
     * Per-salvo cache of the beam-balancing multi-validator, so that rebinding never builds a
     * second validator for the same salvo.
     */
    private final Map<RafaleNode, IMultiValidatorNode> calibrationBalayageMultiValidatorNodeMap = new HashMap<>();

    /**
     * Built on first use by getTriggerStepInvalidationTrigger and then kept, like the other
     * trigger fields of this class.
     */
    private AMultiInvalidationTrigger         triggerStepInvalidationTrigger   = null;

    private AMultiInvalidationTrigger         advancedAngleTrigger             = null;

    /**
     * Set once by installTrajectoryTypeAutoTrigger; a non-null value makes later installs do
     * nothing.
     */
    private AMultiInvalidationTrigger         trajectoryTypeAutoTrigger        = null;

    /**
     * Lazily built node telling whether any transducer is in TOFD mode; shared by the trajectory
     * trigger and its compatibility checks.
     */
    private IRONode<Boolean> containsTOFDNode                                = null;

    /**
     * Names of screenshots to insert in a report later, kept when no review file and no
     * application data file can receive them; cleared each time Home is requested.
     */
    private Set<String> screenShotFiles;

    private IMultiValidatorNode              pieceValidatorNode;

    private PropertyChangeListener           editionModeListener;

    /**
     * Equipment step is VALIDE only when the piece step is valid, the transducers step is valid
     * and the coder's enabled-state validator is true; any other combination gives NONVALIDE. The
     * node and its dependencies are created on first call only, so later calls return the same
     * cached node.
     */
    private AComputeNode<EnumEtatEtape> getLocalPrepVerifEtatNode()
    {
        if (localPrepVerifEtatNode == null)
        {
            localPrepVerifEtatNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class)
            {
                @Override
                protected EnumEtatEtape computePropertyValue()
                {
                    boolean isValidEtape = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().isValidEtape() && getTransducersNode().isValidEtape()
                            && (Boolean)getCodeurNode().getEnabledEtatValidatorNode().getValue();

                    return (isValidEtape) ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE;
                }
            };


            // Dependencies make the node recompute whenever one of the three inputs it reads
            // changes; without them it would keep its first computed value.
            localPrepVerifEtatNode.addDependency(getPieceNode().getEtatNode());
            localPrepVerifEtatNode.addDependency(getTransducersNode().getEtatNode());
            localPrepVerifEtatNode.addDependency(getCodeurNode().getEnabledEtatValidatorNode());
        }
        return localPrepVerifEtatNode;
    }

    /**
     * True whenever the calibration BART node holds any value; the calibration step state then
     * stays NONVALIDE whatever the salvos say.
     */
    private boolean isCalibrationBartEnabled() { return getContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getValue() != null; }


    /**
     * Cache lookup keyed by the salvo node; the first call for a salvo builds the compute node and
     * stores it, later calls return that same node.
     */
    private AComputeNode<EnumEtatEtape> getLocalRafaleEtatEtapeNode(final RafaleNode rafaleNode)
    {
        AComputeNode<EnumEtatEtape> result = this.localRafaleEtatEtapeNodeMap.get(rafaleNode);
        if (result == null)
        {
            result = buildLocalRafaleEtatEtapeNode(rafaleNode);
            this.localRafaleEtatEtapeNodeMap.put(rafaleNode, result);
        }
        return result;
    }

    /**
     * Salvo calibration rules. Mono-element reception probe: a TOFD probe needs its TOFD
     * conversion calibration valid, then gates and amplitude calibration must be valid.
     * Multi-element probe: beam balancing must be valid; ATFM salvos need nothing more; others
     * need amplitude calibration, plus gates unless the salvo is FTP. Example: multi-element, not
     * ATFM, FTP gives valid = beam balancing and amplitude.
     */
    private AComputeNode<EnumEtatEtape> buildLocalRafaleEtatEtapeNode(final RafaleNode rafaleNode)
    {
        final AComputeNode<EnumEtatEtape> resultNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class)
        {
            @Override
            protected EnumEtatEtape computePropertyValue()
            {
                final TransducerNode transducerNode = rafaleNode.getTransducerReceptionNode();
                final boolean mono = transducerNode.getSondeNode().getDecoupageNode().isMonoElem();
                final boolean tofd = transducerNode.getSondeNode().getConfigurationSondeNode().isTofdMode();

                // Starting from true means a non-TOFD mono-element probe is judged on gates and
                // amplitude calibration alone.
                boolean valid = true;
                if(mono)
                {
                    // For a TOFD probe this assignment replaces the initial true, and the
                    // following lines can only narrow it further.
                    if(tofd)
                        valid = (boolean)rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode().getValidatorNode().getValue();
                    valid = valid && (boolean) rafaleNode.getPortesNode().getEtatNode().getValidatorNode().getValue();
                    valid = valid && (boolean) rafaleNode.getCalibrationAmplitudeNode().getEnabledEtatValidatorNode().getValue();
                }
                else
                {
                    // The multi-element path starts from the beam-balancing validator alone; ATFM
                    // salvos keep exactly this value.
                    valid = (boolean)rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getEtatNode().getValidatorNode().getValue();
                    if(!ImpactModelUtilities.isATFM(rafaleNode))
                    {
                        if(!ImpactModelUtilities.isFTP(rafaleNode))
                            valid = valid && (boolean) rafaleNode.getPortesNode().getEtatNode().getValidatorNode().getValue();

                        valid = valid && (boolean) rafaleNode.getCalibrationAmplitudeNode().getEnabledEtatValidatorNode().getValue();
                    }
                }

                // Plusieurs salves demandent la licence multi-salves
                final int count = (int) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue();
                // With more than one salvo configured, the multi-salvo license feature must also
                // validate. Example: two salvos, every calibration valid but the feature validator
                // false, gives NONVALIDE; with a single salvo the license is not read.
                if(count > 1)
                    valid &= (boolean) APresenter.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode().getValue();


                return valid ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE;
            }
        };
        // Recomputation triggers: probe configuration on both sides, reception element cutting,
        // the calibration, positioning and gate state nodes, the amplitude validators, the license
        // feature and the salvo count.
        resultNode.addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
        resultNode.addDependency(rafaleNode.getTransducerReceptionNode().getSondeNode().getConfigurationSondeNode());
        resultNode.addDependency(rafaleNode.getTransducerReceptionNode().getSondeNode().getDecoupageNode());
        resultNode.addDependency(rafaleNode.getCalibrationTirsNode().getEtatNode());
        resultNode.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getEtatNode());
        resultNode.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode());
        resultNode.addDependency(rafaleNode.getCalibrationAmplitudeNode().getEtatNode());
        resultNode.addDependency(rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnabledEtatValidatorNode());
        resultNode.addDependency(rafaleNode.getCalibrationAmplitudeNode().getEnabledEtatValidatorNode());
        resultNode.addDependency(rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode().getEtatNode());
        resultNode.addDependency(rafaleNode.getPortesNode().getEtatNode());
        // Registering the license validator and the salvo list size means adding a second salvo,
        // or losing the feature, re-evaluates every salvo's state.
        resultNode.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode());
        resultNode.addDependency(getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode());

        return resultNode;
    }

    /**
     * Calibration step is VALIDE only when the equipment step is VALIDE, no BART value is set, the
     * multi-salvo license holds when there are several salvos, and every salvo slot with a value
     * has a VALIDE local state. Built and wired once, then cached.
     */
    private AComputeNode<EnumEtatEtape> getLocalCalibrationEtatNode()
    {
        if (this.localCalibrationEtatNode == null)
        {
            localCalibrationEtatNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class)
            {
                @Override
                protected EnumEtatEtape computePropertyValue()
                {
                    boolean isValidEtape = getLocalPrepVerifEtatNode().getValue() == EnumEtatEtape.VALIDE && !isCalibrationBartEnabled();
                    final int count = (int) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue();
                    if(count > 1)
                        isValidEtape &= (boolean) APresenter.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode().getValue();

                    if (isValidEtape)
                    {
                        // The for-each result starts true; the first salvo found not VALIDE sets
                        // it false and BREAK stops the walk, so later salvos are not evaluated.
                        final ForEachProcedures.AForEachBooleanResult<RafaleNode> calibrationEtat = new ForEachProcedures.AForEachBooleanResult<RafaleNode>(true)
                        {

                            @Override
                            public ForEachProcedures.IForEachProcess.ProcessState processItem(final RafaleNode rafaleNode)
                            {
                                // Salvo slots whose value is null are skipped, so unused slots
                                // never make the step invalid.
                                if (rafaleNode.getValue() != null)
                                {
                                    if (getLocalRafaleEtatEtapeNode(rafaleNode).getValue() != EnumEtatEtape.VALIDE)
                                    {
                                        this.result = false;
                                        return ProcessState.BREAK;
                                    }
                                }
                                return ProcessState.CONTINUE;
                            }
                        };
                        ForEachProcedures.rafaleNodesMaxCount(calibrationEtat);
                        // The current salvo is checked once more directly after the walk; this can
                        // only turn the result false, never back to true.
                        calibrationEtat.processItem(UiImpactPr.getCurrentRafaleNode());
                        isValidEtape = calibrationEtat.getResult();
                    }
                    return (isValidEtape) ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE;
                }
            };
            // The step follows the equipment node, each salvo slot's state node, the current
            // salvo's node, the license, the salvo count and the BART node.
            localCalibrationEtatNode.addDependency(getLocalPrepVerifEtatNode());
            ForEachProcedures.rafaleNodesMaxCount(new ForEachProcedures.IForEachProcess<RafaleNode>()
            {
                @Override
                public ForEachProcedures.IForEachProcess.ProcessState processItem(final RafaleNode rafaleNode)
                {
                    localCalibrationEtatNode.addDependency(getLocalRafaleEtatEtapeNode(rafaleNode));
                    return ProcessState.CONTINUE;
                }
            });
            // Uses the same cache as the loop, so a current salvo that is also one of the walked
            // slots shares its compute node rather than getting a second one.
            localCalibrationEtatNode.addDependency(getLocalRafaleEtatEtapeNode(getCurrentRafaleNode()));
            localCalibrationEtatNode.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode());
            localCalibrationEtatNode.addDependency(getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode());
            localCalibrationEtatNode.addDependency(getImpactNode().getCalibrationNode().getCalibrationBartNode());
        }
        return this.localCalibrationEtatNode;
    }


    /**
     * Configuration step: checked in order calibration, motion, acquisition layout, job details;
     * the first state that is not VALIDE returns NONVALIDE, so ENATTENTE also blocks the step.
     * Built and wired once, then cached.
     */
    private AComputeNode<EnumEtatEtape> getLocalReglagesEtatNode()
    {
        if (null == this.localReglagesEtatNode)
        {
            this.localReglagesEtatNode = new AComputeNode<EnumEtatEtape>(EnumEtatEtape.class)
            {
                @Override
                protected EnumEtatEtape computePropertyValue()
                {
                    if (getLocalCalibrationEtatNode().getValue() != EnumEtatEtape.VALIDE)
                        return EnumEtatEtape.NONVALIDE;

                    if(getMotionNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE)
                        return EnumEtatEtape.NONVALIDE;

                    if(getLayoutAcquisitionNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE)
                        return EnumEtatEtape.NONVALIDE;

                    if(getJobDetailsNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE)
                        return EnumEtatEtape.NONVALIDE;

                    return EnumEtatEtape.VALIDE;
                }
            };
            this.localReglagesEtatNode.addDependency(getLocalCalibrationEtatNode());
            this.localReglagesEtatNode.addDependency(getMotionNode().getEtatNode());
            this.localReglagesEtatNode.addDependency(getLayoutAcquisitionNode().getEtatNode());
            this.localReglagesEtatNode.addDependency(getJobDetailsNode().getEtatNode());
        }
        return this.localReglagesEtatNode;
    }

    public UiImpactPr(final IGlobalContext context, final UiImpact component)
    {
        super(context, component);
    }

    /**
     * Accueil
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home")
    public void onAccueil(final String topic, final Object data)
    {
        // Set only when Home is reached directly, which is the single path where the request is
        // not completed here.
        boolean resumeAccueil = false;
        // Already on Home: only the screenshot list is cleared and the request completed.
        if (this.getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.ACCUEIL)
        {
            this.getComponent().getResumeAccueilPopup().getBtnCancel().setVisible(true);
            // Unsaved or recovered work shows the resume popup with Home as its destination
            // instead of leaving at once; otherwise Home is shown now.
            if(needToDisplaySaveAsPopup())
            {
                this.getFrameImpact().putPanel(this.getComponent().getResumeAccueilPopup());
                this.getComponent().getResumeAccueilPopup().setDestination(ResumeAccueilPopup.DESTINATION.ACCUEIL);
            }
            else
            {
                this.resumeAccueil(topic);
                resumeAccueil = true;
            }
        }
        // Pending screenshot names are dropped on every Home request, whichever path is taken.
        getScreenShotFiles().clear();
        if (!resumeAccueil) {
            RequestService.instance().complete();
        }
    }

    /**
     * PrepVerif
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Equipement")
    public void onPrepVerif(final String topic, final Object data)
    {
        // Selecting the button fires its change listener, which opens the page; the request is
        // completed at once only when the page is already shown.
        if (this.getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.PREPVERIF)
        {
            getComponent().getBtnPrepVerif().setSelected(true);
        }
        else {
            RequestService.instance().complete(topic);
        }
    }

    /**
     * Unlike calibration and configuration, the equipment page is shown directly with no
     * first-visit build.
     */
    private void onPrepVerif() {
        this.getComponent().showProcess(EnumNavigationMenu.PREPVERIF);

    }

    @EventTopicSubscriber(topic = "Settings")
    public void onCalibration(final String topic, final Object data) {
        if (this.getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.CALIBRATION) {
            // Selection goes through the button's change listener, which calls the private
            // onCalibration.
            this.getComponent().getBtnCalibration().setSelected(true);
        }
        else {
            // Settings asked again while on Settings: the page shows its summary again (leaving a wizard).
            showCalibration();
            RequestService.instance().complete(topic);
        }
    }



    /**
     * First visit builds the calibration page. The load indicator is made visible, sized and
     * repainted first, and the build plus display run in a later event, letting the current event
     * finish before the long build starts; the indicator is hidden once the page is shown.
     */
    private void onCalibration()
    {
        if (!this.getFrameImpact().getUiCalibration().isConstructionAchieved())
        {
            TaskLoadSupport.getSingleton().setVisible(true);
            TaskLoadSupport.getSingleton().updateBounds();
            TaskLoadSupport.getSingleton().repaint();
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    getFrameImpact().getUiImpact().getUiCalibration().loadGUI();
                    showCalibration();
                    TaskLoadSupport.getSingleton().setVisible(false);
                }
            });
        }
        else
            showCalibration();
    }

    /**
     * Shows the page and refreshes all navigation buttons so their look follows the new page.
     */
    private void showCalibration()
    {
        this.getComponent().showProcess(EnumNavigationMenu.CALIBRATION);
        this.refreshButtons();
    }

    @EventTopicSubscriber(topic = "Configuration")
    public void onReglage(final String topic, final Object data)
    {
        // Same pattern as calibration: select the button to navigate, or complete the request when
        // already there.
        if (this.getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.REGLAGES)
            this.getComponent().getBtnReglage().setSelected(true);
        else
            RequestService.instance().complete(topic);

    }

    /**
     * Same first-visit build as onCalibration, for the configuration page.
     */
    private void onReglage()
    {
        if (!this.getFrameImpact().getUiReglage().isConstructionAchieved())
        {
            TaskLoadSupport.getSingleton().setVisible(true);
            TaskLoadSupport.getSingleton().updateBounds();
            TaskLoadSupport.getSingleton().repaint();

            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    getFrameImpact().getUiImpact().getUiReglage().loadGUI();
                    showReglages();
                    TaskLoadSupport.getSingleton().setVisible(false);
                }
            });
        }
        else
            this.showReglages();
    }

    @EventTopicSubscriber(topic = "Configuration_SaveAs")
    public void onSaveConfig(final String topic, final Object data)
    {
        // The current page key decides whether Save As may open; with no key nothing happens.
        EnumNavigationMenu enumNavigationMenu = (EnumNavigationMenu) getComponent().getLayeredPane().getCurrentKey();

        if (enumNavigationMenu == null)
            return;

        // Save As is never offered from Home, system preferences or system information.
        if (!(enumNavigationMenu == EnumNavigationMenu.ACCUEIL) && !(enumNavigationMenu == EnumNavigationMenu.PREFSYSTEM)
                && !(enumNavigationMenu == EnumNavigationMenu.INFOSYSTEM))
        {
            // On the acquisition page, the popup opens only from the start-acquisition wizard,
            // with no record running and the popup not already shown.
            if (enumNavigationMenu == EnumNavigationMenu.ACQUISITION)
            {
                final String wizardType = this.getFrameImpact().getUiAcquisition().getSelectedItem().toString();

                if (isSaveAppValid(wizardType))
                {
                    this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION);
                    this.getFrameImpact().putPanel(this.getComponent().getSaveFileFolderPopup());
                }
            }
            else
            {
                // Elsewhere, saving requires the inspection edition activation flag, and then one
                // of the three summary pages must be on screen.
                if(!(Boolean) this.getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue())
                    return;

                final boolean bPrepVerif = getUiPresenter(this.getFrameImpact().getUiImpact().getUiPrepVerif().getUiResumePrepVerif(), UiResumePrepVerifPr.class).isPresenterShowing();
                final boolean bCalibration = getUiPresenter(this.getFrameImpact().getUiImpact().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class).isPresenterShowing();
                final boolean bReglages = getUiPresenter(this.getFrameImpact().getUiImpact().getUiReglage().getUiResumeReglage(), UiResumeReglagePr.class).isPresenterShowing();

                if (bPrepVerif || bCalibration || bReglages)
                {
                    this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION);
                    this.getFrameImpact().putPanel(this.getComponent().getSaveFileFolderPopup());
                }
            }
        }
    }

    /**
     * True only when the wizard is the acquisition start page, no record is running and the save
     * popup is not already showing. Example: the imager wizard gives false at the first test.
     */
    private boolean isSaveAppValid(final String wizardType)
    {
        boolean result;

        result = wizardType.equals(UiAcquisition.AcquisitionWizardType.AcquisitionDepart.toString()) && !isAcquiPlay();
        result = result && !getUiPresenter(this.getComponent().getSaveFileFolderPopup(), SaveFileFolderPopupPr.class).isPresenterShowing();
        return result;

    }

    /**
     * True while the acquisition start page reports a record as started.
     */
    private boolean isAcquiPlay()
    {

        final UiAcquisitionDepartPr uiAcquiPr = getUiPresenter(this.getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
        return (boolean)uiAcquiPr.getRecordStartedNode().getValue();
    }

    private void showReglages()
    {
        this.getComponent().showProcess(EnumNavigationMenu.REGLAGES);
        this.refreshButtons();
    }

    /**
     * Swing fires ChangeListener for many button-model changes (rollover, armed, pressed), not
     * only selection. The listener remembers the last selected state it saw and runs action() only
     * on a change from unselected to selected; deselection and repeated events with the same state
     * do nothing. Each button needs its own instance because the flag is per instance.
     */
    private abstract class BtnNavigationChangeListener implements ChangeListener
    {
        private boolean isSelected = false;

        @Override
        public void stateChanged(final ChangeEvent e)
        {
            final BoutonNavigation button = (BoutonNavigation) e.getSource();
            if (this.isSelected != button.isSelected())
            {
                this.isSelected = button.isSelected();
                if (this.isSelected)
                    this.action();
            }
        }

        public abstract void action();

    }

    @EventTopicSubscriber(topic = "Inspection")
    public void onControle(final String topic, final Object data)
    {
        // Becomes true when a navigation or the imager wizard was started; the request is
        // completed here only when neither happened.
        boolean completed = false;
        if (this.getComponent().getLayeredPane().getCurrentKey() != EnumNavigationMenu.ACQUISITION)
        {
            // Selecting the button runs the private onControle through the change listener.
            this.getComponent().getBtnAcquisition().setSelected(true);
            completed = true;
        }
        // With the analysis button enabled and the acquisition step VALIDE, the imager wizard is
        // shown as well, even when the acquisition page was already open.
        if (this.getComponent().getBtnAnalyse().isEnabled())
        {
            if(getAcquisitionEtatNode().getValue() == EnumEtatEtape.VALIDE) {
                this.getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, true);
                completed = true;
            }
        }
        if (!completed)
            RequestService.instance().complete(topic);
    }

    /**
     * A review (the cursors in Relecture mode, whatever Home tab is left selected) builds the
     * acquisition GUI on a background thread behind the load effect, then shows the page on the
     * Swing thread. An application first checks the frame size against the firmware maximum.
     */
    private void onControle()

    {
        // Branches on the model mode of the cursor manager's context: review mode loads the page,
        // any other mode checks the acquisition configuration first.
        switch (getCursorNodeManager().getContext().getModelModeNode().getValue()) {
            case Relecture:



                // Builds the acquisition page once; a page already built is left as is.
                final Thread loader = new Thread("Loading Control")
                {
                    @Override
                    public void run()
                    {
                        {

                            if (!getFrameImpact().getUiAcquisition().isConstructionAchieved())
                            {
                                getFrameImpact().getUiAcquisition().loadGUI();
                            }
                        }
                        ;
                    }
                };
                // The load effect runs the loader thread and then the completion runnable, which
                // posts the page switch to the Swing event thread because the components it
                // touches belong to that thread.
                TaskLoadSupport.activateLoadEffect(null, loader, this.resourceBundle.getString(LocalizedResources.General.TaskLoadThread.LBL_OK), new Runnable()
                {

                    @Override
                    public void run()
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                getComponent().showProcess(EnumNavigationMenu.ACQUISITION);
                                refreshButtons();
                                getFrameImpact().getUiAcquisition().setDefaultPanelCodeEnabled(true);
                            }
                        });
                    }
                });
                break;
            default:

                // Acquisition information is refreshed before its frame size is read, so the check
                // uses the current settings.
                GekkoUtil.getApplication().updateAcquisitionInformation();
                final IAcquisitionInformation acquisitionInformation = getContext().getAcquisitionInformationNode().getValue();


                LogSettings.printLn("------------------------------------------------------------------------------------");
                LogSettings.printLn("-------------------PRE-CHECK ACQUISITION CONFIGURATION------------------------------");
                LogSettings.printLn("------------------------------------------------------------------------------------");

                LogSettings.printLn("FrameSize=", LogSettings.convertByteSizeToString(acquisitionInformation.getFrameSize()), "o");

                // Firmware for recording is selected just long enough to read its maximum frame
                // size, then unselected.
                AScanPresenterEx.selectFirmware(getContext().getImpactNode().getValue(), ModelMode.Acquisition_Enregistrement);
                final int frameSizeMax = getApplication().getHAL().getFirmwareProperties().getFrameSizeMax();
                getApplication().getHAL().unselectFirmware();

                // A frame larger than the firmware maximum shows an error popup and the page is
                // not opened. Example: frame 6 MB against a maximum of 4 MB fails; equal sizes
                // pass.
                if (acquisitionInformation.getFrameSize() > frameSizeMax)
                {
                    LogSettings.printLn("----------Frame Size Failed---------------------------------------------------------");

                    final MessagePopupOK messagePopupOK = new MessagePopupOK("FrameSizeTooBig_OK", new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Configuration.LBL_FRAME_TITLE));
                    messagePopupOK.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.MSG_FRAME_TOO_BIG));
                    getFrameImpact().putErrorPanel(messagePopupOK);

                    // Deferred until the current change event of the acquisition button is done.
                    // Deselecting resets its listener flag so a later press re-runs the check, and
                    // selecting calibration opens that page through its own listener.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getComponent().getBtnAcquisition().setSelected(false);
                            getComponent().getBtnCalibration().setSelected(true);
                        }
                    });
                }
                else
                {
                    LogSettings.printLn("------------------------------------------------------------------------------------");
                    // Configuration fits: the acquisition page opens on the start wizard.
                    getComponent().showProcess(EnumNavigationMenu.ACQUISITION);
                    getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionDepart, true);
                }
              break;
        }
    }

    /**
     * Refreshes the look of the six navigation buttons; called after every page switch.
     */
    public void refreshButtons()
    {
        getComponent().getBtnAccueil().refresh();
        getComponent().getBtnPrepVerif().refresh();
        getComponent().getBtnCalibration().refresh();
        getComponent().getBtnReglage().refresh();
        getComponent().getBtnAcquisition().refresh();
        getComponent().getBtnAnalyse().refresh();

    }


    @Override
    public void install()
    {
        // The base install runs first; everything below relies on the component and context it
        // prepares.
        super.install();


        // The equipment action refreshes the buttons itself; calibration and configuration do it
        // inside their show methods after a possible deferred build.
        final ChangeListener btnPrepVerifChangeListener = new BtnNavigationChangeListener()
        {
            @Override
            public void action()
            {
                onPrepVerif();
                refreshButtons();

            }
        };


        final ChangeListener btnCalibrationChangeListener = new BtnNavigationChangeListener()
        {
            @Override
            public void action() {onCalibration();}
        };

        final ChangeListener btnReglageChangeListener = new BtnNavigationChangeListener()
        {
            @Override
            public void action()
            {
                onReglage();
            }
        };

        final ChangeListener btnAcquisitionChangeListener = new BtnNavigationChangeListener()
        {
            @Override
            public void action()
            {
                onControle();
                refreshButtons();
            }
        };

        // The TOFD edition bar hides on any change of current salvo, current gate or model mode;
        // the invalidation right after attaching makes the modification node recompute with the
        // listener in place.
        this.getIndexGateSalvoModificationNode().addPropertyChangeListener("value", this.getEditionBarVisibilityListener());
        this.getIndexGateSalvoModificationNode().invalidate();

        // Fixe la visibilité de la barre d'édition du TOFD
        DefaultContext.getGlobalContext().getModelModeNode().addPropertyChangeListener("value", this.getEditionBarVisibilityListener());
        // The edition mode listener closes the old mode's bar and opens the new one; both nodes
        // are invalidated so they recompute with the listeners attached.
        DefaultContext.getGlobalContext().getEditionModeNode().addPropertyChangeListener("value", this.getEditionModeListener());
        DefaultContext.getGlobalContext().getModelModeNode().invalidate();
        DefaultContext.getGlobalContext().getEditionModeNode().invalidate();


        // Each navigation button gets its own listener instance, since each keeps its own
        // selection flag.
        this.getComponent().getBtnPrepVerif().addChangeListener(btnPrepVerifChangeListener);
        this.getComponent().getBtnCalibration().addChangeListener(btnCalibrationChangeListener);
        this.getComponent().getBtnReglage().addChangeListener(btnReglageChangeListener);
        this.getComponent().getBtnAcquisition().addChangeListener(btnAcquisitionChangeListener);

        // Boutons de la barre de navigation
        this.addAction("Home", this.getComponent().getBtnAccueil());
        this.addAction("Equipement", this.getComponent().getBtnPrepVerif());
        this.addAction("Settings", this.getComponent().getBtnCalibration());
        this.addAction("Configuration", this.getComponent().getBtnReglage());
        this.addAction("Inspection", this.getComponent().getBtnAcquisition());

        // Screenshot
        this.addAction("_ScreenshotPopup_Cancel", this.getComponent().getScreenshotSaveAsPopup().getBtnAnnuler());
        this.addAction("_ScreenshotPopup_Validate", this.getComponent().getScreenshotSaveAsPopup().getBtnValider());
        this.addAction("_ScreenshotOverwritePopup_Cancel", this.getComponent().getScreenshotSaveAsOverridePopup().getBtnAnnuler());
        this.addAction("_ScreenshotOverwritePopup_Validate", this.getComponent().getScreenshotSaveAsOverridePopup().getBtnValider());
        this.addAction("_FullDiskWarning_Ok", this.getComponent().getFullDiskWarningPopup().getBtnOK());
        this.addAction("Home_File_Locked_Ok", this.getComponent().getFileLockedWarningPopup().getBtnOK());
        // componentListener on layered pane
        addLayeredPaneSizeListener();

        // The local equipment node is pushed one way into the model's equipment state node; the
        // synchro is only stored here and gets bound with the others when the Impact listener
        // fires.
        this.addSynchroForLocalNode(this.getLocalPrepVerifEtatNode().createUniSynchro(this.getPrepVerifEtatNode(), "value"));


        // One synchro per salvo slot, from its local compute node into the salvo's own state node.
        ForEachProcedures.rafaleNodesMaxCount(new ForEachProcedures.IForEachProcess<RafaleNode>()
        {
            @Override
            public ProcessState processItem(final RafaleNode rafaleNode)
            {
                addSynchroForLocalNode(getLocalRafaleEtatEtapeNode(rafaleNode).createUniSynchro(rafaleNode.getEtatNode(), "value"));
                return ProcessState.CONTINUE;
            }});

        // Calibration and configuration states are pushed the same way; all four local synchros
        // sit ahead of the validator synchros in the list.
        this.addSynchroForLocalNode(this.getLocalCalibrationEtatNode().createUniSynchro(this.getCalibrationEtatNode(), "value"));
        this.addSynchroForLocalNode(this.getLocalReglagesEtatNode().createUniSynchro(this.getReglageEtatNode(), "value"));


        // liaison des boutons à leur activité logique
        this.getComponent().getBtnPrepVerif().setEnabled(true);
        // Chained enabling: each step's validator enables the next button. Example: calibration
        // invalid keeps Configuration disabled, and an invalid configuration keeps Inspection
        // disabled.
        this.addSynchro(this.getPrepVerifEtatNode().getValidatorNode().createUniSynchro(this.getComponent().getBtnCalibration(), "enabled"));
        this.addSynchro(this.getCalibrationEtatNode().getValidatorNode().createUniSynchro(this.getComponent().getBtnReglage(),  "enabled"));
        this.addSynchro(this.getReglageEtatNode().getValidatorNode().createUniSynchro(this.getComponent().getBtnAcquisition(),  "enabled"));

        // The valid look of each button follows its own step's validator, unlike enabled, which
        // follows the previous step.
        this.addSynchro(this.getPrepVerifEtatNode().getValidatorNode().createUniSynchro(this.getComponent().getBtnPrepVerif(), "validMode"));
        this.addSynchro(this.getCalibrationEtatNode().getValidatorNode().createUniSynchro(this.getComponent().getBtnCalibration(), "validMode"));
        this.addSynchro(this.getReglageEtatNode().getValidatorNode().createUniSynchro(this.getComponent().getBtnReglage(), "validMode"));
        this.addSynchro(getAcquisitionEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnAcquisition(), "validMode"));


        // One converter instance serves all four icon synchros, since it keeps no state.
        final Converter<EnumEtatEtape, Icon> converterEtatEtapeIcon = this.buildConverterEnumEtatEtapeToIcon();
        this.addSynchro(this.getPrepVerifEtatNode().createUniSynchro(this.getComponent().getBtnPrepVerif(), "icon", converterEtatEtapeIcon));
        this.addSynchro(this.getCalibrationEtatNode().createUniSynchro(this.getComponent().getBtnCalibration(), "icon", converterEtatEtapeIcon));
        this.addSynchro(this.getReglageEtatNode().createUniSynchro(this.getComponent().getBtnReglage(), "icon", converterEtatEtapeIcon));
        this.addSynchro(this.getAcquisitionEtatNode().createUniSynchro(this.getComponent().getBtnAcquisition(), "icon", converterEtatEtapeIcon));


        // Accueil par défaut
        this.getComponent().getBtnAccueil().setSelected(true);

        // Shows the product name in the navigation panel; a null product type shows an empty
        // string rather than failing.
        this.addSynchro(getApplication().getLicenseManager().getProductTypeNode().createUniSynchro(this.getComponent().getImpactNavigationPanel().getLblCaptureVersionMode(), "localizedString",
                new AForwardConverterWithNullSource<ProductType, ILocalizedString>()
                {

                    @Override
                    public ILocalizedString getValueIfSourceNull()
                    {
                        return LocalizedStringEmpty.INSTANCE;
                    }

                    @Override
                    public ILocalizedString convertForward(final ProductType productType)
                    {
                        return new LocalizedStringConstant(FrameImpact.getProductName(productType));
                    }
                }));

        // Same product name used as the frame title, with an empty title when no product type is
        // known.
        this.addSynchro(getApplication().getLicenseManager().getProductTypeNode().createUniSynchro(this.getFrameImpact(), "title",
                new AForwardConverterWithNullSource<ProductType, String>()
                {

                    @Override
                    public String getValueIfSourceNull()
                    {
                        return "";
                    }

                    @Override
                    public String convertForward(final ProductType productType)
                    {
                        return FrameImpact.getProductName(productType);
                    }
                }));

        // On the first Impact change the validator synchros are added, then everything is bound;
        // on later changes the whole list is unbound before rebinding, so synchros follow the new
        // Impact and none is bound twice.
        getImpactNode().addListener(new javafx.beans.value.ChangeListener<Impact>()
        {

            boolean bInit = false;

            public void changed(final ObservableValue<? extends Impact> observable, final Impact oldImpact, final Impact newImpact)
            {
                if (bInit)
                    unbindAllSynchro();
                if (!bInit)
                {
                    addSynchroValidatorNodeEtatNode();
                    bInit = true;
                }
                bindAllSynchro();
            }
        });

        // The trigger step is recomputed whenever the shot timing or coder type changes.
        addActivityUpdate(getTriggerStepInvalidationTrigger());

        getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobFieldsNode();

        // ---------------------------------------------------------------------
        // compression factor
        addActivityUpdate(getCompressionFactorTrigger());
        getCompressionFactorTrigger().update(this);


        // ---------------------------------------------------------------------
        // trajectory type auto
        installTrajectoryTypeAutoTrigger();

        // ---------------------------------------------------------------------
        // fir coherency
        addActivityUpdate(getFirCoherencyTrigger());
        // Invalidated once so the FIR coherency check runs on the settings already loaded.
        getFirCoherencyTrigger().invalidate();

        // ---------------------------------------------------------------------
        // "need to synchronize" gates
        addActivityUpdate(getNeedSynchroTrigger());
        // Synchro gates are updated once now, then whenever a gate's synchronization setting
        // changes.
        getNeedSynchroTrigger().update(this);
    }


    private void addLayeredPaneSizeListener()
    {
        // Each resize of the layered pane pushes the new size into the navigation bar, popups,
        // overlays and every page. The navigation bar has a fixed 63 pixel height, Home is 14
        // pixels shorter than the pane, the other pages take the full size, and every dimension is
        // floored at 1.
        this.getComponent().getLayeredPane().addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(final ComponentEvent e)
            {
                final Dimension lpSize = getComponent().getLayeredPane().getSize();
                LogSettings.printLn("Panel size : " + lpSize.width + "x" + lpSize.height);

                TaskLoadSupport.getSingleton().updateBounds();

                getComponent().getImpactNavigationPanel().setSize(getNavigationBarRelativeSize(lpSize));
                getComponent().getImpactNavigationPanel().updateBtnNavigationSize();
                getComponent().getImpactNavigationPanel().updateUiNavigationSize();
                getFrameImpact().updateMouseBlockerBounds(0, 0, lpSize);
                getFrameImpact().getUiKeyBoard().updateBounds();
                getFrameImpact().getUiSliderPanel().updateBounds();
                getFrameImpact().updateTaskLoadSupportBounds(lpSize);
                getFrameImpact().updateEditionBarSize();
                getFrameImpact().updateDiffuseMessage(lpSize);

                getComponent().getUiAccueil().setSize(getUiAccueilRelativeSize(lpSize));
                getComponent().getUiPrepVerif().setSize(getUiCardPanelRelativeSize(lpSize));

                getComponent().getUiCalibration().setSize(getUiCardPanelRelativeSize(lpSize));
                // Resizing the calibration page is followed by a refresh of the amplitude
                // calibration step panel.
                getComponent().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude().refreshStepPanel();

                getComponent().getUiReglage().setSize(getUiCardPanelRelativeSize(lpSize));
                getComponent().getUiReglage().getUiLayouts().getALayoutsFrameLeft().refreshCardPanel();
                getComponent().getUiAcquisition().getUiRelectureLayouts().getALayoutsFrameLeft().refreshCardPanel();
                getComponent().getUiAcquisition().setSize(getUiCardPanelRelativeSize(lpSize));

                getComponent().getUiPrefSystem().setSize(getUiCardPanelRelativeSize(lpSize));
                getComponent().getUiInfoSystem().setSize(getUiCardPanelRelativeSize(lpSize));

                getComponent().getUiAcquisition().getUiAcquisitionDepart().getUiAcquisitionEndPopup().updateSize();
                getComponent().getUiAcquisition().getUiRelecture().getUiRelectureEndPopup().updateSize();

                getComponent().getUiAccueil().getUiEndPopup().updateSize();

                // Revalidate re-lays out the pane after all children received their new sizes.
                getComponent().getLayeredPane().revalidate();
            }
        });
    }

    /**
     * Vérifie que le nombre total de portes (portes de synchro comprises) reste sous le maximum de C-Scan.
     */
    public static boolean checkGateLimit(final Calibration calibration)
    {
        // Each salvo contributes its gates plus one for a synchro gate; a salvo without gates
        // contributes nothing. Example: two salvos of 3 gates, one with a synchro gate, gives 7,
        // accepted only if the maximum is above 7, since the test is strict.
        int gateCount = 0;
        for (final Rafale rafale : calibration.getRafales().getRafale())
        {
            if (rafale.getPortes() != null)
            {
                gateCount += rafale.getPortes().getPorte().size();
                if (rafale.getPortes().getPorteSynchro() != null)
                    gateCount++;
            }
        }
        return gateCount < HardwarePropertiesManager.getCountOfCScanMax();
    }

    private Dimension getUiAccueilRelativeSize(final Dimension lpSize)
    {
        // Example: a 1024 x 600 pane gives 1024 x 586; a pane 14 pixels high or less gives height
        // 1.
        final int height = lpSize.height - 14;
        return new Dimension(lpSize.width < 1 ? 1 : lpSize.width, height < 1 ? 1 : height);
    }

    private Dimension getUiCardPanelRelativeSize(final Dimension lpSize)
    {
        // Same size as the pane, with zero or negative sides raised to 1.
        return new Dimension(lpSize.width < 1 ? 1 : lpSize.width, lpSize.height < 1 ? 1 : lpSize.height);
    }

    private Dimension getNavigationBarRelativeSize(final Dimension lpSize)
    {
        // Full pane width, fixed height of 63 pixels.
        return new Dimension(lpSize.width < 1 ? 1 : lpSize.width, 63);
    }

    /**
     * Recalcule le pas de déclenchement temporel à partir de la durée des tirs et du traitement.
     */
    private AMultiInvalidationTrigger getTriggerStepInvalidationTrigger()
    {
        if (this.triggerStepInvalidationTrigger == null)
        {
            // Depends on the processing duration, maximum shot PRF, the step itself, the shot
            // count and both coder type nodes, so a change of any of them recomputes the step.
            this.triggerStepInvalidationTrigger = new AMultiInvalidationTrigger(this)
            {
                {
                    addDependencies(getProcessTriggerDurationNode());
                    addDependencies(getPrfShotUTMaxNode());
                    addDependencies(getTriggerStepNode());
                    addDependencies(getShotCountNode());
                    addDependencies(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getTypeNode());
                    addDependencies(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getTypeNode());
                }

                @Override
                protected void invalidated()
                {
                    // Nothing is written while any of the four values is still unknown.
                    if (getTriggerStepNode().getValue() != null && getProcessTriggerDurationNode().getValue() != null
                            && getPrfShotUTMaxNode().getValue() != null && getShotCountNode().getValue() != null)
                    {
                        // Durée des tirs + durée de traitement (µs -> s), arrondie au centième supérieur
                        final double totalDuration = 1.0 / getPrfShotUTMaxNode().getValue() * getShotCountNode().getValue()
                                + getProcessTriggerDurationNode().getValue() / 1E06;
                        final double value = Math.ceil(totalDuration * 100.0) / 100.0;
                        LogSettings.printLn("Trigger Step auto value = " + value);
                        // The step node is both an input and the output, but the computed value
                        // does not depend on it. It is written only when it changes: a write
                        // resends the settings, whose new acquisition information runs this again.
                        if (!Double.valueOf(value).equals(getTriggerStepNode().getValue()))
                            getTriggerStepNode().setValue(value);
                    }
                }

                private IRONode<Integer> getShotCountNode()
                {
                    return DefaultContext.getGlobalContext().getAcquisitionInformationNode().getShotCountNode();
                }

                private IRONode<Double> getPrfShotUTMaxNode()
                {
                    return DefaultContext.getGlobalContext().getAcquisitionInformationNode().getPrfShotUTMaxNode();
                }

                private IRONode<Double> getProcessTriggerDurationNode()
                {
                    return DefaultContext.getGlobalContext().getAcquisitionInformationNode().getProcessTriggerDurationNode();
                }

                private INode<Double> getTriggerStepNode()
                {
                    return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode()
                            .getTriggerNode().getTimeTriggerNode().getStepNode();
                }
            };
        }
        return this.triggerStepInvalidationTrigger;
    }

    @Override
    protected void validateModel()
    {
    }

    @Override
    protected void preInitModel()
    {
    }

    /**
     * Returns to Home: cursors uninstalled, the navigation panel on its reception step, the Home
     * page shown, buttons refreshed and the save popup's maps cleared. Setting edition mode None
     * makes the edition mode listener close any open edition bar.
     */
    public void resumeAccueil(final String topic)
    {
        this.getCursorNodeManager().uninstall();
        this.getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.RECEPTION);
        this.getComponent().showProcess(EnumNavigationMenu.ACCUEIL);
        this.refreshButtons();
        this.getComponent().getSaveFileFolderPopup().clearMaps();

        // lien avec la barre de navigation
        this.getComponent().getBtnAccueil().setSelected(true);
        this.getContext().getEditionModeNode().setValue(EditionMode.None);
    }

    /**
     * Selecting the button runs the acquisition checks through its change listener; when it is
     * already selected the listener sees no change and nothing happens.
     */
    public void toAcquisition()
    {
        this.getFrameImpact().getUiImpact().getBtnAcquisition().setSelected(true);
    }

    /**
     * Synchro with conversion: a pending step (ENATTENTE) stays pending until its validator holds
     *
     * @param multiValidatorNode
     * @param enumEtatEtapeNode
     */
    private void addSynchroValidatorNodeEtatNode(final IMultiValidatorNode multiValidatorNode, final EnumEtatEtapeNode enumEtatEtapeNode)
    {

        this.synchroList.add(multiValidatorNode.createUniSynchro(enumEtatEtapeNode, "value", new AForwardConverter<Boolean, EnumEtatEtape>()
        {
            public EnumEtatEtape convertForward(Boolean isValid)
            {
                // Example: state ENATTENTE and validator false keeps ENATTENTE; validator true
                // gives VALIDE in every case; state NONVALIDE or VALIDE with validator false gives
                // NONVALIDE.
                if (!isValid && enumEtatEtapeNode.getValue() == EnumEtatEtape.ENATTENTE)
                    return EnumEtatEtape.ENATTENTE;
                else
                    return (isValid == true)? EnumEtatEtape.VALIDE:EnumEtatEtape.NONVALIDE;

            }
        }));

    }

    /**
     * Stores a synchro without binding it; the Impact listener binds the whole list.
     */
    private void addSynchroForLocalNode(final ASynchro<?, ?, ?, ?> synchro)
    {
        this.synchroList.add(synchro);
    }

    /**
     * Bind all synchro
     *
     */
    private void bindAllSynchro()
    {
        final List<ASynchro<?, ?, ?, ?>> list = this.synchroList;
        for (int i = 0; i < list.size(); i++)
        {
            final ASynchro<?, ?, ?, ?> synchro = list.get(i);
            synchro.bind();
        }
    }

    /**
     * Unbind all synchro
     *
     */
    private void unbindAllSynchro()
    {
        final List<ASynchro<?, ?, ?, ?>> list = this.synchroList;
        for (int i = 0; i < list.size(); i++)
        {
            final ASynchro<?, ?, ?, ?> synchro = list.get(i);
            synchro.unbind();
        }
    }

    /**
     * Synchro optional Value node with EtatEtapeNode
     *
     */

    private void addSynchroValidatorNodeEtatNode()
    {
        this.addSynchroValidatorNodeEtatNodePrepVerif();
        this.addSynchroValidatorNodeEtatNodeCalibration();
        this.addSynchroValidatorNodeEtatNodeReglages();
    }

    /**
     * Built once from the piece node, so rebinding reuses the same validator.
     */
    private IMultiValidatorNode getPieceValidatorNode()
    {
        if (this.pieceValidatorNode == null)
        {
            this.pieceValidatorNode = UiPiecePr.buildValidatorNode(getPieceNode(), this);
        }

        return this.pieceValidatorNode;
    }

    /**
     * Equipment step: probe, piece and coder validators each drive their own state node.
     */
    private void addSynchroValidatorNodeEtatNodePrepVerif()
    {
        this.addSynchroValidatorNodeEtatNode(UiSondePr.getValidatorNode(), this.getTransducersNode().getEtatNode());
        this.addSynchroValidatorNodeEtatNode(this.getPieceValidatorNode(), this.getPieceNode().getEtatNode());
        this.addSynchroValidatorNodeEtatNode(UiCodeurPr.getValidatorNode(), this.getCodeurNode().getEtatNode());
    }

    /**
     * Configuration step: layout, motion distance and job recording validators drive their state
     * nodes.
     */
    private void addSynchroValidatorNodeEtatNodeReglages()
    {
        this.addSynchroValidatorNodeEtatNode(UiLayoutsPr.getValidatorNode(), this.getLayoutAcquisitionNode().getEtatNode());

        // Only the first salvo slot is passed to the distance validator.
        final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
        this.addSynchroValidatorNodeEtatNode(UiDistancePr.buildValidatorNode(
                this.getPieceNode().getPieceParametriqueNode(),
                this.getMotionNode().getTrajectoryNode(),
                this.getCodeurNode(),
                this.getMotionNode().getReferencesNode().getMapTransducerReferenceNode(),
                rafaleNode,
                this.getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode(), this.getTransducersNode().getListTransducerNode(), this), this.getMotionNode().getEtatNode());
        this.addSynchroValidatorNodeEtatNode(UiRecordingPr.buildValidatorNode(this.getJobDetailsNode(),
                this.getImpactNode().getCalibrationNode().getRafalesNode(), this.getContext().getImpactNode().getPrepVerifNode().getCodeurNode()), this.getJobDetailsNode().getEtatNode());

    }

    /**
     * Registers calibration synchros for each salvo slot, then once more for the current salvo
     * node.
     */
    private void addSynchroValidatorNodeEtatNodeCalibration()
    {
        // --- Calibration de chaque salve
        ForEachProcedures.rafaleNodesMaxCount(new ForEachProcedures.IForEachProcess<RafaleNode>()
        {

            @Override
            public ProcessState processItem(final RafaleNode rafaleNode)
            {
                addSynchroValidatorNodeEtatNodeCalibration(rafaleNode);
                return ProcessState.CONTINUE;
            }
        });
        this.addSynchroValidatorNodeEtatNodeCalibration(UiImpactPr.getCurrentRafaleNode());
    }

    /**
     * Combines the standard and the ATFM beam-balancing validators into one multi-validator per
     * salvo, built on first request and cached.
     */
    private IMultiValidatorNode getCalibrationBalayageMultiValidatorNode(final RafaleNode rafaleNode)
    {
        IMultiValidatorNode multiValidatorNode = this.calibrationBalayageMultiValidatorNodeMap.get(rafaleNode);

        if (multiValidatorNode == null)
        {
            multiValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            multiValidatorNode.addValidatorNode(UiCalibrationBalayagePr.getValidatorNode(rafaleNode));
            multiValidatorNode.addValidatorNode(UiCalibrationBalayageATFMPr.getValidatorNode(rafaleNode));
            this.calibrationBalayageMultiValidatorNodeMap.put(rafaleNode, multiValidatorNode);
        }

        return multiValidatorNode;
    }

    /**
     * Five synchros per salvo: beam balancing, TOFD conversion, amplitude calibration,
     * mono-element amplitude calibration and gates, each into its own state node.
     */
    private void addSynchroValidatorNodeEtatNodeCalibration(final RafaleNode rafaleNode)
    {
        // --- Beam Balancing
        this.addSynchroValidatorNodeEtatNode(this.getCalibrationBalayageMultiValidatorNode(rafaleNode), rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getEtatNode());
        // --- TOFD Conv
        this.addSynchroValidatorNodeEtatNode(UiCalibrationTofdConvPr.getValidatorNode(rafaleNode), rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode());

        this.addSynchroValidatorNodeEtatNode(UiCalibAmpHomePr.buildMultiValidatorNode(rafaleNode), rafaleNode.getCalibrationAmplitudeNode().getEtatNode());
        this.addSynchroValidatorNodeEtatNode(UiCalibrationAmplitudeMonoPr.buildValidatorNode(rafaleNode), rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEtatNode());
        this.addSynchroValidatorNodeEtatNode(APortesPr.getValidatorNode(rafaleNode, rafaleNode.getPortesNode().getDepartNode(), rafaleNode.getPortesNode().getProfondeurNode()),
                rafaleNode.getPortesNode().getEtatNode()); // Gates
    }

    private PieceNode<Piece> getPieceNode()
    {
        return this.getContext().getImpactNode().getPrepVerifNode().getPieceNode();
    }

    private CodeurNode getCodeurNode()
    {
        return this.getFacade().getImpactNode().getPrepVerifNode().getCodeurNode();
    }

    private TransducersNode getTransducersNode()
    {
        return this.getContext().getImpactNode().getPrepVerifNode().getTransducersNode();
    }

    private LayoutAcquisitionNode getLayoutAcquisitionNode()
    {
        return this.getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    }

    private MotionNode getMotionNode()
    {
        return this.getContext().getImpactNode().getReglageNode().getMotionNode();
    }

    private JobDetailsNode getJobDetailsNode()
    {
        return this.getContext().getImpactNode().getReglageNode().getJobDetailsNode();
    }

    /**
     * The cursor manager comes from the global context, so every page shares one instance.
     */
    public CursorGrObjNodeManager getCursorNodeManager()
    {
        return DefaultContext.getGlobalContext().getCursorNodeManager();
    }

    private UiRelecturePr getUiRelecturePr()
    {
        return getUiPresenter(this.getFrameImpact().getUiAcquisition().getUiRelecture(), UiRelecturePr.class);
    }
    
    private UiAcquisitionDepartPr getUiAcquisitionDepartPr()
    {
        return getUiPresenter(this.getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
    }

    private UiAccueilPr getUiAccueilPr()
    {
        return getUiPresenter(this.getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class);
    }

    /**
     * Obtient l'écouteur qui ferme la barre d'édition de l'ancien mode et affiche celle du nouveau mode.
     */
    public PropertyChangeListener getEditionModeListener()
    {
        if (this.editionModeListener == null)
        {
            this.editionModeListener = new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    // Leaving a mode with an edition bar closes that bar, then decides what
                    // happens to its pending edits.
                    if (evt.getOldValue() != null && evt.getOldValue() instanceof EditionMode)
                    {
                        final EditionMode oldEditionMode = (EditionMode) evt.getOldValue();
                        final EditionMode newEditionMode = (EditionMode) evt.getNewValue();
                        if (!oldEditionMode.isNormalMode())
                            GekkoUtil.getFrame().hideEditionBar(oldEditionMode);

                        if (!oldEditionMode.isNormalMode())
                        {
                            final AEditionBarPr<?, ?> pr = APresenter.getUiPresenterEx(getFrameImpact().getEditionBar(oldEditionMode), AEditionBarPr.class);
                            // Validated on leaving AcquisitionOffsets, Cursor, Indication, Scan,
                            // Analysis and None; undone on leaving AnalysisOffsets, TofdTools and
                            // Specimen.
                            switch (oldEditionMode)
                            {
                                case AcquisitionOffsets:
                                case Cursor:
                                case Indication:
                                case Scan:
                                case Analysis:
                                case None:
                                    ((IManageContext) pr.getContext()).validate();
                                    break;
                                case AnalysisOffsets:
                                case TofdTools:
                                case Specimen:
                                    ((IManageContext) pr.getContext()).undo();
                                    break;
                                // The selected gate is kept when switching to ViewTools and reset
                                // otherwise; soft gate edits are also undone in every case.
                                case Gate:
                                    if (newEditionMode != EditionMode.ViewTools)
                                        ((UiGateEditionBarPr) pr).resetSelectedGateKey();
                                    break;
                                case SoftGate:
                                    if (newEditionMode != EditionMode.ViewTools)
                                        ((UiSoftGateEditionBarPr) pr).resetSelectedGateKey();
                                    ((IManageContext) pr.getContext()).undo();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The new mode's bar is opened whenever the new value is an EditionMode.
                    if (evt.getNewValue() != null && evt.getNewValue() instanceof EditionMode)
                    {
                        final EditionMode newEditionMode = (EditionMode) evt.getNewValue();
                        // UT settings shows its bar as the other modes (the analysis and scan functions have none).
                        GekkoUtil.getFrame().showEditionBar(newEditionMode);
                        // The mode menu popup and its UT settings sub-menu are closed once a new edition bar appears.
                        if (getComponent().getUiMenuModePopup().getUiSubMenuModePopup().isShowing())
                            getComponent().getUiMenuModePopup().getUiSubMenuModePopup().close();
                        if (getComponent().getUiMenuModePopup().isShowing())
                            GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup().close();
                    }
                }
            };
        }
        return this.editionModeListener;
    }

    /**
     * Model state nodes of the four steps; the button synchros in install read them.
     */
    private EnumEtatEtapeNode getAcquisitionEtatNode()
    {
        return getContext().getImpactNode().getAcquisitionNode().getEtatNode();
    }

    private EnumEtatEtapeNode getReglageEtatNode()
    {
        return getContext().getImpactNode().getReglageNode().getEtatNode();
    }

    private EnumEtatEtapeNode getCalibrationEtatNode()
    {
        return getContext().getImpactNode().getCalibrationNode().getEtatNode();
    }

    private EnumEtatEtapeNode getPrepVerifEtatNode()
    {
        return getContext().getImpactNode().getPrepVerifNode().getEtatNode();
    }

    private ImpactNode getImpactNode()
    {
        return getContext().getImpactNode();
    }

    static
    {
        // Loads both step icons' images when the class loads; the casts require both icons to be
        // ImpactIcon instances.
        ImageProviderManager.loadImage(((ImpactIcon)iconValid).getImg(), true);
        ImageProviderManager.loadImage(((ImpactIcon)iconNonValide).getImg(), true);
    }

    private AForwardConverter<EnumEtatEtape, Icon> buildConverterEnumEtatEtapeToIcon()
    {
        // VALIDE maps to the valid icon, NONVALIDE and ENATTENTE to the other one, and any other
        // value to a null icon.
        return new AForwardConverter<EnumEtatEtape, Icon>()
        {
            @Override
            public Icon convertForward(final EnumEtatEtape value)
            {
                Icon result = null;
                switch (value)
                {
                    case VALIDE:
                        result = iconValid;
                        break;
                    case NONVALIDE:
                    case ENATTENTE:
                        result = iconNonValide;
                        break;
                    default:
                        break;
                }

                return result;
            }
        };
    }

    public Impact getImpact()
    {
        return getImpactNode().getValue();
    }

    // ------------------------------------------------------------------//
    // Menu de la barre latérale
    // ------------------------------------------------------------------//

    @EventTopicSubscriber(topic = "_Display_Beam_Popup")
    public void onDisplayBeamPopup(final String topic, final Object object)
    {
        getFrameImpact().putPanel(getComponent().getUiBeamDisplayModePopup(), false);
    }

    /**
     * Opens the scan plan settings popup from the side menu.
     */
    @EventTopicSubscriber(topic = "_Display_ScanPlanSettings_Popup")
    public void onDisplayAnnotationPopup(final String topic, final Object object)
    {
        getFrameImpact().putPanel(getComponent().getUiScanPlanSettingsPopup(), false);
    }

    @EventTopicSubscriber(topic = "_Screenshot")
    public void onScreenshot(final String topic, final Object data)
    {
        // A second request while the save popup is open is ignored, so the first capture is kept.
        if(this.getComponent().getScreenshotSaveAsPopup().isShowing())
            return;

        // The frame is captured before the popup is put on screen, so the popup is not in the
        // image; keyboard and slider are closed first.
        this.getComponent().getScreenshotSaveAsPopup().setImage(this.getFrameImpact().createScreenShot());
        this.getFrameImpact().stopKeyboard();
        this.getFrameImpact().stopSlider();
        this.getFrameImpact().putPanel(this.getComponent().getScreenshotSaveAsPopup(), false);
    }

    /**
     * Annuler depuis la popup Save As
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "_ScreenshotPopup_Cancel")
    public void onScreenshotAnnuler(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        this.getFrameImpact().removePanel(this.getComponent().getScreenshotSaveAsPopup());
    }

    /**
     * Valider depuis la popup Save As
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "_ScreenshotPopup_Validate")
    public void onScreenshotValider(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        final String imageName = this.getComponent().getScreenshotSaveAsPopup().getFileName();
        final boolean insert = this.getComponent().getScreenshotSaveAsPopup().getChbInsertPicture().isSelected();
        final boolean addToIndication = this.getComponent().getScreenshotSaveAsPopup().getChbAddPicToIndication().isSelected();
        final boolean relecturePresent = getUiPresenter(getFrameImpact().getUiAcquisition().getUiRelecture(), UiRelecturePr.class).isPresenterShowing();
        final ApplicationImpactDataFile applicationDataFile = (ApplicationImpactDataFile)DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();

        // A new name saves the image and its thumbnail, copies it for a report, attaches it to an
        // indication, then closes the popup. An existing name opens the overwrite popup instead
        // and keeps this one open.
        if (!this.doesImageNameExists(imageName))
        {
            saveScreenshot(imageName, this.getComponent().getScreenshotSaveAsPopup().getOriginalImage());
            // Report copy goes to the review file's report folder when the review page is showing,
            // else to the application data file's folder; with neither, the name is kept for
            // later.
            if (insert)
            {
                if(relecturePresent)
                {
                    final File imageReportFile = new File(UiRelecturePr.getCurrentControlImpactDataFile().getScreenshotReportFolder(), imageName + ".png");
                    saveScreenshot(imageReportFile, this.getComponent().getScreenshotSaveAsPopup().getOriginalImage());
                }
                else if (applicationDataFile != null)
                {
                    final File imageReportFile = new File(applicationDataFile.getScreenshotReportFolder(), imageName + ".png");
                    saveScreenshot(imageReportFile, this.getComponent().getScreenshotSaveAsPopup().getOriginalImage());
                }
                else
                {
                    this.getScreenShotFiles().add(imageName);
                }
            }
            if (addToIndication)
            {
                addScreenshotIndication(imageName);
            }
            this.getFrameImpact().removePanel(this.getComponent().getScreenshotSaveAsPopup());
        }
        else
            this.getFrameImpact().putPanel(this.getComponent().getScreenshotSaveAsOverridePopup(), false);
    }

    /**
     * Gives the indication selected in the popup a list holding only this file name; nothing
     * happens when no indication is selected.
     */
    private void addScreenshotIndication(final String imageName)
    {
        final ImageRecorderPopupPr imageRecorderPopupPr = (ImageRecorderPopupPr) this.getComponent().getScreenshotSaveAsPopup().getPresenter();
        if (imageRecorderPopupPr.getSelectedIndication().isPresent())
        {
            final ICaptureIndication captureIndication = imageRecorderPopupPr.getSelectedIndication().get();
            final List<String> images = new ArrayList<>();
            images.add(imageName + ".png");
            captureIndication.setImages(images);
        }
    }

    @EventTopicSubscriber(topic = "_ScreenshotOverwritePopup_Validate")
    public void onScreenshotOverrideValider(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        // Overwrite reads the same fields from the save popup, which stays open behind the
        // overwrite popup.
        final String imageName = this.getComponent().getScreenshotSaveAsPopup().getFileName();
        final boolean insert = this.getComponent().getScreenshotSaveAsPopup().getChbInsertPicture().isSelected();
        final boolean addToIndication = this.getComponent().getScreenshotSaveAsPopup().getChbAddPicToIndication().isSelected();
        final boolean relecturePresent = getUiPresenter(getFrameImpact().getUiAcquisition().getUiRelecture(), UiRelecturePr.class).isPresenterShowing();

        // The library save replaces the existing file and its thumbnail.
        saveScreenshot(imageName, this.getComponent().getScreenshotSaveAsPopup().getOriginalImage());
        if (insert)
        {
            // With no review page showing, the name is always kept for later; the application data
            // file branch of the first save is not tried here.
            if(relecturePresent)
            {
                final File imageRapportFile = new File(UiRelecturePr.getCurrentControlImpactDataFile().getScreenshotReportFolder(), imageName + ".png");
                saveScreenshot(imageRapportFile, this.getComponent().getScreenshotSaveAsPopup().getOriginalImage());
            }
            else
            {
                this.getScreenShotFiles().add(imageName);
            }
        }
        if (addToIndication)
        {
            addScreenshotIndication(imageName);
        }
        // Both popups are closed, the overwrite one first.
        this.getFrameImpact().removePanel(this.getComponent().getScreenshotSaveAsOverridePopup());
        this.getFrameImpact().removePanel(this.getComponent().getScreenshotSaveAsPopup());
    }

    /**
     * Created on first request and kept for the presenter's lifetime; Home empties it.
     */
    public Set<String> getScreenShotFiles()
    {
        if (this.screenShotFiles == null)
            this.screenShotFiles = new HashSet<>();

        return this.screenShotFiles;
    }

    /**
     * Annuler depuis la popup Save As Override
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "_ScreenshotOverwritePopup_Cancel")
    public void onScreenshotOverrideAnnuler(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        this.getFrameImpact().removePanel(this.getComponent().getScreenshotSaveAsOverridePopup());
    }

    @EventTopicSubscriber(topic = "Close_Edition_Bar")
    public void onWheelOK(final String topic, final Object data)
    {
        // Nothing happens without an edition bar, or while the slider panel is open.
        if (getFrameImpact().getCurrentEditionBar() != null)
        {
            if (!getFrameImpact().getUiSliderPanel().isOpen())
            {
                // Publishes the close topic matching the open bar's mode; Scan and Analysis
                // publish nothing, and any mode not listed throws.
                switch (getFrameImpact().getCurrentEditionBar().getEditionMode())
                {
                    case AcquisitionOffsets:
                        EventBus.publish("Acquisition_Offset_Edition_Close", null);
                        break;
                    case AnalysisOffsets:
                        EventBus.publish("Analysis_Offset_Edition_Close", null);
                        break;
                    case Cursor:
                        EventBus.publish("Analysis_CursorEdition_Close", null);
                        break;
                    case Gate:
                        EventBus.publish("Acquisition_GateEdition_Close", null);
                        break;
                    case SoftGate:
                        EventBus.publish("Analysis_SoftGateEdition_Close", null);
                        break;
                    case TofdTools:
                        EventBus.publish("Analysis_TofdToolsEdition_Close", null);
                        break;
                    case Indication:
                        EventBus.publish("Analysis_IndicationEdition_Close", null);
                        break;
                    case ViewTools:
                        EventBus.publish("Analysis_ViewToolsEdition_Close", null);
                        break;
                    case Scan:
                    case Analysis:
                        break;
                    case Specimen:
                        EventBus.publish("Analysis_Specimen_Settings_Close", null);
                        break;
                    case AcquisitionArea:
                        EventBus.publish("Area_Edition_Settings_Close", null);
                        break;
                    case AnalysisArea:
                        EventBus.publish("Analysis_Area_Edition_Settings_Close", null);
                        break;
                    case UTSettings:
                        EventBus.publish("UTSettingsClose", null);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
        }
    }

    //------------------------------------------------------------------//
    // Commandes de la boîte à boutons (front panel)
    //------------------------------------------------------------------//

    @EventTopicSubscriber(topic = "FrontPanel_Programmable")
    public void onProgrammable(final String topic, final Object data)
    {
        // Toggles the external application only when the toggle-enabled node is true; null or
        // false only logs the press.
        if (getApplication().getToggleAppEnabledNode().getValue() != null && (boolean) getApplication().getToggleAppEnabledNode().getValue())
        {
            LogSettings.printLn("HCM: onProgrammable");
            EventBus.publish("KeyboardShortcut", "Execute Keyboard shortcut <External scanner configuration software>");
            getApplication().getHAL().getHCMSystem().toggleApp();
        }
        else
        {
            LogSettings.printLn("HCM: onProgrammable ignored");
        }
    }

    /**
     * Ignored on the home and system preference pages and on the Equipment, Settings and Configuration summaries. The model mode is
     * that of the screen shown (set when a scanning screen or the review is entered). In beam calibration, this toggles the
     * cursor edition bar, which opens only when the cursor manager is not disabled. In the other
     * listed modes, an open mode menu applies its selected mode when it differs from the current
     * one and is not None, and otherwise closes.
     */
    @EventTopicSubscriber(topic = "FrontPanel_Mode")
    public void onMode(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        // The slider closes first, even when the press is then ignored.
        this.getFrameImpact().stopSlider();

        if (this.getUiAccueilPr().isPresenterShowing() || this.getUiAccueilPr().getUiPrefSystemPr().isPresenterShowing()
                || getUiPresenter(this.getFrameImpact().getUiImpact().getUiPrepVerif().getUiResumePrepVerif(), UiResumePrepVerifPr.class).isPresenterShowing()
                || getUiPresenter(this.getFrameImpact().getUiImpact().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class).isPresenterShowing()
                || getUiPresenter(this.getFrameImpact().getUiImpact().getUiReglage().getUiResumeReglage(), UiResumeReglagePr.class).isPresenterShowing())
            return;

        // Fixe le mode édition
        switch ((ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue())
        {
            // Beam calibration toggles the cursor edition bar: close it when shown, else open it
            // unless the cursor manager is disabled.
            case Calibration_BeamBalancing:
                if(this.getUiCursorEditionBarPr().isPresenterShowing())
                {
                    EventBus.publish("Analysis_CursorEdition_Close", null);
                }
                else if (!(Boolean) getCursorNodeManager().getDisableNode().getValue())
                {
                    EventBus.publish("ModeCursor", 32);
                }
                break;
            case Calibration_TofdConv:
            case PrepVerif_ZeroCalibration:
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_VerificationSabotVitesse:
            case Acquisition_Enregistrement:
            case Relecture:
            case Calibration_AmplitudeMono:
            case Calibration_AmplitudeMultiAVG:
            case Calibration_AmplitudeMultiTCG:
            case Calibration_AmplitudeManual:
            case Calibration_Porte:
            case Calibration_PorteMono:
                // With the mode menu open, its selection is applied when it differs from the
                // edition mode and is not None; otherwise the menu closes. Example: edition mode
                // Cursor and menu on Gate switches to Gate.
                if(this.getUiMenuModePopupPr().isPresenterShowing())
                {
                    EditionMode currentMode = (EditionMode) this.getUiMenuModePopupPr().getCurrentModeNode().getValue();
                    if(DefaultContext.getGlobalContext().getEditionModeNode().getValue() != currentMode && currentMode != EditionMode.None)
                        DefaultContext.getGlobalContext().getEditionModeNode().setValue(currentMode);
                    else
                        this.getComponent().getUiMenuModePopup().close();
                }
                else
                {
                    final ModelMode mode = (ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue();
                    // With the menu closed, recording and review modes with no record running open
                    // the mode menu; every other case toggles the cursor edition bar, without the
                    // disable check.
                    if ((!(Boolean)this.getUiAcquisitionDepartPr().getRecordStartedNode().getValue()) && (mode == ModelMode.Acquisition_Enregistrement || mode == ModelMode.Relecture))
                    {
                        this.getFrameImpact().putPanel(this.getComponent().getUiMenuModePopup());
                    }
                    else if(this.getUiCursorEditionBarPr().isPresenterShowing())
                    {
                        EventBus.publish("Analysis_CursorEdition_Close", null);
                    }
                    else
                    {
                        EventBus.publish("ModeCursor", 32);
                    }
                }
                break;
            default:
                break;
        }
    }

    private UiCursorEditionBarPr getUiCursorEditionBarPr()
    {
        return getUiPresenterEx(this.getFrameImpact().getUiCursorEditionBar(), UiCursorEditionBarPr.class);
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Plus")
    public void onPlus(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        // nextMode runs later on the Swing event thread, after the current event is done.
        SwingUtilities.invokeLater(() -> this.nextMode());
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Plus")
    public void onWheelPlus(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Integer data)
    {
        // Wheel steps move the menu selection exactly as the plus key does.
        SwingUtilities.invokeLater(() ->this.nextMode());
    }

    /**
     * Fenêtre d'avertissement sur disque plein en ecriture
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "_FullDiskWarning_Ok")
    public void onFullDiskWarningOk(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        // Closes the full disk warning shown by the screenshot saves.
        this.getFrameImpact().removeErrorPanel(this.getComponent().getFullDiskWarningPopup());
    }

    /**
     * Fenêtre d'avertissement d'application vérouillée
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home_File_Locked_Ok")
    public void onFileLockedWarningOk(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        this.getFrameImpact().removeErrorPanel(this.getComponent().getFileLockedWarningPopup());
    }

    /**
     * The sub-menu takes priority over the menu; with neither showing, the press does nothing.
     */
    private void nextMode()
    {
        if (this.getUiSubMenuModePopupPr().isPresenterShowing())
        {
            EditionMode currentEditionMode = (EditionMode) this.getUiSubMenuModePopupPr().getCurrentModeNode().getValue();
            this.getUiSubMenuModePopupPr().getCurrentModeNode().setValue(this.getComponent().getUiMenuModePopup().getUiSubMenuModePopup().next(currentEditionMode));
        }
        else if (this.getUiMenuModePopupPr().isPresenterShowing())
        {
            EditionMode currentEditionMode = (EditionMode) this.getUiMenuModePopupPr().getCurrentModeNode().getValue();
            EditionMode nextEditionMode = this.getComponent().getUiMenuModePopup().next(currentEditionMode);
            this.getUiMenuModePopupPr().getCurrentModeNode().setValue(nextEditionMode);
        }
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Minus")
    public void onMinus(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Object data)
    {
        // prevMode runs later on the Swing event thread, like the plus key.
        SwingUtilities.invokeLater(() -> this.prevMode());
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Minus")
    public void onWheelMinus(@SuppressWarnings("unused") final String topic, @SuppressWarnings("unused") final Integer data)
    {
        SwingUtilities.invokeLater(() -> this.prevMode());
    }

    /**
     * Mirror of nextMode, stepping to the previous mode.
     */
    private void prevMode()
    {
        if (this.getUiSubMenuModePopupPr().isPresenterShowing())
        {
            EditionMode currentEditionMode = (EditionMode) this.getUiSubMenuModePopupPr().getCurrentModeNode().getValue();
            this.getUiSubMenuModePopupPr().getCurrentModeNode().setValue(this.getComponent().getUiMenuModePopup().getUiSubMenuModePopup().previous(currentEditionMode));
        }
        else if (this.getUiMenuModePopupPr().isPresenterShowing())
        {
            EditionMode currentEditionMode = (EditionMode) this.getUiMenuModePopupPr().getCurrentModeNode().getValue();
            EditionMode previousEditionMode = this.getComponent().getUiMenuModePopup().previous(currentEditionMode);
            this.getUiMenuModePopupPr().getCurrentModeNode().setValue(previousEditionMode);
        }
    }

    private UiMenuModePopupPr getUiMenuModePopupPr()
    {
        return getUiPresenter(this.getComponent().getUiMenuModePopup(), UiMenuModePopupPr.class);
    }

    private UiSubMenuModePopupPr getUiSubMenuModePopupPr()
    {
        return getUiPresenter(this.getComponent().getUiMenuModePopup().getUiSubMenuModePopup(), UiSubMenuModePopupPr.class);
    }

    //------------------------------------------------------------------//
    // Fonctions de sauvegarde de captures d'écran
    //------------------------------------------------------------------//

    private void saveScreenshot(final String imageName, final BufferedImage image)
    {
        // Sauvegarde image originale
        final File screenshotFolder = new File(this.getAppProperties().getScreenshotLibraryPath());
        // Only the last folder level is created, so the library's parent folder must already
        // exist.
        if (!screenshotFolder.exists())
            screenshotFolder.mkdir();
        final File imageFile = new File(screenshotFolder, imageName + ".png");
        // An existing image or thumbnail of that name is deleted and written again.
        if (imageFile.exists())
            imageFile.delete();

        // Sauvegarde miniature image
        final File miniatureFolder = new File(this.getAppProperties().getThumbnailLibraryPath());
        if (!miniatureFolder.exists())
            miniatureFolder.mkdir();
        final File miniatureFile = new File(miniatureFolder, imageName + ".png");
        if (miniatureFile.exists())
            miniatureFile.delete();

        // ecriture fichier image
        try
        {
            imageFile.createNewFile();
            ImageIO.write(image, "png", imageFile);
            // ecriture miniature, à la taille des images du gestionnaire de captures (créé au besoin)
            this.getComponent().getImpactNavigationPanel().getManageScreenshotPopup().getSlideshowPanel();
            // The thumbnail is resized from the written image file, so it runs only after the PNG
            // is written.
            getApplication().getHAL().getHCMSystem().resizeImage(imageFile.getPath(), miniatureFile.getPath(), SlideshowPanel.getImageWidth(), SlideshowPanel.getImageHeight(), true);
        }
        catch (final IOException e)
        {
            // A full disk shows the full disk warning; any other I/O failure shows its message in
            // the warning popup.
            if (FullDiskException.match(e))
                GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
            else
            {
                e.printStackTrace();
                GekkoUtil.getFrame().putPanel(WarningDisplayMessagePopup.getSingleton());
                WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
            }
        }

    }

    private void saveScreenshot(final File imageFile, final BufferedImage image)
    {
        // Sauvegarde image originale
        if (imageFile.exists())
            imageFile.delete();

        // Only the direct parent folder is created when missing.
        if((imageFile.getParentFile() != null) && (!imageFile.getParentFile().exists()))
            imageFile.getParentFile().mkdir();

        // ecriture fichier image
        try
        {
            imageFile.createNewFile();
            ImageIO.write(image, "png", imageFile);
        }
        catch (final IOException e)
        {
            // A full disk shows the warning; any other I/O failure is thrown on as a
            // RuntimeException to the caller.
            if (FullDiskException.match(e))
                GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
            else
            {
               throw (new RuntimeException((e)));
            }
        }
    }

    private boolean doesImageNameExists(final String imageName)
    {
        // Only the screenshot library is checked, so a name used only in a report folder counts as
        // free.
        final File imageFile = new File(this.getAppProperties().getScreenshotLibraryPath(), imageName + ".png");
        return imageFile.exists();
    }

    // ---------------------------------------------------------------------//
    // Visibilité de la barre d'édition du TOFD
    // ---------------------------------------------------------------------//

    private ModificationNode                              indexGateSalvoModificationNode           = null;

    private PropertyChangeListener                        editionBarVisibilityListener             = null;

    /**
     * Obtient l'objet qui contient les modifications d'index de salve ou de porte.
     */
    public ModificationNode getIndexGateSalvoModificationNode()
    {
        // Created on first request; it watches the current salvo index, the current gate index and
        // the model mode.
        if (this.indexGateSalvoModificationNode == null)
            this.indexGateSalvoModificationNode = new ModificationNode(TrueActivity.get(), DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(),
                    DefaultContext.getGlobalContext().getCurrentPorteIndexProperty(), DefaultContext.getGlobalContext().getModelModeNode());
        return this.indexGateSalvoModificationNode;
    }

    /**
     * Obtient l'écouteur qui cache la barre d'édition TOFD lors d'un changement de salve, de porte ou de mode.
     */
    private final PropertyChangeListener getEditionBarVisibilityListener()
    {
        if (this.editionBarVisibilityListener == null)
        {
            // Shared by the modification node and the model mode node, so a change of salvo, gate
            // or model mode closes TofdTools edition.
            this.editionBarVisibilityListener = new PropertyChangeListener()
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    // Cache la barre d'édition du TOFD si la porte change
                    if (DefaultContext.getGlobalContext().getEditionModeNode().getValue() == EditionMode.TofdTools)
                        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);

                    // Appelle la méthode init() de l'objet de modification
                    if (getIndexGateSalvoModificationNode().getValue())
                        getIndexGateSalvoModificationNode().init();
                }
            };
        }

        return editionBarVisibilityListener;
    }


    public boolean needToDisplaySaveAsPopup()
    {
        // Save As is offered only when inspection editing is enabled, the review page is not
        // showing, and the work changed since it was loaded or the loaded file is a recovery file.
        // Example: unchanged work from a recovery file still asks.
        boolean displaySaveAsPopup = (Boolean) this.getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode()
                .getInspectionActivationNode()
                .getEnabledNode().getValue();

        displaySaveAsPopup &=  !this.getUiRelecturePr().isPresenterShowing() &&
                (this.getUiAccueilPr().getImpactState().isStateDifferent() || DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue() instanceof RecoveryApplicationImpactDataFile);
        return displaySaveAsPopup;
    }

    private void installTrajectoryTypeAutoTrigger()
    {
        // Runs once; later calls leave the existing triggers in place.
        if (this.trajectoryTypeAutoTrigger == null)
        {
            final MotionTrajectoryNode trajectoryNode = this.getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            this.trajectoryTypeAutoTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated()
                {
                    // A null auto flag does nothing; true rewrites the trajectory types, false
                    // only checks the manual types against the coder.
                    final Boolean trajectoryAuto = trajectoryNode.getAutoNode().getValue();
                    if (trajectoryAuto != null)
                    {
                        if (trajectoryAuto)
                        {
                            updateAutoTrajectoryType(trajectoryNode, getCodeurNode(), getContainsTOFDNode());
                        }
                        else if (!checkTrajectoryAxisTypeCompatibiliy(trajectoryNode, getCodeurNode(), getContainsTOFDNode()))
                        {
                            // A manual trajectory that no longer fits the coder puts the motion
                            // state into ENATTENTE. The validator synchro converter keeps
                            // ENATTENTE in place until the motion validator holds.
                            getContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
                        }
                    }
                }
            };
            // Reruns on the auto flag, both coder type nodes and the TOFD presence node.
            this.trajectoryTypeAutoTrigger.addDependencies(trajectoryNode.getAutoNode());
            this.trajectoryTypeAutoTrigger.addDependencies(this.getCodeurNode().getTypeNode());
            this.trajectoryTypeAutoTrigger.addDependencies(this.getCodeurNode().getCodeurMecaNode().getTypeNode());
            this.trajectoryTypeAutoTrigger.addDependencies(this.getContainsTOFDNode());

            // The encoded axes of the trajectory read the inputs of the scanner axes they are made
            // from: the scanning axis the first axis of the scanner, the index axis its second.
            final TrajectoryEncodedAxisNode[] encodedAxisNodes = { trajectoryNode.getFirstAxisNode().getEncodedAxisNode(), trajectoryNode.getSecondAxisNode().getEncodedAxisNode() };
            final AMultiInvalidationTrigger encodedAxisInputTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated()
                {
                    // Copies each scanner axis input into its encoded axis when the axis has a
                    // value, the input is known and the two differ.
                    for (int i = 0; i < encodedAxisNodes.length; i++)
                    {
                        final Integer input = getCodeurNode().getCodeurMecaNode().getAxeNode(i).getInputNode().getValue();
                        if (encodedAxisNodes[i].getValue() != null && input != null && !input.equals(encodedAxisNodes[i].getInputNode().getValue()))
                            encodedAxisNodes[i].getInputNode().setValue(input);
                    }
                }
            };
            // Watching both sides resyncs after either changes; writing only on a difference keeps
            // the copy from re-triggering itself.
            for (int i = 0; i < encodedAxisNodes.length; i++)
                encodedAxisInputTrigger.addDependencies(encodedAxisNodes[i].getInputNode(), this.getCodeurNode().getCodeurMecaNode().getAxeNode(i).getInputNode());
        }
    }

    private IRONode<Boolean> getContainsTOFDNode()
    {
        if (this.containsTOFDNode == null)
        {
            // Built once from the transducer list and reused by the trajectory trigger.
            this.containsTOFDNode = UiTrajectoryTypePr.buildContainsTOFDNode(this.getTransducersNode().getListTransducerNode(), this);
        }
        return this.containsTOFDNode;
    }

    /**
     * Overwrites the trajectory type, the trigger type and both axis types. Only the second axis
     * depends on whether a TOFD probe is present.
     */
    public static void updateAutoTrajectoryType(final MotionTrajectoryNode trajectoryNode, final CodeurNode coderNode,
                                                final IRONode<Boolean> containsTOFDNode)
    {
        final INode<TriggerType> triggerTypeNode = trajectoryNode.getTriggerNode().getTypeNode();
        final INode<TrajectoryAxisType> firstAxisTypeNode = trajectoryNode.getFirstAxisNode().getTypeNode();
        final INode<TrajectoryAxisType> secondAxisTypeNode = trajectoryNode.getSecondAxisNode().getTypeNode();

        // Every type written below comes from CaptureAutoTools for the current coder value.
        final Codeur codeur = coderNode.getValue();
        final boolean containsTOFD = containsTOFDNode.getValue();

        trajectoryNode.getTypeTrajectoryNode().setValue(CaptureAutoTools.getTrajectoryAutoType(codeur));
        triggerTypeNode.setValue(CaptureAutoTools.getTrajectoryAutoTriggerType(codeur));
        firstAxisTypeNode.setValue(CaptureAutoTools.getTrajectoryAutoFirstAxisType(codeur));
        secondAxisTypeNode.setValue(CaptureAutoTools.getTrajectoryAutoSecondAxisType(codeur, containsTOFD));
    }

    /**
     * Time/None is accepted for every coder. Mechanical coders add: TwoAxis Encoded/None, and
     * Encoded/Encoded without TOFD; OneAxis Encoded/None or Encoded/Increment; BrasSinus only
     * Encoded/Encoded; RollScan Encoded/None, and Encoded/Increment without TOFD; Nozzle
     * Encoded/None or Encoded/Encoded. Any other coder type throws. Example: TwoAxis
     * Encoded/Encoded with TOFD gives false.
     */
    public static boolean checkTrajectoryAxisTypeCompatibiliy(final MotionTrajectoryNode trajectoryNode, final CodeurNode coderNode,
                                                              final IRONode<Boolean> containsTOFDNode)
    {
        boolean compatibility = false;

        final TrajectoryAxisType firstAxisType = trajectoryNode.getFirstAxisNode().getTypeNode().getValue();
        final TrajectoryAxisType secondAxisType = trajectoryNode.getSecondAxisNode().getTypeNode().getValue();
        final boolean containsTOFD = containsTOFDNode.getValue();

        switch ((CoderType) coderNode.getTypeNode().getValue())
        {
            case Time:
            {
                compatibility = firstAxisType == TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisType.None;
                break;
            }
            case Mechanic:
            {
                switch ((CoderMecaType) coderNode.getCodeurMecaNode().getTypeNode().getValue())
                {
                    case TwoAxis:
                    {
                        compatibility =
                                (firstAxisType == TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisType.None) ||
                                        (firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.None) ||
                                        ((firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.Encoded) && !containsTOFD);
                        break;
                    }
                    case OneAxis:
                    {
                        compatibility =
                                (firstAxisType == TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisType.None) ||
                                        (firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.None) ||
                                        (firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.Increment);
                        break;
                    }
                    case BrasSinus:
                    {
                        compatibility =
                                (firstAxisType == TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisType.None) ||
                                    (firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.Encoded);
                        break;
                    }
                    case RollScan:
                    {
                        compatibility =
                                (firstAxisType == TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisType.None) ||
                                        (firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.None) ||
                                        ((firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.Increment) && !containsTOFD);
                        break;
                    }
                    case Nozzle:
                    {
                        compatibility = (firstAxisType == TrajectoryAxisType.Time && secondAxisType == TrajectoryAxisType.None) ||
                                (firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.None) ||
                                (firstAxisType == TrajectoryAxisType.Encoded && secondAxisType == TrajectoryAxisType.Encoded);
                        break;
                    }
                    default:
                    {
                        throw new UnsupportedOperationException();
                    }
                }
                break;
            }
            default:
            {
                throw new UnsupportedOperationException();
            }
        }
        return compatibility;
    }

    private AMultiInvalidationTrigger compressionTrigger;

    private AMultiInvalidationTrigger firCoherencyTrigger;

    public AMultiInvalidationTrigger getCompressionFactorTrigger()
    {
        if (compressionTrigger == null)
        {
            // Watches each transducer slot's central frequency and sampling frequency, up to the
            // maximum transducer count.
            compressionTrigger = new AMultiInvalidationTrigger(this)
            {
                {
                    for (int i = 0; i < APresenter.getAppProperties().getCountOfTransducerMax(); i++)
                    {
                        final TransducerNode transducerNode = (TransducerNode) UiImpactPr.this.getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()
                                .getNodeAt(Transducer.class, i);
                        addDependencies(transducerNode.getSondeNode().getFreqCentraleNode());
                        addDependencies(transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode());
                    }
                }

                @Override
                public boolean vetoOnInvalidation()
                {
                    // Vetoed while the Home page is loading an acquisition, so loading does not
                    // recompute the factor.
                    return APresenter.getUiPresenter(UiImpactPr.this.getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class).getLoadingAcquisitionNode().getValue();
                }

                @Override
                protected void invalidated()
                {
                    // Recomputes the compression factor for all transducers with settings vetoed
                    // while the update runs.
                    IApplication.runWithVetoOnSettings(
                            () -> ImpactTools.updateCompressionFactor(UiImpactPr.this.getImpactNode().getValue(),
                                    UiImpactPr.this.getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(),
                                    HardwarePropertiesManager.getRatioCompressionFactor()));
                }
            };
        }

        return compressionTrigger;
    }

    private AMultiInvalidationTrigger getFirCoherencyTrigger()
    {
        if (this.firCoherencyTrigger == null)
        {
            this.firCoherencyTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated() {
                    // Checks the FIR filter of each configured transducer; nothing happens while
                    // the transducer list is null.
                    final Transducers transducers = getTransducersNode().getValue();
                    if (transducers != null)
                    {
                        for (final Transducer trans : transducers.getTransducer()) {
                            AFirPopupPr.checkFirCoherency(trans, trans.getSonde().getFirFilter());
                        }
                    }
                }
            };
            // Reruns on the current transducer's auto-FIR flag and, per slot, on the transducer
            // itself, filter switch, probe configuration, FIR type, central frequency and sampling
            // period.
            this.firCoherencyTrigger.addDependencies(this.getContext().getCurrentTransducerNode().getAutoFirFilterNode());

            for (int transducerIndex = 0; transducerIndex < this.getAppProperties().getCountOfTransducerMax(); transducerIndex++)
            {
                final TransducerNode transducerNode = this.getTransducerNodeAt(transducerIndex);
                this.firCoherencyTrigger.addDependencies(transducerNode);
                this.firCoherencyTrigger.addDependencies(transducerNode.getSondeNode().getFilterOnNode());
                this.firCoherencyTrigger.addDependencies(transducerNode.getSondeNode().getConfigurationSondeNode());
                this.firCoherencyTrigger.addDependencies(transducerNode.getSondeNode().getFirFilterNode().getFirParametersNode().getTypeNode());
                this.firCoherencyTrigger.addDependencies(transducerNode.getSondeNode().getFreqCentraleNode());
                this.firCoherencyTrigger.addDependencies(transducerNode.getReglageHardTransducerNode().getSamplingPeriodeNode());
            }
        }

        return this.firCoherencyTrigger;
    }


     private final PortesNode getPortesNode(final int salvoIdx)
    {
        return getRafaleNodeAt(salvoIdx).getPortesNode();
    }

    private AMultiInvalidationTrigger needSynchroTrigger;

    private AMultiInvalidationTrigger getNeedSynchroTrigger()
    {
        if (this.needSynchroTrigger == null)
        {
            this.needSynchroTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated()
                {
                    // Any change of a gate's synchronization setting updates the synchro gate of
                    // every salvo slot, not only the salvo that changed.
                    for (final int salvoIdx : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
                    {
                        GateTools.updateSynchroGate(UiImpactPr.this.getPortesNode(salvoIdx).getValue());
                    }
                }
            };

            // Watches the synchronization node of every gate slot in every salvo slot. Example: a
            // salvo maximum of 2 and a gate maximum of 4 gives 8 watched nodes.
            for (final int salvoIdx : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
            {
                for (final int gateIdx : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax()))
                {
                    final PorteNode gateNode = (PorteNode) getPortesNode(salvoIdx).getListPorteNode().getNodeAt(Porte.class, gateIdx);
                    this.needSynchroTrigger.addDependencies(gateNode.getSynchronizationNode());
                }
            }
        }

        return this.needSynchroTrigger;
    }
}
