package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr.ChoiceSupport;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr.FileSelectedNode;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.m2m.resources.IResourceBundle;

import java.util.function.Consumer;

/**
 * Library chooser working on its own context X (see UiChoixBasePr for the popup): when X is an
 * IChoiceContext, the item of the file selected is loaded into its choice node (the working copy
 * shown by the screen behind), valider() validates the context and annuler() undoes it.
 *
 * @param <C> the chooser popup
 * @param <T> the library item
 * @param <X> the context of the chooser
 */
public abstract class UiChoixBaseExPr<C extends UiChoixBase, T, X> extends AContextPresenter<C, X> {

	/** Context of a chooser: the node the chosen item is loaded into, validated or undone. */
	public interface IChoiceContext<T> extends IManageContext {
		INode<T> getChoiceNode();
	}

	private ChoiceSupport<T> support;

	public UiChoixBaseExPr(C component) {
		super(component);
	}

	protected abstract IResourceBundle getResourceBundle();

	protected abstract Class<?> getInfoToolClass();

	protected abstract Class<T> getPojoClass();

	protected abstract String getFolderName();

	protected abstract ImageConverterService<T> getImageConverterService();

	protected abstract String getRepoFolder();

	protected abstract AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime);

	protected abstract IMultiValidatorNode getPojoValidatorNode();

	/** Applied to each item loaded from a file (none by default). */
	protected Consumer<T> getPostLoadConsumer() {
		return null;
	}

	@SuppressWarnings("unchecked")
	private ChoiceSupport<T> support() {
		if (support == null) {
			Object context = getContext();
			support = context instanceof IChoiceContext<?>
					? new ChoiceSupport<>(this, getComponent(), getPojoClass(), ((IChoiceContext<T>) context).getChoiceNode())
					: new ChoiceSupport<>(this, getComponent(), getPojoClass());
			support.setPostLoad(getPostLoadConsumer());
		}
		return support;
	}

	@Override
	public void install() {
		super.install();
		support().install(getRepoFolder(), createImpactTreeNode(getRepoFolder(), false), getComponent().isRightImageActivated() ? getImageConverterService() : null, getPojoValidatorNode(), getInfoToolClass());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		support().refresh();
	}

	public FileSelectedNode getFileSelectedNode() {
		return support().fileSelectedNode;
	}

	public INode<T> getVisualizedNode() {
		return support().visualizedNode;
	}

	public String getFileExtension() {
		return ChoiceSupport.EXTENSION;
	}

	protected void valider() {
		if (getContext() instanceof IManageContext) ((IManageContext) getContext()).validate();
		getFrameImpact().removePanel(getComponent());
	}

	protected void annuler() {
		if (getContext() instanceof IManageContext) ((IManageContext) getContext()).undo();
		getFrameImpact().removePanel(getComponent());
	}

	protected void putNewFolderPopup() {
		support().putNewFolderPopup();
	}

	protected void validNewFolder() {
		support().validNewFolder();
	}

	protected void cutFile() {
		support().cutFile();
	}

	protected void pasteFile() {
		support().pasteFile();
	}

	protected void showDeletePopup() {
		support().showDeletePopup();
	}

	protected void deleteFileSelected() {
		support().deleteFileSelected();
	}

	protected void closeDeletePopup() {
		support().closeDeletePopup();
	}
}
