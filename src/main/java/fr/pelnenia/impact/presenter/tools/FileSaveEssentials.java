package fr.pelnenia.impact.presenter.tools;

/**
 * The file being named with the virtual keyboard (published with "KeyboardFileEditorEnter").
 */
public class FileSaveEssentials {
}
