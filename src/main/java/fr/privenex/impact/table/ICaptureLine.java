package fr.privenex.impact.table;

/**
 * A row of a capture table: wraps the line object it shows.
 */
public interface ICaptureLine {

    Object getCaptureLine();
}
