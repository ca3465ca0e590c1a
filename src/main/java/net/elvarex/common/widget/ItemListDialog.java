package net.elvarex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * A dialog listing item names. Each name maps to a value (for example an endpoint id), which
 * subclasses fill through mItemMap alongside the names in mAdapter.
 */
public class ItemListDialog {

    protected Context mContext;
    protected ArrayAdapter<String> mAdapter;
    protected Map<String, String> mItemMap;
    protected AlertDialog mDialog;

    public ItemListDialog(@NonNull Context context, @NonNull AlertDialog.Builder builder,
                          @Nullable DialogInterface.OnClickListener callback) {
        mContext = context;
        mItemMap = Maps.newHashMap();
        mAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice);

        // Nothing is preselected; a tap on a row goes to the callback with the row's position.
        builder.setSingleChoiceItems(mAdapter, -1, callback);
        mDialog = builder.create();
    }

    /**
     * The value mapped to the name shown at position, or null when the name has no value.
     */
    @Nullable
    public String getItemValue(int position) {
        return mItemMap.get(mAdapter.getItem(position));
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
