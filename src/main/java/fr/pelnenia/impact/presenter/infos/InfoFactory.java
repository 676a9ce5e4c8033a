package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.IActivity;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;

import java.lang.reflect.Constructor;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

/**
 * Creates the summaries of this package (their constructors are hidden): the summary of the given
 * class over node, shown in componentOwner, with its dependencies registered (listen).
 */
public final class InfoFactory {

    private InfoFactory() {
    }

    public static <M extends INode<? extends P>, P extends Pojo, T extends AInfoTool<M, P>> T createInfo(
            IActivity activity, Class<T> infoClass, M node, JComponent componentOwner) {
        for (Constructor<?> ctor : infoClass.getDeclaredConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            if (types.length == 3 && types[0].isInstance(activity) && (node == null || types[1].isInstance(node))
                    && types[2].isInstance(componentOwner)) {
                try {
                    ctor.setAccessible(true);
                    T info = infoClass.cast(ctor.newInstance(activity, node, componentOwner));
                    info.listen();
                    return info;
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + infoClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("No constructor (IActivity, node, JComponent) in " + infoClass.getName());
    }

    /**
     * The summary of class infoClass over node shown in pane (the synchro keeps the pane's text up
     * to date while it is bound); for screens that know the summary class only at run time, such
     * as the library choosers (UiChoixBasePr.getInfoToolClass()).
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static ASynchro<?, ?, ?, ?> createInfoSynchro(IActivity activity, Class<?> infoClass, INode<?> node, JEditorPane pane) {
        AInfoTool<?, ?> info = (AInfoTool<?, ?>) createInfo(activity, (Class) infoClass, (INode) node, pane);
        return new SynchroInfoPanel<AInfoTool<?, ?>>(info, pane);
    }
}
