/*
 * Lets the user pick a transducer file from the transducer library for time calibration, and
 * manage that library (delete, new folder, cut, paste, rename). Each button is tied in install()
 * to an event-bus topic, and each topic has a handler method here. Most handlers delegate to
 * UiChoixBasePr. Renaming is done here with java.io.File on the selected path. On validation,
 * creation metadata is cleared, the sampling period is checked against the equipment's
 * transducers, the nodes are validated, and the chosen transducer then gets a new UUID.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.prepverif.cale.UiChoixTraducteurTemps;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.resources.IResourceBundle;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.UUID;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter associé à l'IHM du traducteur en temps (Impact/Préparation et vérification/Calibration)
 */
@SuppressWarnings("unused")
public class UiChoixTraducteurTempsPr extends UiChoixBasePr<Transducer, TransducerNode> {

    /**
     * Resource bundle
     */
    private static final IResourceBundle RESOURCE_BUNDLE = ResourceService.getDefault().getBundle();

    /**
     * Validator node
     */
    private static IMultiValidatorNode traducteurValidatorNode;

    /**
     * Constructeur.
     *
     * @param uiChoixTraducteurTemps IHM
     */
    public UiChoixTraducteurTempsPr(final IGlobalContext context, final UiChoixTraducteurTemps uiChoixTraducteurTemps) {
        super(context, uiChoixTraducteurTemps);
    }

    /**
     * The handlers here ignore both topic and payload, so any publication of the topic runs them.
     * Each topic string matches one wired in install().
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cancel")
    public final void onChoixTraducteurAnnuler(final String topic, final Object obj) {
        annuler();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate")
    public final void onChoixTraducteurValider(final String topic, final Object obj) {
        //A function that validate the selected file
        valider();
        // This runs after valider(), so the ID lands on the transducer the calibration node holds
        // once validation is done. Each validation draws a new random UUID, even when the same
        // library file is chosen again.
        Transducer trad = getNode().getValue();
        trad.setTransducerID(String.valueOf(UUID.randomUUID()));
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Delete")
    public void onChoixTraducteurSupprimer(final String topic, final Object obj) {
        showDeletePopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Validate")
    public void onChoixTraducteurSupprimerYes(final String topic, final Object obj) {
        deleteFileSelected();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Cancel")
    public void onChoixTraducteurSupprimerNo(final String topic, final Object obj) {
        closeDeletePopup();
    }

    @Override
    public void install() {
        super.install();

        // Each topic string here must equal the topic of one @EventTopicSubscriber method in this
        // class; changing only one side breaks the pairing between button and handler.
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cancel", getComponent().getBtnAnnuler());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate", getComponent().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Delete", getComponent().getBtnDelete());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolder", getComponent().getBtnNewFolder());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cut", getComponent().getBtnCut());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Paste", getComponent().getBtnPaste());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename", getComponent().getBtnRename());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
    }

    @Override
    protected IMultiValidatorNode getPojoValidatorNode() {

        // The node is created lazily on first call and kept in a static field, so every instance
        // of this presenter shares one validator node.
        if (traducteurValidatorNode == null) {
            traducteurValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        }

        return traducteurValidatorNode;
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolder")
    public void onChoixBaseNewFolder(final String topic, final Object obj) {
        putNewFolderPopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Validate")
    public void onChoixBaselNewFolderValider(final String topic, final Object obj) {
        validNewFolder();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Cancel")
    public void onChoixBaseNewFolderAnnuler(final String topic, final Object obj) {
        // Cancel only removes the new-folder popup; no folder is created.
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cut")
    public void onChoixBaseCut(final String topic, final Object obj) {
        cutFile();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Paste")
    public void onChoixBasePaste(final String topic, final Object obj) {
        pasteFile();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename")
    public void onChoixTraducteurTempsRename(final String topic, final Object obj) {
        // get File
        File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
        // Precondition: a file must be selected, and its path must have a parent directory, since
        // getParentFile() would otherwise return null here.
        RenameFilePopup popup = getComponent().getRenameFilePopup();
        popup.setRootPath(file.getParentFile().getAbsolutePath());

        String popupfileName = file.getName();

        // if not a directory remove extension
        String extension = getFileExtension();
        String popupFileExtension = "";
        // Directories keep their full name and an empty extension; only regular files have the
        // extension split off. Example with an extension ".x": "probe.x" shows as "probe" with
        // ".x" beside it, while a file named "probe" keeps its name unchanged.
        if (file.isFile()) {
            popupFileExtension = extension;
            if (popupfileName.endsWith(extension)) {
                popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
            }
        }

        popup.setFileExtension(popupFileExtension);
        popup.setFilename(popupfileName);

        getFrameImpact().putPanel(popup);

    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Validate")
    public void onChoixTraducteurTempsRenameValider(final String topic, final Object obj) {
        RenameFilePopup popup = getComponent().getRenameFilePopup();
        try {
            // get File
            File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

            String fileName = popup.getFileName();

            // populate filename with extension
            String extension = getFileExtension();
            // The extension is added back only when the typed name lacks it, so both "probe" and
            // "probe.x" target "probe.x". Directory names are used exactly as typed, in the same
            // parent folder.
            if (file.isFile()) {
                if (!fileName.endsWith(extension)) {
                    fileName = fileName + extension;
                }
            }
            File targetFile = new File(file.getParentFile(), fileName);

            // rename file
            if (file.renameTo(targetFile)) {
                LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
            } else {
                LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));

            }
        } finally {
            // Because the popup is removed in finally, it closes even if reading the selection or
            // building the target throws.
            getFrameImpact().removePanel(popup);
        }
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Cancel")
    public void onChoixTraducteurTempsRenameAnnuler(final String topic, final Object obj) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    @Override
    protected TransducerNode getNode() {
        // The node is resolved through the global context on every call rather than cached.
        return getContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getTransducerNode();
    }

    @Override
    protected IResourceBundle getResourceBundle() {
        return RESOURCE_BUNDLE;
    }

    @Override
    protected Class<InfoTransducer> getInfoToolClass() {
        return InfoTransducer.class;
    }

    @Override
    protected Class<Transducer> getPojoClass() {
        return Transducer.class;
    }

    @Override
    protected ImageConverterService<Transducer> getImageConverterService() {
        // A new anonymous converter is built per call. Only convertForward is overridden, and it
        // draws the transducer together with the specimen's parametric piece, read at conversion
        // time.
        return new ImageConverterService<Transducer>() {
            @Override
            public Image convertForward(final Transducer value) {
                return ResourceService.getDefault().getTransducerImage(value, UiChoixTraducteurTempsPr.this.getPieceParametrique());
            }
        };
    }

    /**
     * Getter
     */
    private PieceParametrique getPieceParametrique() {
        return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
    }

    @Override
    protected String getFolderName() {
        return "transducer";
    }

    /**
     * Left empty: this view runs no extra model check and no pre-initialisation.
     */
    @Override
    protected void validateModel() {

    }

    @Override
    protected void preInitModel() {

    }

    @Override
    protected String getRepoFolder() {
        return getAppProperties().getTransducerLibraryPath();
    }

    @Override
    protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
        // useFormatDateTime is passed on to the tree node; the material chooser drops this flag.
        return new TransducerTreeNode(rootName, useFormatDateTime);
    }

    @Override
    protected void valider() {
        // Clear creation metadata of the visualized transducer
        getNodeVisualized().getValue().setCreationVersion(null);
        getNodeVisualized().getValue().setCreationDate(null);
        // The device digitizes every transducer at the same sampling period as the equipment's
        UiChoixTraducteurTempsExPr.checkSamplingPeriod(getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getValue(), getNodeVisualized().getValue());
        // ...then validate nodes
        super.valider();

    }

}
