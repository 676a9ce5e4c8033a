package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.m2m.resources.IResourceBundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.stream.Stream;

import m2m.capture.application.IApplication;

/**
 * Presenter of a library chooser popup (UiChoixBase): the tree shows the library folder
 * (getRepoFolder); the file selected is loaded as a T into the visualized node, its picture is
 * shown; valider() copies it into the node of the application (getNode()). The popup also creates
 * folders, cuts/pastes, renames (subclasses) and deletes library files.
 *
 * @param <T> the library item (wedge, probe...)
 * @param <N> the node of the application that receives the chosen item
 */
public abstract class UiChoixBasePr<T, N extends INode<T>> extends APresenter<UiChoixBase> {
	private ChoiceSupport<T> support;

	public UiChoixBasePr(IGlobalContext context, UiChoixBase component) {
		super(context, component);
	}

	protected abstract IResourceBundle getResourceBundle();

	/** Class of the information sheet of the item (shown beside the tree by the infos part). */
	protected abstract Class<?> getInfoToolClass();

	protected abstract Class<T> getPojoClass();

	/** The node of the application that receives the chosen item. */
	protected abstract N getNode();

	/** Name of the library folder (for the messages). */
	protected abstract String getFolderName();

	protected abstract ImageConverterService<T> getImageConverterService();

	/** Path of the library shown by the tree. */
	protected abstract String getRepoFolder();

	protected abstract AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime);

	/** Validity of the item loaded (the Validate button needs it true). */
	protected abstract IMultiValidatorNode getPojoValidatorNode();

	private ChoiceSupport<T> support() {
		if (support == null) support = new ChoiceSupport<>(this, getComponent(), getPojoClass(), createVisualizedNode());
		return support;
	}

	/** The node the item of the file selected is loaded into (shown by the information sheet). */
	protected INode<T> createVisualizedNode() {
		return NodeFactory.getInstance().createExternalNode(getPojoClass());
	}

	@Override
	public void install() {
		super.install();
		support().install(getRepoFolder(), createImpactTreeNode(getRepoFolder(), false), getImageConverterService(), getPojoValidatorNode(), getInfoToolClass());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		support().refresh();
	}

	public FileSelectedNode getFileSelectedNode() {
		return support().fileSelectedNode;
	}

	/** The item loaded from the file selected (null: none). */
	public INode<T> getNodeVisualized() {
		return support().visualizedNode;
	}

	public String getFileExtension() {
		return ChoiceSupport.EXTENSION;
	}

	/** The item viewed becomes the value of the application node; the popup closes. */
	protected void valider() {
		final T value = getNodeVisualized().getValue();
		if (value != null) IApplication.runWithVetoOnSettings(() -> getNode().setValue(value));
		getFrameImpact().removePanel(getComponent());
	}

	protected void annuler() {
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

	protected void putRenamePopup() {
		support().putRenamePopup();
	}

	protected void validRename() {
		support().validRename();
	}

	/**
	 * The file or folder selected in the tree of a chooser (null: none); getDirNode() gives the
	 * folder that holds it (itself for a folder).
	 */
	public static class FileSelectedNode extends AComputeNode<File> {
		private final ImpactTree tree;
		private final IRONode<String> dirNode;

		FileSelectedNode(ImpactTree tree) {
			super(File.class, tree.getImpactTreeSelectedModel().getSelectedItemsNode());
			this.tree = tree;
			this.dirNode = new AComputeNode<String>(String.class, this) {
				@Override
				protected String computePropertyValue() {
					File f = FileSelectedNode.this.getValue();
					if (f == null) return null;
					return (f.isDirectory() ? f : f.getParentFile()).getAbsolutePath();
				}
			};
		}

		@Override
		protected File computePropertyValue() {
			return tree.getImpactTreeModel().getCurrentSelectedFile();
		}

		public String getFileSelectedName() {
			File f = getValue();
			return f == null ? null : f.getAbsolutePath();
		}

		public IRONode<String> getDirNode() {
			return dirNode;
		}
	}

	/** The chooser behaviour shared by UiChoixBasePr and UiChoixBaseExPr. */
	static final class ChoiceSupport<T> {
		/** Library equipment files are XML files. */
		static final String EXTENSION = ".xml";

		private final APresenterEx<?, ?> presenter;
		private final UiChoixBase component;
		private final Class<T> pojoClass;
		final FileSelectedNode fileSelectedNode;
		final INode<T> visualizedNode;
		private final INode<File> cutFileNode = NodeFactory.getInstance().createExternalNode(File.class);
		private Consumer<T> postLoad;

		ChoiceSupport(APresenterEx<?, ?> presenter, UiChoixBase component, Class<T> pojoClass) {
			this(presenter, component, pojoClass, NodeFactory.getInstance().createExternalNode(pojoClass));
		}

		ChoiceSupport(APresenterEx<?, ?> presenter, UiChoixBase component, Class<T> pojoClass, INode<T> visualizedNode) {
			this.presenter = presenter;
			this.component = component;
			this.pojoClass = pojoClass;
			this.fileSelectedNode = new FileSelectedNode(component.getImpactTree());
			this.visualizedNode = visualizedNode;
		}

		void setPostLoad(Consumer<T> postLoad) {
			this.postLoad = postLoad;
		}

		private IFrameImpact frame() {
			return presenter.getFrameImpact();
		}

		void install(String repoFolder, AImpactTreeNode root, final ImageConverterService<T> imageConverter, final IRONode<Boolean> pojoValidNode, Class<?> infoToolClass) {
			new File(repoFolder).mkdirs();
			component.getImpactTree().getImpactTreeModel().setRoot(root);
			// a file selected is loaded and its picture shown
			presenter.addActivityUpdate(new fr.pelnenia.impact.core.AMultiInvalidationTrigger(presenter) {
				{
					addDependency(fileSelectedNode);
				}

				@Override
				protected void invalidated() {
					T value = load(fileSelectedNode.getValue());
					visualizedNode.setValue(value);
					if (imageConverter != null) component.getImagePanel().setImage(value == null ? null : imageConverter.convertForward(value));
				}
			});
			IRONode<Boolean> selectedNode = new AComputeNode<Boolean>(Boolean.class, fileSelectedNode) {
				@Override
				protected Boolean computePropertyValue() {
					File f = fileSelectedNode.getValue();
					return f != null && !f.equals(component.getImpactTree().getImpactTreeModel().getRepository());
				}
			};
			IRONode<Boolean> validNode = new AComputeNode<Boolean>(Boolean.class, visualizedNode, pojoValidNode) {
				@Override
				protected Boolean computePropertyValue() {
					return visualizedNode.getValue() != null && (pojoValidNode == null || !Boolean.FALSE.equals(pojoValidNode.getValue()));
				}
			};
			IRONode<Boolean> pasteNode = new AComputeNode<Boolean>(Boolean.class, cutFileNode, fileSelectedNode) {
				@Override
				protected Boolean computePropertyValue() {
					return cutFileNode.getValue() != null && fileSelectedNode.getValue() != null;
				}
			};
			presenter.addGuiConstraint(component.getBtnValider(), GuiConstraintType.Enabled, validNode);
			presenter.addGuiConstraint(component.getBtnDelete(), GuiConstraintType.Enabled, selectedNode);
			presenter.addGuiConstraint(component.getBtnCut(), GuiConstraintType.Enabled, selectedNode);
			presenter.addGuiConstraint(component.getBtnRename(), GuiConstraintType.Enabled, selectedNode);
			presenter.addGuiConstraint(component.getBtnPaste(), GuiConstraintType.Enabled, pasteNode);
			// The information sheet of the item viewed.
			if (infoToolClass != null) {
				presenter.addSynchro(fr.pelnenia.impact.presenter.infos.InfoFactory.createInfoSynchro(presenter, infoToolClass, visualizedNode, component.getEditorPane()));
			}
		}

		private T load(File file) {
			if (file == null || !file.isFile()) return null;
			try {
				IFacade facade = APresenterEx.getFacade();
				T value = facade.load(pojoClass, file);
				if (value != null && postLoad != null) postLoad.accept(value);
				return value;
			} catch (IOException | RuntimeException e) {
				LogSettings.printLn(String.format("Cannot load %s: %s", file, e));
				return null;
			}
		}

		void refresh() {
			component.getImpactTree().getImpactTreeModel().refreshModel();
			fileSelectedNode.invalidate();
		}

		void putNewFolderPopup() {
			NewFolderPopup popup = component.getNewFolderPopup();
			String dir = fileSelectedNode.getDirNode().getValue();
			popup.setRootPath(dir != null ? dir : component.getImpactTree().getImpactTreeModel().getRepository().getAbsolutePath());
			popup.setFilename("");
			frame().putPanel(popup);
		}

		void validNewFolder() {
			NewFolderPopup popup = component.getNewFolderPopup();
			String name = popup.getFileName();
			if (name != null && !name.trim().isEmpty()) {
				File folder = new File(popup.getRootPath(), name.trim());
				if (!folder.mkdirs()) LogSettings.printLn(String.format("Failed to create folder %s", folder));
				refresh();
			}
			frame().removePanel(popup);
		}

		void cutFile() {
			cutFileNode.setValue(fileSelectedNode.getValue());
		}

		/** The file cut is moved into the folder selected. */
		void pasteFile() {
			File source = cutFileNode.getValue();
			String dir = fileSelectedNode.getDirNode().getValue();
			if (source == null || dir == null) return;
			File target = new File(dir, source.getName());
			try {
				if (!target.equals(source)) Files.move(source.toPath(), target.toPath());
				cutFileNode.setValue(null);
			} catch (IOException e) {
				LogSettings.printLn(String.format("Failed to move %s to %s: %s", source, target, e));
			}
			refresh();
		}

		void showDeletePopup() {
			component.getDeleteFilePopup().setMessage(component.getDeleteFilePopupMessage());
			frame().putPanel(component.getDeleteFilePopup());
		}

		/** The file or folder selected is deleted (a folder with its content). */
		void deleteFileSelected() {
			File file = fileSelectedNode.getValue();
			if (file != null && file.exists()) {
				try (Stream<Path> walk = Files.walk(file.toPath())) {
					walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				} catch (IOException e) {
					LogSettings.printLn(String.format("Failed to delete %s: %s", file, e));
				}
				if (file.equals(cutFileNode.getValue())) cutFileNode.setValue(null);
				refresh();
			}
			closeDeletePopup();
		}

		void closeDeletePopup() {
			frame().removePanel(component.getDeleteFilePopup());
		}

		/** The rename popup shows the name of the file selected (without the library extension). */
		void putRenamePopup() {
			File file = fileSelectedNode.getValue();
			if (file == null) return;
			RenameFilePopup popup = component.getRenameFilePopup();
			popup.setRootPath(file.getParentFile().getAbsolutePath());
			String name = file.getName();
			boolean withExtension = file.isFile() && name.endsWith(EXTENSION);
			popup.setFileExtension(file.isFile() ? EXTENSION : "");
			popup.setFilename(withExtension ? name.substring(0, name.length() - EXTENSION.length()) : name);
			frame().putPanel(popup);
		}

		/** The file selected takes the name typed (a file keeps the library extension). */
		void validRename() {
			RenameFilePopup popup = component.getRenameFilePopup();
			File file = fileSelectedNode.getValue();
			String name = popup.getFileName();
			if (file != null && name != null && !name.trim().isEmpty()) {
				File target = new File(file.getParentFile(), file.isFile() && !name.endsWith(EXTENSION) ? name + EXTENSION : name);
				if (!file.renameTo(target)) LogSettings.printLn(String.format("Failed to rename file %s to %s", file, target));
				refresh();
			}
			frame().removePanel(popup);
		}
	}
}
