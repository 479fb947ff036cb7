/*
 * Shows one gallery image. newInstance puts a position and a section into the fragment's
 * arguments. onCreateView maps that pair to a drawable id through WallpaperUtility and decodes it
 * to the width and height kept by SharedPreferenceUtility. The fragment must be created through
 * newInstance, because onCreateView reads both arguments back; Android keeps those arguments when
 * it recreates the fragment.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of WallpaperView: the image at a position of a section, decoded to the screen size that
 * MenuScreen saved. Its layout binds a tap on the image to the activity's clickImage.
 */
public class ImageDetailFragment extends Fragment {
    /**
     * Argument key for the page position; the section is stored under WallpaperUtility's own
     * SECTION key.
     */
    private static final String POSITION = "POSITION";

    public static ImageDetailFragment newInstance(int position, int section) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putInt(WallpaperUtility.SECTION, section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is attached here, because the pager adds the returned view itself; the cast
        // means the layout's root must stay a bare ImageView.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_image_detail, container, false);
        SharedPreferenceUtility spu = new SharedPreferenceUtility(getActivity());
        int imageId = WallpaperUtility.getImageIdBasedonPosition(getArguments().getInt(POSITION),
                getArguments().getInt(WallpaperUtility.SECTION));
        // The decode is sampled to the saved screen size. For example, a 720 x 1280 drawable on a
        // saved 320 x 470 screen comes out 360 x 640, as WallpaperViewTest checks.
        imageView.setImageBitmap(WallpaperUtility.decodeSampledBitmapFromResource(getResources(), imageId,
                spu.getmDeviceWidth(), spu.getmDeviceHeight()));
        return imageView;
    }
}
