// Stand-in for the Facebook SDK: ShareButton, a button whose click records and logs the content set on it.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareButton extends Button {

    private static final String TAG = "ShareButton";

    /** Every content shared in this process, oldest first. */
    public static final List<ShareLinkContent> sShared = new ArrayList<ShareLinkContent>();

    private ShareLinkContent mShareContent;

    public ShareButton(Context context) {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Share");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareContent == null) {
                    Log.w(TAG, "Nothing to share");
                    return;
                }
                sShared.add(mShareContent);
                Log.i(TAG, "Shared " + mShareContent);
            }
        });
    }

    public void setShareContent(ShareLinkContent shareContent) {
        mShareContent = shareContent;
    }
}
