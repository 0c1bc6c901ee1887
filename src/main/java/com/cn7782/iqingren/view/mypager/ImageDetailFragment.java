/*
 * One pager page. newInstance keeps the image address in the arguments bundle, onCreateView
 * inflates a layout whose root is the ImageView, and onActivityCreated asks the hosting
 * AlbumPhotoViewActivity's ImageFetcher to load the address into it. Hosted by any other activity,
 * the page stays empty.
 */
package com.cn7782.iqingren.view.mypager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

/** 一页相片，经 AlbumPhotoViewActivity 的 ImageFetcher 取图 */
public class ImageDetailFragment extends Fragment {
    private ImageView imageView;

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // Arguments, unlike a field, are restored when the system recreates the fragment.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of image_detail_fragment to be an ImageView.
        imageView = (ImageView) inflater.inflate(R.layout.image_detail_fragment, container, false);
        return imageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here, when both the activity and imageView exist.
        if (getActivity() instanceof AlbumPhotoViewActivity) {
            ((AlbumPhotoViewActivity) getActivity()).getImageFetcher().loadImage(getArguments().getString("url"), imageView);
        }
    }
}
