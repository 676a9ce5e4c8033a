/*
 * Lets the user pick a material file from the material library for the specimen, and manage that
 * library (delete, new folder, cut, paste, rename). Buttons are tied in install() to event-bus
 * topics handled by methods here, most of which delegate to UiChoixBaseExPr. Renaming is done here
 * on the selected path with java.io.File. Its context pairs the specimen's material node in the
 * global context with the material node held by UiMateriauPr's context. After validation, the
 * chosen directory and material name are stored in the shared save popup's maps under the material
 * mode. Loaded materials go through CalibrationUtils.initMateriau.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.context.MaterialChoiceContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.MaterialTreeNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiChoixMateriau;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoMateriau;
import fr.pelnenia.impact.presenter.tools.CalibrationUtils;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseExPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.m2m.resources.IResourceBundle;

import java.io.File;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter de UiChoixMateriau
 */
public class UiChoixMateriauPr extends UiChoixBaseExPr<UiChoixMateriau, Materiau, MaterialChoiceContext> {

    /**
     * Resource bundle
     */
    private static final IResourceBundle RESOURCE_BUNDLE = ResourceService.getDefault().getBundle();

    /**
     * Validator node
     */
    private static IMultiValidatorNode materiauValidatorNode;

    /**
     * Constructeur.
     *
     * @param uiChoixMateriau IHM
     */
    public UiChoixMateriauPr(final UiChoixMateriau uiChoixMateriau) {
        super(uiChoixMateriau);
    }

    @Override
    public void install() {
        super.install();

        // Each topic string here must equal the topic of one @EventTopicSubscriber method in this
        // class; changing only one side breaks the pairing.
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cancel", getComponent().getBtnAnnuler());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Validate", getComponent().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Delete", getComponent().getBtnDelete());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolder", getComponent().getBtnNewFolder());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cut", getComponent().getBtnCut());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Paste", getComponent().getBtnPaste());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename", getComponent().getBtnRename());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
    }

    @Override
    protected IMultiValidatorNode getPojoValidatorNode() {

        // The node is created lazily on first call and kept in a static field, so all instances of
        // this presenter share it.
        if (materiauValidatorNode == null) {
            materiauValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        }

        return materiauValidatorNode;
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cancel")
    public void onChoixMateriauAnnuler(final String topic, final Object obj) {
        // As with the other handlers here, topic and payload are ignored, so any publication of
        // the topic runs it.
        annuler();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Validate")
    public void onChoixMateriauValider(final String topic, final Object obj) {
        //A function that validate the selected file
        valider();
        // This runs after valider(). It stores the selected file's directory and the visualized
        // material's IdNom in the shared SaveFileFolderPopup maps, keyed by the MATERIAL mode, and
        // overwrites any earlier entry for that mode.
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.MATERIAL, getFileSelectedNode().getDirNode().getValue());
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.MATERIAL, getVisualizedNode().getValue().getIdNom());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Delete")
    public void onChoixMateriauSupprimer(final String topic, final Object obj) {
        showDeletePopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Validate")
    public void onChoixMateriauSupprimerYes(final String topic, final Object obj) {
        deleteFileSelected();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Cancel")
    public void onChoixMateriauSupprimerNo(final String topic, final Object obj) {
        closeDeletePopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolder")
    public void onChoixBaseNewFolder(final String topic, final Object obj) {
        putNewFolderPopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Validate")
    public void onChoixBaselNewFolderValider(final String topic, final Object obj) {
        validNewFolder();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Cancel")
    public void onChoixBaseNewFolderAnnuler(final String topic, final Object obj) {
        // Cancel only removes the new-folder popup; no folder is created.
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cut")
    public void onChoixMateriauCut(final String topic, final Object obj) {
        cutFile();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Paste")
    public void onChoixMateriauPaste(final String topic, final Object obj) {
        pasteFile();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename")
    public void onChoixMateriauRename(final String topic, final Object obj) {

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
        // Only regular files have the extension split off; directories keep their full name and an
        // empty extension. Example with an extension ".x": "steel.x" shows as "steel", while a
        // folder keeps its name.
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

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Validate")
    public void onChoixMateriauRenameValider(final String topic, final Object obj) {
        RenameFilePopup popup = getComponent().getRenameFilePopup();
        try {
            // get File
            File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

            String fileName = popup.getFileName();

            // populate filename with extension
            String extension = getFileExtension();
            // The extension is added back only when the typed name lacks it, so "steel" and
            // "steel.x" both target "steel.x". The target stays in the same parent folder.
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
            // The popup closes even when an exception is thrown in the try block.
            getFrameImpact().removePanel(popup);
        }
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Cancel")
    public void onChoixMateriauRenameAnnuler(final String topic, final Object obj) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    @Override
    protected IResourceBundle getResourceBundle() {
        return RESOURCE_BUNDLE;
    }

    @Override
    protected Class<InfoMateriau> getInfoToolClass() {
        return InfoMateriau.class;
    }

    @Override
    protected Class<Materiau> getPojoClass() {
        return Materiau.class;
    }

    @Override
    protected ImageConverterService<Materiau> getImageConverterService() {
        // This view shows no image, so the base class must never ask for a converter here; any
        // call fails at runtime.
        throw new UnsupportedOperationException("This view does not contain any image, no image converter should be called.");
    }

    @Override
    protected String getFolderName() {
        return "materiau";
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    protected String getRepoFolder() {
        return getAppProperties().getMaterialLibraryPath();
    }

    @Override
    protected MaterialChoiceContext createContext() {
        // The external node is the specimen's material node in the global context, and the
        // internal node comes from UiMateriauPr's context. The constructor takes them in that
        // order.
        final MateriauNode externalNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
        final MateriauNode internalNode = getPresenter(UiMateriauPr.class).getContext().getPieceParametriqueNode().getMateriauNode();
        return new MaterialChoiceContext(externalNode, internalNode);
    }

    @Override
    protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
        // useFormatDateTime is ignored; the material tree node takes only the root name.
        return new MaterialTreeNode(rootName);
    }

    @Override
    protected Consumer<Materiau> getPostLoadConsumer() {
        // Handed to the base class as the post-load step for a material, so each loaded Materiau
        // goes through CalibrationUtils.initMateriau.
        return CalibrationUtils::initMateriau;
    }
}
