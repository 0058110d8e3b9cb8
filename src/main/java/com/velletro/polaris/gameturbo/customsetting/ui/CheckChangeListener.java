/*
 * Keeps each item's selection flag in step with its row checkbox, and enables the delete button
 * only while at least one setting is selected.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CustomSettingAdapter adapter;

    CheckChangeListener(CustomSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getView sets this tag each time it binds a row, so a recycled row reports the
                // position it shows now.
                int getPosition = (Integer) buttonView.getTag();
                this.adapter.mListItems.get(getPosition).setSelected(buttonView.isChecked());
                int count = 0;
                // Recounts every item instead of tracking a delta. Items whose flag is null count
                // as unselected.
                for (int i = 0; this.adapter.mListItems.size() > i; i++) {
                    if (this.adapter.mListItems.get(i).isSelected() != null && this.adapter.mListItems.get(i).isSelected()) {
                        count++;
                    }
                }
                if (count > 0) {
                    this.adapter.fragment.deleteButton.setEnabled(true);
                } else {
                    this.adapter.fragment.deleteButton.setEnabled(false);
                }
            }
}
