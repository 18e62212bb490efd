package com.talnodex.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talnodex.application.SOSApplication;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable picture of an image pager. Local paths are loaded as files. When the pager cannot
 * delete, a tap on the picture closes it.
 */
public class ImageDetailFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_DELETABLE = "deletable";

    private String imageUrl;
    private boolean deletable;
    private ImageView imageView;
    ProgressBar progressBar;
    PhotoViewAttacher photoAttacher;

    public static ImageDetailFragment newInstance(String imageUrl, boolean deletable) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putBoolean(ARG_DELETABLE, deletable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        deletable = getArguments() != null && getArguments().getBoolean(ARG_DELETABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        imageView = new ImageView(getActivity());
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        photoAttacher = new PhotoViewAttacher(imageView);
        if (!deletable) {
            photoAttacher.setOnPhotoTapListener(new PhotoTapListener(this));
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String uri = imageUrl;
        if (uri != null && uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        SOSApplication.getGlobalImageLoader().displayImage(uri, imageView, new ImageLoadListener(this));
    }
}
