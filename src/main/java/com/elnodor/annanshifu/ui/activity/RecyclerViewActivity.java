/*
 * Shows image URIs passed in the intent as a three-column grid and opens a Transferee full-screen
 * viewer at the tapped cell. start stores the title and list as extras, and setContentView reads
 * them into sourceImageList. initData needs rvImages from initViews and that list, and it passes
 * the list to both the TransferConfig and the grid adapter. Each cell is loaded through Universal
 * Image Loader, and it becomes tappable only after its load completes. A cell whose load fails is
 * dropped through removeItem, which edits sourceImageList and the viewer's image-view list before
 * notifying the adapter.
 */
package com.elnodor.annanshifu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnodor.annanshifu.R;
import com.elnodor.annanshifu.common.BaseActivity;
import com.elnodor.annanshifu.ui.view.GridDividerItemDecoration;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewActivity extends BaseActivity {
    private RecyclerView rvImages;
    /**
     * The list is cast to ArrayList for the extra, so callers must pass an ArrayList; any other
     * List type throws ClassCastException.
     */
    public static void start(Activity activity, List<String> imageList, String title) {
        Intent intent = new Intent(activity, RecyclerViewActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
        activity.startActivity(intent);
    }

    protected Transferee transferee;
    protected TransferConfig config;
    protected DisplayImageOptions options;
    private NineGridAdapter gridAdapter;
    protected List<String> sourceImageList;
    private GridLayoutManager glm;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recycler_view);
        super.setStatusBarTintColor();
        Intent intent = getIntent();
        if (intent != null) {
            if (sourceImageList == null) {
                sourceImageList = new ArrayList<>();
            } else {
                sourceImageList.clear();
            }
            // Replaces any earlier list with the intent's; getStringArrayListExtra yields null
            // when the extra is absent.
            sourceImageList = intent.getStringArrayListExtra("imageList");
            String title = intent.getStringExtra("title");
            // A missing or empty title falls back to a default.
            if (TextUtils.isEmpty(title)) {
                title = "图片";
            }
            initTitle(title);
        }
    }

    @Override
    public void initViews() {
         // Three spans; NineGridAdapter reads this manager's width and span count to size each
         // row.
         glm = new GridLayoutManager(this, 3);
        rvImages = findViewById(R.id.rv_images);
        rvImages.setLayoutManager(glm);
        rvImages.addItemDecoration(new GridDividerItemDecoration(20, getResources().getColor(R.color.title_text_color)));
    }

    @Override
    public void initListeners() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_empty_photo) // 设置图片下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        transferee = Transferee.getDefault(this);
        // ImageLoader is a singleton that must be initialized before convert calls displayImage,
        // here with the default configuration.
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(this));


    }


    @Override
    public void initData() {
        // The config is built once and reused on every tap; bindTransferee only changes its
        // thumbnail index before showing it.
        config = TransferConfig.build()
                .setSourceImageList(sourceImageList)
                .setMissPlaceHolder(R.mipmap.ic_empty_photo)
                .setErrorPlaceHolder(R.mipmap.ic_empty_photo)
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setRecyclerView(rvImages)
                .setImageId(R.id.image_view)
                .create();
        gridAdapter = new NineGridAdapter(glm);
        rvImages.setAdapter(gridAdapter);

    }

    /**
     * position is captured when the listener is set, so tapping cell 2 opens the viewer at the
     * third URI.
     */
    private void bindTransferee(ImageView imageView, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.setNowThumbnailIndex(position);
                transferee.apply(config).show();
            }
        });
    }
    /**
     * With five images, a failure at index 1 leaves four URIs, and notifyItemRangeChanged(1, 4)
     * rebinds cells from index 1 on so their captured positions shift down by one.
     */
    public void removeItem (final int index, final ImageView iv, String uri) {
        if (sourceImageList != null && sourceImageList.contains(uri)) {
            sourceImageList.remove(uri);
        }
        if (config != null && iv != null) {
            config.getListImageView().remove(iv);
        }
        gridAdapter.notifyItemRemoved(index);
        gridAdapter.notifyItemRangeChanged(index, sourceImageList.size());
    }
    private class NineGridAdapter extends CommonAdapter<String> {
        GridLayoutManager glm;
        public NineGridAdapter(GridLayoutManager glm) {
            super(RecyclerViewActivity.this, R.layout.item_image, sourceImageList);
            this.glm = glm;
        }

        @Override
        protected void convert(ViewHolder viewHolder, String item, final int position) {
            final ImageView imageView = viewHolder.getView(R.id.image_view);
            ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
            // Row height follows column width minus the left padding; for example, a 1080px grid
            // with 3 spans and 10px padding gives 1080 / 3 - 10 = 350px.
            params.height = glm.getWidth() / glm.getSpanCount() - viewHolder.itemView.getPaddingLeft();
            ImageLoader.getInstance().displayImage(item, imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Clearing the listener while loading keeps a recycled cell from opening the
                    // viewer for an image that has not arrived.
                    imageView.setOnClickListener(null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setOnClickListener(null);
                    // A failed image is removed from the grid rather than left showing the
                    // placeholder.
                    removeItem(position, (ImageView) view, imageUri);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a fully loaded image gets a click listener that opens the viewer.
                    bindTransferee(imageView, position);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    imageView.setOnClickListener(null);
                }
            });
        }
    }
}
