/*
 * Shows the help screen: links to the privacy, support and terms pages, each opened in an outside
 * viewer app, and the app's version name read from the package manager. It supplies no list
 * fragment, detail fragment or detail activity.
 */
package net.elvarex.lyriclequiz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.elvarex.lyriclequiz.R;

public class HelpMasterFragment extends AbstractMasterFragment {
    /**
     * Key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    @Bind(R.id.help_version)
    TextView mVersion;

    @OnClick(R.id.help_privacy)
    void onPrivacyClick(View view) {
        launch("http://www.songquiz.example/privacy.html");
    }

    @OnClick(R.id.help_support)
    void onSupportClick(View view) {
        launch("http://www.songquiz.example/support.html");

    }

    @OnClick(R.id.help_terms)
    void onTermsClick(View view) {
        launch("http://www.songquiz.example/terms.html");
    }

    /**
     * Opens the URL with an ACTION_VIEW intent and leaves the choice of app to the system;
     * startActivity throws ActivityNotFoundException if no installed app can view it.
     */
    private void launch(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_master, container, false);
        ButterKnife.bind(this, view);

        try {
            // Looks up this app's own package; its versionName is then filled into the
            // app_version_format string.
            PackageInfo pkgInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);

            mVersion.setText(getString(R.string.app_version_format, pkgInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the error is only printed and the version view keeps whatever
            // text the layout gave it.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Null here and in the next two overrides: the help section has no list, detail fragment or
     * detail activity.
     */
    @Override
    protected Fragment createListFragment() {
        return null;
    }

    @Override
    protected Fragment createDetailFragment() {
        return null;
    }

    @Override
    protected Class<? extends Activity> getDetailActivityClass() {
        return null;
    }

    /**
     * Factory method used to return a new instance of the fragment for the given
     * section number
     */
    public static HelpMasterFragment newInstance(int sectionNumber) {
        HelpMasterFragment fragment = new HelpMasterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
