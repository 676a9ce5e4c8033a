package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Context of an edition bar that edits one model node in place: entry() keeps a copy of the value,
 * undo() puts it back, validate() keeps the edits. Without node (null), nothing is kept.
 *
 * @param <T> type of the value edited
 */
public class EditionBarContext<T> implements IManageContext {

    /** Copies a value (the model nodes' cloneValue). */
    public interface ICopier<T> {
        T copy(T value);
    }

    private final INode<T> node;
    private final ICopier<T> copier;
    private T saved;
    private boolean modified;

    /**
     * Context over node. Values are copied by the node's cloneValue() when it has one, else by
     * serialization (the model beans are serializable); a value that cannot be copied is not kept
     * (undo then does nothing).
     */
    public static <T> EditionBarContext<T> of(final INode<T> node) {
        return new EditionBarContext<T>(node, new ICopier<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T copy(T value) {
                try {
                    java.lang.reflect.Method clone = node.getClass().getMethod("cloneValue");
                    if (value == node.getValue()) {
                        return (T) clone.invoke(node);
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // no cloneValue: serialization below
                }
                try {
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                        out.writeObject(value);
                    }
                    try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                        return (T) in.readObject();
                    }
                } catch (java.io.IOException | ClassNotFoundException e) {
                    return null;
                }
            }
        });
    }

    /** Context editing nothing: validate and undo do nothing. */
    public static EditionBarContext<Object> none() {
        return new EditionBarContext<Object>(null, null);
    }

    public EditionBarContext(INode<T> node, ICopier<T> copier) {
        this.node = node;
        this.copier = copier;
        if (node != null) {
            node.addListener(observable -> modified = true);
        }
    }

    /** Keeps a copy of the value; called when the bar is shown. */
    public void entry() {
        saved = node == null || node.getValue() == null ? null : copier.copy(node.getValue());
        modified = false;
    }

    /** True when the value was edited since the bar was shown (or last validated or undone). */
    public boolean needRebuild() {
        return modified;
    }

    public IRONode<T> getNode() {
        return node;
    }

    @Override
    public void validate() {
        entry();
    }

    @Override
    public void undo() {
        if (node != null && saved != null) {
            T copy = copier.copy(saved);
            if (copy != null) {
                node.setValue(copy);
            }
        }
        modified = false;
    }
}
