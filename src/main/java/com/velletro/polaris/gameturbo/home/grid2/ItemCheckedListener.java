/*
 * Callback that receives the current number of checked items after each change.
 */
package com.velletro.polaris.gameturbo.home.grid2;

public interface ItemCheckedListener {
    void onItemChecked(int checkedCount);
}
