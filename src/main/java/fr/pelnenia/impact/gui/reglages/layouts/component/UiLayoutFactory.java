/*
 * Static helpers that build layout previews, optionally registering each one in a button group,
 * and that build view-configuration panels.
 */
package fr.pelnenia.impact.gui.reglages.layouts.component;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

public class UiLayoutFactory
{
    public final static LayoutPreview createLayoutPreview(EnumLayoutConfigurableType table)
    {
        return createLayoutPreview(table , null);
    }
    
    public final static LayoutPreview createLayoutPreview(EnumLayoutConfigurableType table, ImpactButtonGroup group)
    {
        LayoutPreview lp = new LayoutPreview(table);

        // The layout type itself is the group key, so the preview is found in the group by its
        // layout type.
        if (group != null)
            group.addButtonForKey(table, lp);

        return lp;
    }
    
    public final static LayoutViewConfiguration createLayoutViewConfiguration()
    {
        return new LayoutViewConfiguration();
    }    
}
