/*
 * Shows a single-choice list of remote services by endpoint name, using the item map, adapter and
 * dialog that ItemListDialog holds. The collection constructor fills the list, preselects one row
 * and builds the dialog. After that, addItem and removeItem keep the map of names to endpoint ids
 * and the adapter's rows in step, and setItems replaces both at once.
 */
package net.elvarex.lyriclequiz.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;

import java.util.Collection;

import net.elvarex.common.dto.RemoteService;
import net.elvarex.common.widget.ItemListDialog;

public class RemoteServiceListDialog extends ItemListDialog {

    //~ Constructors //////////////////////////////////////////////////////////////////////////////

    public RemoteServiceListDialog(@NonNull Context context, @NonNull AlertDialog.Builder builder, @Nullable DialogInterface.OnClickListener callback) {
        super(context, builder, callback);
    }

    public RemoteServiceListDialog(@NonNull Context context, @NonNull AlertDialog.Builder builder,
                                   @Nullable DialogInterface.OnClickListener callback,
                                   @NonNull Collection<RemoteService> remoteServices,
                                   int selectedItem) {
        this(context, builder, callback);
        Preconditions.checkNotNull(remoteServices);
        // selectedItem must lie from -1 to size minus 1, where -1 means no row is checked. With
        // three services, 3 fails with IllegalArgumentException, and an empty collection allows
        // only -1.
        Preconditions.checkArgument(selectedItem < remoteServices.size() && selectedItem >= -1);

        // The adapter is filled before it goes to the builder, and the dialog is created last, so
        // the preselected index points at an existing row.
        setItems(remoteServices);
        builder.setSingleChoiceItems(mAdapter, selectedItem, callback);
        mDialog = builder.create();
    }

    //~ Public Methods ////////////////////////////////////////////////////////////////////////////

    public void addItem(@NonNull RemoteService remoteService) {
        // Entries are matched by endpoint name, not id, which is also what removeItem looks up.
        mItemMap.put(remoteService.getEndpointName(), remoteService.getEndpointId());
        mAdapter.add(remoteService.getEndpointName());
    }

    public void removeItem(@NonNull RemoteService remoteService) {
        mItemMap.remove(remoteService.getEndpointName());
        mAdapter.remove(remoteService.getEndpointName());
    }

    public void setItems(@NonNull Collection<RemoteService> remoteServices) {
        // Clearing both first leaves the map and the adapter holding exactly the new services; an
        // empty collection leaves an empty list.
        mItemMap.clear();
        mAdapter.clear();
        for (RemoteService remoteService : remoteServices) {
            addItem(remoteService);
        }
    }
}
