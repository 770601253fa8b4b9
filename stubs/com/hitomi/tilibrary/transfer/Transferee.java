// Stand-in for the Transferee image viewer (com.hitomi.tilibrary): no registry here serves it.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Full-screen viewer of one source image, loaded through Universal Image Loader, with its index.
 */
public class Transferee {
    private final Context context;
    private TransferConfig config;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        config.getListImageView().clear();
        for (int i = 0; i < config.sourceImageList.size(); i++) {
            View item = config.recyclerView.getLayoutManager().findViewByPosition(i);
            config.getListImageView().add(item == null ? null : item.findViewById(config.imageId));
        }
        return this;
    }

    /**
     * Only the image at nowThumbnailIndex is shown, in a plain full-screen dialog that closes on a
     * tap; the library's viewer instead lets the user page through the whole source list and
     * animates from the thumbnail and back to it.
     */
    public void show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(imageView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        final View progress = config.progressIndicator.attach(root);
        int index = config.nowThumbnailIndex;
        config.indexIndicator.attach(root, index, config.sourceImageList.size());

        ImageView thumbnail = index < config.getListImageView().size() ? config.getListImageView().get(index) : null;
        Drawable loading = thumbnail != null && thumbnail.getDrawable() != null
                ? thumbnail.getDrawable() : context.getResources().getDrawable(config.missPlaceHolder);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageOnFail(config.errorPlaceHolder)
                .build();
        ImageLoader.getInstance().displayImage(config.sourceImageList.get(index), imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progress.setVisibility(View.GONE);
                    }
                });
        dialog.setContentView(root);
        dialog.show();
    }
}
