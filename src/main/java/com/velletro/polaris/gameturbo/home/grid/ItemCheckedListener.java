/*
 * Receives the new number of checked packages each time it changes.
 */
package com.velletro.polaris.gameturbo.home.grid;

public interface ItemCheckedListener {

    void onItemChecked(int checkedCount);
}
