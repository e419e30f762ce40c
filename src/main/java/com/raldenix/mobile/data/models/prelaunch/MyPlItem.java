package com.raldenix.mobile.data.models.prelaunch;

/**
 * Marker interface with no methods. Implementors share only this type.
 */
public interface MyPlItem {
    /*
        Interface To combine mixed data of PlInstance, ItemPlCategory together.
     */
}
