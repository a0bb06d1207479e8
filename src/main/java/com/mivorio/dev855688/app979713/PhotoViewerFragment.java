/*
 * newInstance puts the path, texts and caption flag into the arguments, which survive recreation,
 * but keeps the loader only in a field, which does not. onCreateView fills the texts, registers
 * the photo for the context menu, then asks the loader for the image. A drawable returned at once
 * is set directly; otherwise the callback sets it when loading finishes. setCaptionVisible acts
 * only while the fragment has a view.
 */
package com.mivorio.dev855688.app979713;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. Long pressing the photo opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
    /**
     * Argument keys; each is written in newInstance and read back in onCreateView.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private AssetBitmapLoader loader;

    static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, AssetBitmapLoader loader)
    {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        view.findViewById(R.id.caption).setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        final ImageView photo = view.findViewById(R.id.photo);
        // Registered on the host activity, so the menu's items and its selection handling belong
        // to the activity, not this fragment.
        getActivity().registerForContextMenu(photo);
        // A page restored after recreation has no loader handed to it.
        if (loader == null)
        {
            loader = AssetBitmapLoader.create(getActivity());
        }
        // The callback keeps a reference to this page's ImageView, so a late result still lands on
        // the photo it was asked for.
        BitmapDrawable drawable = loader.load(args.getString(ARG_PATH), new AssetBitmapLoader.LoadCallback()
        {
            @Override
            public void onLoaded(BitmapDrawable bitmapDrawable)
            {
                photo.setImageDrawable(bitmapDrawable);
            }
        });
        // Null means the image is not ready yet and will arrive through onLoaded.
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    void setCaptionVisible(boolean shown, boolean animate)
    {
        // Null before onCreateView or after the view is destroyed; the call is then dropped
        // without effect.
        View view = getView();
        if (view == null)
        {
            return;
        }
        View caption = view.findViewById(R.id.caption);
        caption.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The visibility is already final here; the 300 ms fade only animates from 0 to 1 when
        // showing or from 1 to 0 when hiding.
        if (animate)
        {
            AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            caption.startAnimation(fade);
        }
    }
}
