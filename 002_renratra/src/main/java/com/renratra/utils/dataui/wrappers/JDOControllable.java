/*
 * Converts between stored identifiers and persistent objects for another ControllableComponent.
 * fill turns an id or key into a Persistent through the provider and hands it to the wrapped
 * component, while save takes the wrapped component's Persistent and attaches the provider to it.
 * When the constructor gets a null provider, one is fetched from Singleton under
 * "DEFAULT_OBJECT_PROVIDER" on the first fill or save.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.DialogException;

/**
 * Saving/Loading Responsibility: Saving the <i>id</i> or <i>PK</i> of JDO Objects.
 */
public class JDOControllable implements ControllableComponent<Object> {

    protected ProviderInterface<Persistent, Exception> ENTITY_PROVIDER;

    protected Class<? extends Persistent> dataClass;

    protected String[] idFields;

    protected ControllableComponent<Object> controlled;

    public JDOControllable(ProviderInterface<Persistent, Exception> provider, Class<? extends Persistent> dataClass, ControllableComponent<Object> controlled) {
        this(provider, dataClass, null, controlled);
    }

    public JDOControllable(ProviderInterface<Persistent, Exception> provider, Class<? extends Persistent> dataClass, String[] idFields, ControllableComponent<Object> controlled) {
        ENTITY_PROVIDER = provider;
        this.dataClass = dataClass;
        this.idFields = idFields;
        this.controlled = controlled;
    }

    @Override
    public void clear() {
        controlled.clear();
    }

    @Override
    public void fill(Object value) {
        if (ENTITY_PROVIDER == null) {
            ENTITY_PROVIDER = (ProviderInterface<Persistent, Exception>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
        }
        Persistent object;
        try {
            // Null and Persistent values skip loading, so null reaches the wrapped component as
            // fill(null) and a ready object is passed through unchanged.
            if (!(value instanceof Persistent) && value != null) {
                if (idFields != null) {
                    // With idFields set, a single key is wrapped in a one-element array, so
                    // fill(7) with idFields {"id"} loads dataClass with keys {7}.
                    object = ENTITY_PROVIDER.load(dataClass, value instanceof Object[] ? (Object[]) value : new Object[]{value}, idFields);
                } else {
                    object = ENTITY_PROVIDER.load(dataClass, value);
                }
            } else {
                object = (Persistent) value;
            }
            controlled.fill(object);
        } catch (Exception ex) {
            DialogException.showExceptionMessage(ex, "Erro a carregar", true);
            controlled.clear();
        }
    }

    @Override
    public Object save() {
        if (ENTITY_PROVIDER == null) {
            ENTITY_PROVIDER = (ProviderInterface<Persistent, Exception>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
        }
        // The wrapped component must return a Persistent or null; anything else fails this cast.
        Persistent object = (Persistent) controlled.save();
        if (object != null) {
            object.setProvider(ENTITY_PROVIDER);
        }
        return object;
    }

    @Override
    public void setEnabled(boolean enable) {
        controlled.setEnabled(enable);
    }
}
