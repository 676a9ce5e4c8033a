/*
 * Drives the library chooser popup for layouts files. The base chooser presenter supplies
 * browsing, deletion, folders, cut, paste and renaming; this class pairs each button with a topic
 * and routes each topic back to the matching base routine. Validating copies the layouts of the
 * viewed file into the editor's layout list, replacing its content, and points the editor at the
 * first layout. Files are looked up under the layout library path of the application properties,
 * in the folder named Layouts. The editor that receives the layouts is chosen by getEditor, so a
 * subclass can aim at another editor.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.LayoutsTreeNode;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Layouts;
import fr.m2m.resources.IResourceBundle;

/**
 * Presenter of the layouts library chooser of the acquisition layouts editor: validating puts the
 * layouts of the file selected in place of those being edited (the first one selected); the
 * editor's OK or Cancel then keeps or drops them.
 */
public class UiChoixLayoutsPr extends UiChoixBasePr<Layouts, INode<Layouts>> {

	public UiChoixLayoutsPr(IGlobalContext context, UiChoixBase component) {
		super(context, component);
	}

	/** The editor whose layouts are replaced. */
	protected ALayoutsPr<?> getEditor() {
		// valider dereferences the result, so the acquisition editor presenter is expected to
		// exist by the time the user validates.
		return getPresenter(UiLayoutsPr.class);
	}

	@Override
	public void install() {
		// The base install runs first; each addAction then pairs a button with the topic that a
		// subscriber further down handles.
		super.install();
		addAction("Configuration_Display_LoadLayoutPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Configuration_Display_LoadLayoutPopup_Validate", getComponent().getBtnValider());
		addAction("Configuration_Display_LoadLayoutPopup_Delete", getComponent().getBtnDelete());
		// The popups' own buttons get separate topics, so confirming a deletion, a new folder or a
		// rename is a step apart from opening the popup.
		addAction("Configuration_Display_LoadLayoutPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
		addAction("Configuration_Display_LoadLayoutPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
		addAction("Configuration_Display_LoadLayoutPopup_NewFolder", getComponent().getBtnNewFolder());
		addAction("Configuration_Display_LoadLayoutPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnValider());
		addAction("Configuration_Display_LoadLayoutPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnAnnuler());
		addAction("Configuration_Display_LoadLayoutPopup_Cut", getComponent().getBtnCut());
		addAction("Configuration_Display_LoadLayoutPopup_Paste", getComponent().getBtnPaste());
		addAction("Configuration_Display_LoadLayoutPopup_Rename", getComponent().getBtnRename());
		addAction("Configuration_Display_LoadLayoutPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnValider());
		addAction("Configuration_Display_LoadLayoutPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnAnnuler());
	}

	@Override
	protected void valider() {
		ALayoutsPr<?> editor = getEditor();
		ListPropertyNode<Layout> layouts = editor.getContext().getLayoutAcquisitionNode().getLayoutsNode();
		// The list is emptied and refilled in place rather than replaced, so the same list node,
		// and its observers such as the slot buttons of the left default card, see the new
		// layouts.
		layouts.clear();
		// The layouts come from the Layouts value of the chooser's viewed node and are added in
		// their list order.
		layouts.addAll(getNodeVisualized().getValue().getLayouts());
		// Index 0 selects the first loaded layout, because the old index may point past the end of
		// the new list. Example: if layout 4 was being edited and a file of 2 layouts is loaded,
		// the index becomes 0.
		editor.getContext().getCurrentLayoutIndexNode().setValue(0);
		// The panel is closed only after the editor's list and index have been updated, so nothing
		// beyond the editor's in-memory list changes here.
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Cancel")
	public void onCancel(String topic, Object data) {
		// Each handler acts only when the data is this presenter. The analysis chooser subclass
		// listens to the same topic names, so without this check both choosers would react to one
		// button.
		if (data == this) annuler();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Validate")
	public void onValidate(String topic, Object data) {
		if (data == this) valider();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Delete")
	public void onDelete(String topic, Object data) {
		if (data == this) showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_DeletePopup_Validate")
	public void onDeleteValidate(String topic, Object data) {
		if (data == this) deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_DeletePopup_Cancel")
	public void onDeleteCancel(String topic, Object data) {
		if (data == this) closeDeletePopup();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_NewFolder")
	public void onNewFolder(String topic, Object data) {
		if (data == this) putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_NewFolderPopup_Validate")
	public void onNewFolderValidate(String topic, Object data) {
		if (data == this) validNewFolder();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_NewFolderPopup_Cancel")
	public void onNewFolderCancel(String topic, Object data) {
		// Cancelling the new-folder popup, or the rename popup below, removes only that popup; the
		// chooser stays open.
		if (data == this) getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Cut")
	public void onCut(String topic, Object data) {
		if (data == this) cutFile();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Paste")
	public void onPaste(String topic, Object data) {
		if (data == this) pasteFile();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Rename")
	public void onRename(String topic, Object data) {
		if (data == this) putRenamePopup();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Rename_Validate")
	public void onRenameValidate(String topic, Object data) {
		if (data == this) validRename();
	}

	@EventTopicSubscriber(topic = "Configuration_Display_LoadLayoutPopup_Rename_Cancel")
	public void onRenameCancel(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}

	@Override
	protected IResourceBundle getResourceBundle() {
		return ResourceService.getDefault().getBundle();
	}

	@Override
	protected Class<?> getInfoToolClass() {
		// This chooser uses no info tool, image converter or pojo validator, so these hooks return
		// null.
		return null;
	}

	@Override
	protected Class<Layouts> getPojoClass() {
		return Layouts.class;
	}

	/** Unused: valider puts the layouts in the editor. */
	@Override
	protected INode<Layouts> getNode() {
		return null;
	}

	@Override
	protected String getFolderName() {
		return "Layouts";
	}

	@Override
	protected ImageConverterService<Layouts> getImageConverterService() {
		return null;
	}

	@Override
	protected String getRepoFolder() {
		// The library root is read from the application properties each time the base chooser asks
		// for it.
		return getAppProperties().getLayoutLibraryPath();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		// The chooser's tree is built from layouts tree nodes, using the root name and date-time
		// flag passed in by the base.
		return new LayoutsTreeNode(rootName, useFormatDateTime);
	}

	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		return null;
	}

	/**
	 * Left empty because there is no model to check or prepare: valider writes the loaded file
	 * straight into the editor.
	 */
	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
