/*
 * Page whose layout, title array and mode codes arrive as arguments, so one class serves both the
 * engagement and the posts tab. onCreateView adds one button per mode to the layout's root. A tap
 * starts ActivityMedia with that mode in the WHAT extra.
 */
package com.rentavo.analyzer.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.rentavo.analyzer.account.activity.ActivityMedia;

/**
 * A page with one button per list that ActivityMedia shows; a tap opens that list.
 */
public class ModesFragment extends Fragment {

    /**
     * The values go into the arguments Bundle, so a fragment the system recreates gets the same
     * page.
     */
    public static ModesFragment newInstance(int layout, int titles, int[] modes) {
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        args.putInt("titles", titles);
        args.putIntArray("modes", modes);
        ModesFragment fragment = new ModesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, getArguments().getInt("layout"), container, false);
        // The layout's root must be a ViewGroup, since the buttons are added to it.
        ViewGroup root = (ViewGroup) binding.getRoot();
        String[] titles = getResources().getStringArray(getArguments().getInt("titles"));
        int[] modes = getArguments().getIntArray("modes");
        for (int i = 0; i < modes.length; i++) {
            final int mode = modes[i];
            Button button = new Button(getContext());
            // titles must have at least modes.length entries, in the same order as modes.
            button.setText(titles[i]);
            button.setOnClickListener(v -> startActivity(new Intent(getContext(), ActivityMedia.class).putExtra("WHAT", mode)));
            root.addView(button);
        }
        return root;
    }
}
