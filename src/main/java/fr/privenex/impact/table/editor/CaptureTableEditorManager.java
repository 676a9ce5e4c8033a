/*
 * Keeps one ICaptureTableEditorBuilder per attribute identifier and dispatches type and
 * editability lookups, table customization and commits to them. build wraps each editor in a
 * CaptureTableEditorBuilder, while buildDefault has no entries, so every lookup returns its
 * fallback. Identifiers must be unique. An unknown identifier reads as type String and not
 * editable, and gets a no-op behaviour.
 */
package fr.privenex.impact.table.editor;

import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;

public class CaptureTableEditorManager implements ICaptureTableEditorManager {

  public static ICaptureTableEditorManager buildDefault() {
    return new CaptureTableEditorManager(new ArrayList<ICaptureTableEditorBuilder>());
  }

  public static ICaptureTableEditorManager build(List<ICaptureTableEditor> editors) {
    List<ICaptureTableEditorBuilder> builders = new ArrayList<ICaptureTableEditorBuilder>();
    for (ICaptureTableEditor editor : editors) {
      builders.add(new CaptureTableEditorBuilder(editor));
    }
    return new CaptureTableEditorManager(builders);
  }

  /**
   * HashMap, so customizeTable and notifyCommit visit builders in hash order rather than list
   * order.
   */
  private final HashMap<String, ICaptureTableEditorBuilder> mapAttributsEditor = new HashMap<>();

  public CaptureTableEditorManager(List<ICaptureTableEditorBuilder> editors) {
    for (ICaptureTableEditorBuilder editor : editors) {
      addInternalEditor(editor.getIdentifiant(), editor);
    }
  }

  private void addInternalEditor(String id, ICaptureTableEditorBuilder attributEditor) {
    // Two editors with the same identifier make the constructor throw on the second one, so no
    // manager is created.
    if (mapAttributsEditor.containsKey(id)) {
      throw new RuntimeException("ID unique only");
    }
    mapAttributsEditor.put(id, attributEditor);
  }

  @Override
  public Class<?> getTypeAttributFromId(String id) {
    if (mapAttributsEditor.containsKey(id)) {
      return mapAttributsEditor.get(id).getType();
    }
    // An unregistered identifier is treated as a plain String column.
    return String.class;
  }

  @Override
  public void customizeTable(JTable table, ICaptureTableContext tableContext,
      ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
      ICaptureTableSizingProvider tableProviderSizing) {
    // Each builder installs its components on its own column, so visiting order does not change
    // the result unless two identifiers map to the same column.
    for (ICaptureTableEditorBuilder builder : mapAttributsEditor.values()) {
      builder.customizeTable(table, tableContext, tableColorProvider, tableHeaderColorProvider,
          tableProviderSizing);
    }
  }

  @Override
  public boolean isTableExtendedBehaviour(String id) {
    // True for every registered identifier, even one whose actions do nothing.
    if (mapAttributsEditor.containsKey(id)) {
      return true;
    }
    return false;
  }

  @Override
  public ICaptureTableExtendedBehaviour getTableExtendedBehaviour(String id) {
    if (mapAttributsEditor.containsKey(id)) {
      return mapAttributsEditor.get(id).getTableExtendedBehaviour();
    }
    // The shared no-op behaviour spares callers a null check for unknown identifiers.
    return behaviourEmpty;
  }

  @Override
  public boolean isAttributEditableFromId(String id) {
    if (mapAttributsEditor.containsKey(id)) {
      return mapAttributsEditor.get(id).isEditable();
    }
    return false;
  }

  @Override
  public void notifyCommit() {
    // Ends any edit in progress in every managed column, for example before the data is saved.
    for (ICaptureTableEditorBuilder editor : mapAttributsEditor.values()) {
      editor.notifyCommit();
    }
  }

  /**
   * A single instance shared by every lookup miss; both methods ignore their arguments.
   */
  final ICaptureTableExtendedBehaviour behaviourEmpty = new ICaptureTableExtendedBehaviour() {

    @Override
    public void action(ICaptureTableContext context, int col, int row, int[] rows) {
    }

    @Override
    public void actionHeader(ICaptureTableContext context) {
    }
  };

}
