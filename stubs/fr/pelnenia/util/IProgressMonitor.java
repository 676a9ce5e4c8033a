// Stand-in for the utility library (fr.pelnenia.util): receives the progress of a long task.
package fr.pelnenia.util;

public interface IProgressMonitor {
}
