/*
 * Popup with a two-row spinner for applying or cancelling protection. ProtectSpinnerAdapter draws
 * the rows. On each selection ProtectSpinnerListener stores the position in selectedPosition,
 * writes the choice as a boolean extra into the popup's intent and hands that intent back through
 * setIntentOnPopupItemClick.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;

import java.util.ArrayList;

public class ProtectPopup extends AppIconPopup
{

    TextView bodyText;
    /**
     * Written only by ProtectSpinnerListener: 0 means apply, 1 means cancel.
     */
    int selectedPosition;
    ProtectSpinnerAdapter adapter;
    /**
     * Package and class prefix keep the keys distinct, e.g.
     * "com.velletro.polaris.gameturbo.common.ui.popup.ProtectPopup.PROTECT".
     */
    private final static String keyPrefix = ProtectPopup.class.getPackage().getName() + "." + ProtectPopup.class.getSimpleName() + ".";
    /**
     * Boolean extra: true for row 0 (apply), false for row 1 (cancel).
     */
    public final static String BUNDLE_INTENT_BOOL_PROTECT = keyPrefix + "PROTECT";


    public ProtectPopup(Context context, Intent intent){
        // The default body layout must provide TV_Popup_Body and the SP_Popup_Setting_List spinner
        // that the other constructor looks up.
        this(context, R.layout.popup_body_spinner, intent);
    }

    public ProtectPopup(Context context, int popupBodyLayoutId, Intent intent){
        super(context, intent);
        ViewGroup body = addContentLayout(popupBodyLayoutId);
        bodyText = (TextView)body.findViewById(R.id.TV_Popup_Body);
        // Row order is the contract with ProtectSpinnerListener: index 0 apply, index 1 cancel.
        ArrayList<String> strings = new ArrayList<String>();
        Resources res = context.getResources();
        strings.add(res.getString(R.string.popup_protect_apply));
        strings.add(res.getString(R.string.popup_protect_cancel));
        adapter = new ProtectSpinnerAdapter(this, getContext(), R.layout.spinner_row, strings);

        final Spinner spinner = (Spinner) findViewById(R.id.SP_Popup_Setting_List);
        spinner.setAdapter(adapter);
        // Starts on the apply row.
        spinner.setSelection(0);

        spinner.setOnItemSelectedListener(new ProtectSpinnerListener(this));
    }

    @Override
    public void setOnPopupItemClickListener(OnPopupItemClickListener onPopupItemClickListener) {
        this.itemClickListener = onPopupItemClickListener;
    }

    public int getSelectedPossition() {
        return selectedPosition;
    }

    /**
     * Does nothing when the body layout has no TV_Popup_Body view.
     */
    public void setbody(int resId) {
        if (bodyText != null) {
            bodyText.setText(resId);
        }
    }
}
