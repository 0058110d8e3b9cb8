/*
 * Builds an empty list first, then picks one of three dialogs from the intent. The abnormal-exit
 * message returns early and leaves the list empty. Otherwise the result extra is parsed into
 * scanItems, and either a no-threat dialog or a threat-count dialog is shown. scanItems is the
 * model the list rows mirror by position, and selectScanItem edits it and redraws through
 * showScanItems.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velletro.polaris.gameturbo.R;

import java.io.File;
import java.util.ArrayList;

import kr.co.zenvenix.vguard2.VGuardManager;
import kr.co.zenvenix.vguard2.VirusScanResult;

/**
 * The scan screen. Started by ScanTask with the engine's result when a scan detected something,
 * it lists the detections; tapping one removes it (an app is uninstalled, a file deleted).
 * Started by GTRealtimeScanningService with the "AbnomalExit" extra, it tells that realtime
 * scanning ended abnormally.
 */
public class ScanActivity extends Activity {
    static final String EXTRA_SCAN_RESULT = "SCANRESULT";

    /**
     * Starts empty, so an intent without the result extra falls through to the no-threat dialog.
     */
    ArrayList<VirusScanResult> scanItems = new ArrayList<VirusScanResult>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vguard_scan);
        setTitle(R.string.sidemenu_vguard);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.vguard_scan_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ScanItemClickListener(this));

        Intent intent = getIntent();
        // Only the presence of the extra matters; any string value takes this path.
        if (intent.getStringExtra("AbnomalExit") != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.sidemenu_vguard)
                    .setMessage(R.string.vguard_scan_abnomalexit_body)
                    .setPositiveButton(R.string.popup_confirm, new FinishScanOnClickListener(this))
                    .show();
            return;
        }

        String result = intent.getStringExtra(EXTRA_SCAN_RESULT);
        if (result != null) {
            // The SDK singleton is created from the application context when none exists yet, so
            // parsing works even when ScanTask has not created it in this process.
            if (VGuardManager.getInstance() == null) {
                VGuardManager.createInstance(getApplicationContext());
            }
            scanItems = VGuardManager.getInstance().Checkup_ResultToList(result);
        }
        showScanItems();

        if (scanItems.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.sidemenu_vguard)
                    .setMessage(R.string.vguard_scan_nothreat_body)
                    .setPositiveButton(R.string.popup_confirm, new FinishScanOnClickListener2(this))
                    .show();
        } else {
            // The count fills the string's placeholder; for example, three detections put 3 into
            // the threat body.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.sidemenu_vguard)
                    .setMessage(getString(R.string.vguard_scan_threat_body, scanItems.size()))
                    .setPositiveButton(R.string.popup_confirm, new NoOpScanOnClickListener(this))
                    .setNegativeButton(R.string.popup_close, new FinishScanOnClickListener3(this))
                    .show();
        }
    }

    /**
     * Rows are rebuilt in scanItems order, one per item as name, newline, path, so a row's
     * position is its index in scanItems.
     */
    private void showScanItems() {
        adapter.clear();
        for (VirusScanResult item : scanItems) {
            adapter.add(item.getVirusName() + "\n" + item.getPath());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An app (type "1") is handed to the system uninstaller; a file (type "0") is deleted and
     * its row removed.
     */
    void selectScanItem(int pos, ArrayList<VirusScanResult> items) {
        VirusScanResult item = items.get(pos);
        if (item.getType().equals("1")) {
            // The row stays after an uninstall request, since the list is only redrawn after a
            // file deletion.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPkgName())));
        } else if (new File(item.getPath()).delete()) {
            items.remove(pos);
            showScanItems();
        }
    }
}
