// Stand-in for the Transferee image viewer (com.hitomi.tilibrary): no registry here serves it.
package com.hitomi.tilibrary.transfer;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the viewer settings through chained setters that each return the same object, and create()
 * just returns that object. In this stub, setJustLoadHitImage ignores its argument, unlike the
 * library's config, which keeps that flag.
 */
public class TransferConfig {
    List<String> sourceImageList;
    int missPlaceHolder;
    int errorPlaceHolder;
    ProgressBarIndicator progressIndicator;
    NumberIndexIndicator indexIndicator;
    RecyclerView recyclerView;
    int imageId;
    int nowThumbnailIndex;
    private final List<ImageView> listImageView = new ArrayList<>();

    public static TransferConfig build() {
        return new TransferConfig();
    }

    public TransferConfig setSourceImageList(List<String> sourceImageList) {
        this.sourceImageList = sourceImageList;
        return this;
    }

    public TransferConfig setMissPlaceHolder(int missPlaceHolder) {
        this.missPlaceHolder = missPlaceHolder;
        return this;
    }

    public TransferConfig setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public TransferConfig setProgressIndicator(ProgressBarIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
        return this;
    }

    public TransferConfig setIndexIndicator(NumberIndexIndicator indexIndicator) {
        this.indexIndicator = indexIndicator;
        return this;
    }

    /**
     * The viewer here only ever loads the image that was hit.
     */
    public TransferConfig setJustLoadHitImage(boolean justLoadHitImage) {
        return this;
    }

    public TransferConfig setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public TransferConfig setImageId(int imageId) {
        this.imageId = imageId;
        return this;
    }

    public TransferConfig create() {
        return this;
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    /**
     * The thumbnails in the grid by position (null for one not on screen), gathered on apply.
     */
    public List<ImageView> getListImageView() {
        return listImageView;
    }
}
