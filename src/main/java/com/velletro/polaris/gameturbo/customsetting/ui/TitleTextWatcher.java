/*
 * Watches the title field on the edit screen. It shows the clear button while the field has text
 * and warns when a new setting's title already exists. When the field is empty, it sets as hint
 * the first numbered default title that is not used yet.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;

class TitleTextWatcher implements TextWatcher {
    final CustomSettingEditFragment fragment;

    TitleTextWatcher(CustomSettingEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (this.fragment.titleEdit.getText().length() > 0) {
                    this.fragment.clearButton.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.clearButton.setVisibility(View.INVISIBLE);
                }
            }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

    @Override
    public void afterTextChanged(Editable s) {
                String title = this.fragment.titleEdit.getText().toString();
                int counter = 1;
                // The duplicate warning applies only while itemPosition is below zero, and it
                // repeats after every edit while the text matches a stored title. Duration 0 is
                // Toast.LENGTH_SHORT.
                if (this.fragment.itemPosition < 0 && this.fragment.countSettingsWithTitle(title) != 0) {
                    Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.setting_list_title_check), 0).show();
                }
                if (title.equals("")) {
                    // suggest the first default title that is not used yet as hint
                    this.fragment.needsTitle = true;
                    // Appends 1, 2, 3 and so on to the default title until countSettingsWithTitle
                    // finds none. If the titles ending in 1 and 2 are taken, the hint ends in 3.
                    // needsTitle is the loop flag, kept on the fragment.
                    while (this.fragment.needsTitle) {
                        this.fragment.suggestedTitle = new StringBuilder(String.valueOf(this.fragment.getString(R.string.setting_list_title))).append(counter).toString();
                        if (this.fragment.countSettingsWithTitle(this.fragment.suggestedTitle) == 0) {
                            this.fragment.titleEdit.setHint(this.fragment.suggestedTitle);
                            this.fragment.needsTitle = false;
                        } else {
                            counter++;
                        }
                    }
                }
            }
}
