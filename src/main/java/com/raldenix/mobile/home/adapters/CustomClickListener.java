/*
 * Callback that receives a clicked item of any type together with its position.
 */
package com.raldenix.mobile.home.adapters;

public interface CustomClickListener {

    void cardClicked(Object item, int position);
}
