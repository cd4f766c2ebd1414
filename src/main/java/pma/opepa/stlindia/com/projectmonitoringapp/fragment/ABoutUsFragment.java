/*
 * Inflates about_us, shows the app name from the string resources and shows "Version " followed by
 * the versionName that the package manager reports for the app's own package. If that lookup
 * throws NameNotFoundException, the stack trace is printed and the version view keeps its layout
 * text.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pma.opepa.stlindia.com.projectmonitoringapp.R;

/**
 * Shows the app's name and the version name from its package info.
 */
public class ABoutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_us, container, false);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_about_name);
        TextView versionTv = (TextView) view.findViewById(R.id.tv_about_version);
        nameTv.setText(getString(R.string.app_name));
        try {
            // A versionName of "1.2" shows as "Version 1.2"; getActivity() must be attached here,
            // as it is during onCreateView.
            versionTv.setText("Version " + getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }
}
