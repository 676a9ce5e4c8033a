package fr.privenex.impact.table.attribut;

import fr.privenex.impact.bart.table.RData;

/**
 * Accessor for line objects of one class: checks the class and casts before calling the typed
 * adapters.
 */
public abstract class ACaptureAttributAccessor<T> implements ICaptureAttributAccessor {

    private final Class<T> lineClass;

    public ACaptureAttributAccessor(Class<T> lineClass) {
        this.lineClass = lineClass;
    }

    @Override
    public boolean accept(Object line) {
        return lineClass.isInstance(line);
    }

    @Override
    public RData getData(Object line, RData cdata) {
        return getDataAdapter(lineClass.cast(line), cdata);
    }

    @Override
    public void setData(Object line, Object value) {
        setDataAdapter(lineClass.cast(line), value);
    }

    protected abstract RData getDataAdapter(T cell, RData cdata);

    protected abstract void setDataAdapter(T cell, Object wdata);
}
