/*
 * Enables the option bar while at least one item is checked and disables it when the count drops
 * to zero.
 */
package com.velletro.polaris.gameturbo.home.grid2;

class ItemCheckedAdapter implements ItemCheckedListener {
    final HomeFragment owner;

    ItemCheckedAdapter(HomeFragment appGridFragment) {
        owner = appGridFragment;
    }

    @Override
    public void onItemChecked(int checkedCount) {
        owner.setOptionBarEnabled(checkedCount > 0);
    }

}
