package net.elvarex.lyriclequiz.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Simple image and text adapter, modelled on {@link android.widget.ArrayAdapter}.
 *
 * A concrete BaseAdapter that is backed by two lists of data; one is a list of text strings
 * and the other is a list of image resource IDs.
 */
public class SimpleImageTextArrayAdapter extends BaseAdapter {

    public static final String TAG = SimpleImageTextArrayAdapter.class.getSimpleName();

    /**
     * Contains the list of text strings shown by this adapter.
     */
    private List<String> mTextList;

    /**
     * Contains the list of image resource IDs shown by this adapter.
     */
    private List<Integer> mImageList;

    /**
     * The resource indicating what views to inflate to display the content of this
     * array adapter.
     */
    private int mResource;

    /**
     * The resource indicating what views to inflate to display the content of this
     * array adapter in a drop down widget.
     */
    private int mDropDownResource;

    /**
     * {@link #mImageFieldId} is used to find an ImageView inside the inflated views hierarchy.
     * This field must contain the identifier that matches the one defined in the resource file.
     */
    private int mImageFieldId = 0;

    /**
     * {@link #mTextFieldId} is used to find a TextView inside the inflated views hierarchy.
     * This field must contain the identifier that matches the one defined in the resource file.
     */
    private int mTextFieldId = 0;

    /**
     * Indicates whether or not {@link #notifyDataSetChanged()} must be called whenever
     * {@link #mTextList} is modified. This can be used to (temporarily) disable notifications
     * while performing bulk updates on the array. The default is to have notifications enabled.
     */
    private boolean mNotifyOnChange = true;

    /**
     * This context is used for getContext(). The inflater below is obtained from it.
     */
    private Context mContext;

    private LayoutInflater mInflater;

    // The lock used to protect access to mTextList and mImageList.
    private final Object mLock = new Object();

    /**
     * Constructor for <code>SimpleImageTextArrayAdapter</code>. Use this with the {@link #add} methods to build
     * up the array.
     *
     * @param context The current application context.
     * @param resource The resource Id of the base layout.
     */
    public SimpleImageTextArrayAdapter(Context context, int resource, int textViewResId, int imageViewResId) {
        // The adapter starts with empty mutable lists so that add and addAll can grow them.
        init(context, resource, textViewResId, new ArrayList<String>(), imageViewResId, new ArrayList<Integer>());
    }

    /**
     * Constructor for <code>SimpleImageTextArrayAdapter</code>.
     *
     * @param context The current application context.
     * @param resource The resource Id of the base layout.
     * @param textViewResId The resource Id of the text view representing the text string.
     * @param imageViewResId The resource Id of the image view representing the image.
     * @param textStrs The text strings to represent in the ListView.
     * @param imageResIds The image resource IDs to represent in the ListView.
     */
    public SimpleImageTextArrayAdapter(Context context, int resource, int textViewResId,
                                       int imageViewResId,
                                       List<String> textStrs, List<Integer> imageResIds) {
        // Text i is paired with image i, so both lists must be the same size. init keeps these
        // lists as given, so add and addAll need them to be mutable.
        Preconditions.checkArgument(textStrs.size() == imageResIds.size(), "Must be an equal number of text and image objects.");
        init(context, resource, textViewResId, textStrs, imageViewResId, imageResIds);
    }

    /**
     * Constructor for <code>SimpleImageTextArrayAdapter</code>.
     *
     * @param context The current application context.
     * @param resource The resource Id of the base layout.
     * @param textViewResId The resource Id of the text view representing the text string.
     * @param imageViewResId The resource Id of the image view representing the image.
     * @param textStrs The text strings to represent in the ListView.
     * @param imageResIds The image resource IDs to represent in the ListView.
     */
    public SimpleImageTextArrayAdapter(Context context, int resource, int textViewResId,
                                       int imageViewResId,
                                       String[] textStrs, int[] imageResIds) {
        Preconditions.checkArgument(textStrs.length == imageResIds.length, "Must be an equal number of text and image objects.");
        // Arrays.asList and Ints.asList are fixed-size views. On an adapter built this way, add
        // and addAll throw UnsupportedOperationException.
        init(context, resource, textViewResId, Arrays.asList(textStrs), imageViewResId, Ints.asList(imageResIds));
    }

    public static SimpleImageTextArrayAdapter createFromResources(Context context,
                                                                int resource,
                                                                int textArrayResId,
                                                               int textViewResId,
                                                                int imageArrayResId,
                                                               int imageViewResId) {
        final String[] texts = context.getResources().getStringArray(textArrayResId);
        // This fixed-size list is passed straight through, so an adapter from this factory cannot
        // grow its text list.
        final List<String> textStrs = Arrays.asList(texts);

        final TypedArray imgs = context.getResources().obtainTypedArray(imageArrayResId);
        final List<Integer> imageResIds = Lists.newArrayList();
        for (int idx = 0; idx < imgs.length(); ++idx) {
            // An entry that is not a resource reference is stored as -1.
            int resId = imgs.getResourceId(idx, -1);
            imageResIds.add(resId);
        }
        // The ids are copied out first, because a recycled TypedArray must not be read again.
        imgs.recycle(); // release the TypedArray

        // Both array resources must have the same length, or construction fails here.
        Preconditions.checkArgument(textStrs.size() == imageResIds.size(),
                "Must be an equal number of text and image objects.");
        return new SimpleImageTextArrayAdapter(context, resource, textViewResId,
                imageViewResId, textStrs, imageResIds);
    }

    private void init(Context context, int resource,
                      int textViewResId,
                      List<String> textStrs,
                      int imageViewResId,
                      List<Integer> imageResIds) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResource = mDropDownResource = resource;
        mTextList = textStrs;
        mTextFieldId = textViewResId;
        mImageFieldId = imageViewResId;
        mImageList = imageResIds;
    }

    /**
     * Returns the context associated with this array adapter. The context is used
     * to create views from the resource passed to the constructor.
     *
     * @return The Context associated with this adapter.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mTextList.size();
    }

    @Override
    public String getItem(int position) {
        return mTextList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not stable. Every row reports 0.
        return 0;
    }

    /**
     * Returns the first position whose text equals item, or -1 if there is none.
     */
    public int getPosition(String item) {
        return mTextList.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    /**
     * Adds the specified text / image pairing to the adapter.
     *
     * Notifies observers if notify-on-change is enabled.
     *
     * @param textStr The text string to add.
     * @param imageResId The image resource to add.
     */
    public void add(@NonNull String textStr, @DrawableRes int imageResId) {
        synchronized (mLock) {
            // Both lists change inside one lock block, so each text and its image are appended as
            // a pair.
            mImageList.add(imageResId);
            mTextList.add(textStr);
        }
        // Observers are notified after the lock is released.
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Adds the specified text / image pairings to the adapter.
     *
     * Notifies observers if notify-on-change is enabled.
     *
     * @param textStrs The text strings to add.
     * @param imageResIds A list with an image corresponding to each text string.
     */
    public void addAll(Collection<String> textStrs, Collection<Integer> imageResIds) {
        // Sizes are checked before locking, so a mismatch throws before either list changes.
        Preconditions.checkArgument(textStrs.size() == imageResIds.size(), "Must be an equal number of text and image objects.");
        synchronized (mLock) {
            mImageList.addAll(imageResIds);
            mTextList.addAll(textStrs);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any notify turns auto-notify back on. setNotifyOnChange(false) therefore lasts only
        // until the next notifyDataSetChanged call.
        mNotifyOnChange = true;
    }

    /**
     * Control whether methods that change the list ({@link #add},
     * {@link #addAll}) automatically call
     * {@link #notifyDataSetChanged}.  If set to false, caller must
     * manually call notifyDataSetChanged() to have the changes
     * reflected in the attached view.
     *
     * The default is true, and calling notifyDataSetChanged()
     * resets the flag to true.
     *
     * @param notifyOnChange if true, modifications to the list will
     *                       automatically call {@link
     *                       #notifyDataSetChanged}
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        ImageView image;
        TextView text;

        // A recycled view is reused without checking its layout, so drop-down and normal rows are
        // assumed to share the same image and text ids.
        if (convertView == null) {
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        // An id that points to the wrong view type is rethrown as IllegalStateException. An id not
        // found in the layout returns null and fails at the first use below.
        try {
            image = (ImageView) view.findViewById(mImageFieldId);
            text = (TextView) view.findViewById(mTextFieldId);
        } catch (ClassCastException e) {
            Log.e(TAG, "You must supply a resource ID for a TextView and an ImageView.");
            throw new IllegalStateException(
                    "SimpleImageTextArrayAdapter requires a resource ID for a TextView and an ImageView.", e);
        }

        final String item = getItem(position);
        text.setText(item);

        // The image is taken from the same position as the text, which relies on both lists
        // keeping the same length.
        final int resId = mImageList.get(position);
        image.setImageResource(resId);

        return view;
    }

    /**
     * <p>Sets the layout resource to create the drop down views.</p>
     *
     * @param resource the layout resource defining the drop down views
     * @see #getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    public void setDropDownViewResource(int resource) {
        // Until this is set, drop-down views use the base layout given to the constructor.
        this.mDropDownResource = resource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mDropDownResource);
    }
}
