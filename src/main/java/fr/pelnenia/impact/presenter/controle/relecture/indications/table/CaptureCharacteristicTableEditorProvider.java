/*
 * Maps characteristic ids to four editors built in the constructor, and passes table setup, commit
 * notices, type lookups, editability checks and extended actions to the editor for a given id. A
 * boolean feature node is read again at each editability check and each extended action, so
 * switching it takes effect without rebuilding the provider. Unknown ids get the String type, are
 * never editable, and get a do-nothing behaviour. Registration refuses a repeated id, the
 * forbidden String type, and any type another editor already reports.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorAcceptance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorImage;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorNotes;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorTag;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.ICaptureCharaEditor;

import java.util.HashMap;

import javax.swing.JTable;

public class CaptureCharacteristicTableEditorProvider implements ICaptureCharacteristicTableEditorProvider {

	/** Editeurs */
	final HashMap<String, ICaptureCharaEditor> mapCharaEditor = new HashMap<String, ICaptureCharaEditor>();

	/** Accessoire pour editeurs */
	final ICaptureIndicationSelectableAccessor accessor;

	/** Interdiction de ce type*/
	final Class<?> typeForbid = String.class;

	/**
	 * Read on every call, never cached, so its current value always decides editability and
	 * whether actions run.
	 */
	final IRONode<Boolean> featureNode;

	public CaptureCharacteristicTableEditorProvider(final ICaptureIndicationSelectableAccessor accessor, final IRONode<Boolean> featureNode) {
		super();
		this.accessor = accessor;
		this.featureNode = featureNode;

		// Each addCharaEditor call checks only against editors added before it, so two built-in
		// editors sharing an id or a type would make this constructor throw.
		ICaptureCharaEditor editorAcceptance = new CaptureEditorAcceptance(accessor);
		addCharaEditor(editorAcceptance.getIdentifiant(), editorAcceptance);
		ICaptureCharaEditor editorTag = new CaptureEditorTag(accessor);
		addCharaEditor(editorTag.getIdentifiant(), editorTag);
		ICaptureCharaEditor editorNotes = new CaptureEditorNotes(accessor);
		addCharaEditor(editorNotes.getIdentifiant(), editorNotes);
		ICaptureCharaEditor editorImage = new CaptureEditorImage(accessor);
		addCharaEditor(editorImage.getIdentifiant(), editorImage);
	}

	@Override
	public void customizeTable(JTable table, ICaptureTableModel captureTableModel, ICaptureProviderTableColor providerTableColor, ICaptureProviderTableColor providerTableColorHeader,
			ICaptureProviderTableSizing captureProviderTableSizing) {
		// Iteration follows HashMap order, not the order in which editors were registered.
		for (ICaptureCharaEditor editor : mapCharaEditor.values()) {
			editor.customizeTable(table, captureTableModel, providerTableColor, providerTableColorHeader, captureProviderTableSizing);
		}
	}

	@Override
	public void notifyCommit() {
		for (ICaptureCharaEditor editor : mapCharaEditor.values()) {
			editor.notifyCommit();
		}
	}

	@Override
	public Class<?> getTypeCharacteristicFromId(String id) {
		// Unknown ids report String.class, the one type no registered editor may have, so String
		// marks a column with no editor.
		if (mapCharaEditor.containsKey(id)) {
			return mapCharaEditor.get(id).getType();
		}
		return String.class;
	}

	@Override
	public boolean isCellEditableFromId(String id) {

		// The feature check comes first: when it is off, no cell is editable, not even one that a
		// registered editor allows.
		if (!this.featureNode.getValue()) {
			return false;
		}
		if (mapCharaEditor.containsKey(id)) {
			return mapCharaEditor.get(id).isEditable();
		}

		return false;
	}

	@Override
	public boolean isExtendedBehaviour(String id) {
		if (mapCharaEditor.containsKey(id)) {
			return true;
		}
		return false;
	}

	@Override
	public IExtendedBehaviour getExtendedBehaviour(String id) {

		if (mapCharaEditor.containsKey(id)) {
			// A new adapter is made on each call; the feature check happens when an action runs,
			// not here.
			return new ExtendedBehaviourAdapter(mapCharaEditor.get(id).getExtendedBehaviour());
		}
		// An unknown id still gets an adapter around the empty behaviour, so its actions do
		// nothing whether the feature is on or off.
		return new ExtendedBehaviourAdapter(behaviourEmpty);
	}


	public void addCharaEditor(String id, ICaptureCharaEditor charaEditor) {

		// Checks run in order: id clash, then the forbidden type, then a type clash; type
		// comparisons use == on Class objects.
		if (mapCharaEditor.containsKey(id)) {
			throw new RuntimeException("ID unique only");
		}
		if (charaEditor.getType() == typeForbid) {
			throw new RuntimeException("\"Type unique only\"");
		}
		for (final ICaptureCharaEditor editor : mapCharaEditor.values()) {

			// For example, a new editor whose getType returns the same Class as a registered one
			// is refused even under a new id.
			if (editor.getType() == charaEditor.getType()) {
				throw new RuntimeException("Type unique only");
			}
		}
		this.mapCharaEditor.put(id, charaEditor);
	}


	public void removeCharaEditor(String id) {

		// Removing an unknown id does nothing; removing a known one frees both its id and its type
		// for a later add.
		mapCharaEditor.remove(id);
	}


	/** Ne delegue au comportement que si la fonctionnalite est active */
	private class ExtendedBehaviourAdapter implements IExtendedBehaviour {

		final IExtendedBehaviour proxy;

		public ExtendedBehaviourAdapter(IExtendedBehaviour proxy) {
			super();
			this.proxy = proxy;
		}

		@Override
		public void action(int col, int row, final int[] rows) {
			// When the feature is off, the click is dropped silently and the wrapped behaviour is
			// never called.
			if (!featureNode.getValue()) {
				return;
			}
			proxy.action(col, row,rows);
		}

		@Override
		public void actionHeader() {
			if (!featureNode.getValue()) {
				return;
			}
			proxy.actionHeader();
		}
	}

	/**
	 * Do-nothing fallback for ids that have no editor.
	 */
	final IExtendedBehaviour behaviourEmpty = new IExtendedBehaviour() {


		@Override
		public void action(int col, int row,final int[] rows) {
		}
		@Override
		public void actionHeader() {
		}
	};

}
