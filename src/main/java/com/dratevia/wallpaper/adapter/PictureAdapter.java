/*
 * Binds a list of Wallpaper items to RecyclerView rows showing the author name, avatar, a
 * screen-wide thumbnail and a favorite toggle. Favorite state lives in two places: a boolean
 * preference keyed by wallpaper id drives the icon, and App.collectDb holds the saved wallpapers,
 * which updateCollection reads, adds to or deletes from on each toggle. New rows slide in once,
 * tracked by the highest position animated so far. The list can be replaced, appended to, or
 * swapped without a refresh.
 */
package com.dratevia.wallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevia.wallpaper.App;
import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.Logger;
import com.dratevia.wallpaper.util.PreferenceUtils;
import com.dratevia.wallpaper.util.image.ImageLoaderManager;
import com.dratevia.wallpaper.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.internal.wallpaper.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PICTURE = 0;
    private Context context;
    private List<Wallpaper> pictures;
    /**
     * Highest position that has played the entry animation; starting at -1 lets position 0 animate
     * first.
     */
    private long lastAnimatedPosition = -1;
    private boolean animationEnabled = true;
    /**
     * Tab constant this adapter serves; only TAB_FAVORITES makes updateCollection reload the
     * displayed list.
     */
    private int listType;

    /**
     * Shared by avatar and thumbnail loads: default_icon on failure, memory and disk caching, and
     * RGB_565 decoding at 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_icon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(0))
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public PictureAdapter(Context context, List<Wallpaper> pictures, int listType) {
        this.context = context;
        this.pictures = pictures;
        this.listType = listType;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PICTURE;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper picture, int position);
    }

    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PICTURE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_picture_list, parent, false);
            return new PictureViewHolder(itemView);
        }
        // Not reached, because getItemViewType only returns TYPE_PICTURE.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry binds nothing, so the recycled row keeps whatever it showed before.
        final Wallpaper wallpaper = pictures.get(position);
        if (wallpaper == null) {
            return;
        }
        playEntryAnimation(holder.itemView, position);
        if (holder instanceof PictureViewHolder) {
            bindPicture((PictureViewHolder) holder, position, wallpaper);
        }
    }

    private void bindPicture(final PictureViewHolder holder, final int position, final Wallpaper wallpaper) {
        // 标题
        holder.titleView.setText(wallpaper.getNickName());
        // 头像
        String avatarUrl = wallpaper.getAvatarUrl();
        if (avatarUrl != null && !avatarUrl.equals("")) {
            ImageLoaderManager.getInstance().display(holder.iconView, avatarUrl, imageOptions);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.default_icon);
        }
        // 图片
        String imageUrl = wallpaper.getThumbnailUrl();

        // The image is pinned to the screen width with wrapped height, capped at five widths: on a
        // 1080-pixel screen it may grow to 5400 pixels tall.
        int screenWidth = getScreenWidth(context);
        final ViewGroup.LayoutParams layoutParams = holder.pictureView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.pictureView.setLayoutParams(layoutParams);
        holder.pictureView.setMaxWidth(screenWidth);
        holder.pictureView.setMaxHeight(screenWidth * 5);
        if (imageUrl != null && !imageUrl.equals("")) {
            ImageLoaderManager.getInstance().display(holder.pictureView, imageUrl, imageOptions);
        }

        // The favorite flag is read under the id's string form, defaulting to false when absent.
        String key = "" + wallpaper.getId();
        final boolean isCollected = (boolean) PreferenceUtils.get(
                context.getApplicationContext(), key, false);

        if (isCollected) {
            holder.collectView.setImageResource(R.drawable.collect_select);
        } else {
            holder.collectView.setImageResource(R.drawable.collect);
        }
        // The listener is called without a null check, so setOnItemClickListener must be called
        // before rows can be clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, pictures.get(position), position);
            }
        });

        holder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the preference at click time rather than using isCollected, since
                // earlier clicks on this row may have changed it.
                if ((boolean) PreferenceUtils.get(context.getApplicationContext(), key, false)) {  // 删除收藏
                    Logger.log("移除收藏" + wallpaper.getId());
                    PreferenceUtils.remove(context.getApplicationContext(), wallpaper.getId());
                    updateCollection(wallpaper, false);
                    holder.collectView.setImageResource(R.drawable.collect);
                } else {
                    Logger.log("保存收藏" + wallpaper.getId());
                    holder.collectView.setImageResource(R.drawable.collect_select);
                    PreferenceUtils.put(context.getApplicationContext(), wallpaper.getId(), true);
                    updateCollection(wallpaper, true);
                }

            }
        });
    }

    /**
     * 更新 作品 集合
     * @param wallpaper 作品
     * @param isCollect true 添加收藏，false 移除收藏
     */
    public synchronized void updateCollection(Wallpaper wallpaper, boolean isCollect) {
        // On a query failure the list stays null and is replaced by an empty one below, so the
        // toggle still proceeds.
        List<Wallpaper> wallpapers = null;
        try {
            wallpapers = App.collectDb.query(Wallpaper.class).list();
        } catch (InstantiationException |
                IllegalAccessException |
                NoSuchFieldException |
                ParseException e) {
            e.printStackTrace();
        }
        if (wallpapers == null) {
            wallpapers = new ArrayList<>();
        }
        if (isCollect) {
            // 判断是否存在
            for (Wallpaper wp : wallpapers) {
                if (wp.getId().equals(wallpaper.getId())) {
                    Logger.log("收藏里面已经存在data：" + wallpaper.getId());
                    return;
                }
            }
            Logger.log("收藏里面没有保存data：" + wallpaper.getId());
            wallpapers.add(wallpaper);
            try {
                App.collectDb.save(wallpaper);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // 删除
            int didx = -1;
            // Keeps the index of the last entry whose id matches; the in-memory list and the
            // database row are removed only when one is found.
            for (Wallpaper wp : wallpapers) {
                if (wp.getId().equals(wallpaper.getId())) {
                    didx = wallpapers.indexOf(wp);
                }
            }
            if (didx >= 0) {
                wallpapers.remove(didx);
                try {
                    App.collectDb.delete(wallpaper);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // On the favorites tab the rows are replaced by the database contents, so an unfavorited
        // item disappears; other tabs only change the icon.
        if (listType == Constants.TAB_FAVORITES) setPictures(wallpapers);
    }

    private int getScreenWidth(Context context) {
        //获取分辨率宽度（像素）
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;

    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }


    @Override
    public int getItemCount() {
        return pictures.size();
    }
    // ===========================内部用到的ViewHolder
    class PictureViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
       ImageView pictureView;
       RoundImageView iconView;
       TextView titleView;
       ImageView collectView;


        public PictureViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_item);
            pictureView = itemView.findViewById(R.id.iv_picture);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            collectView = itemView.findViewById(R.id.iv_collect);
        }

    }

    // 播放 item 加载动画
    private void playEntryAnimation(View itemView, long position) {
        // Only positions past the highest already animated play; after 0 to 5 have animated,
        // rebinding 3 while scrolling back does nothing, and setPictures does not reset this.
        if (animationEnabled && position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_bottom_in);
            itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    // item 滑出屏幕时取消动画
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any running animation on the card when the row leaves the screen.
        if (holder != null && holder instanceof PictureViewHolder) {
            PictureViewHolder pictureHolder = (PictureViewHolder) holder;
            if (pictureHolder.cardView != null) {
                pictureHolder.cardView.clearAnimation();
            }
        }
    }

    // 设置新的数据，会刷新 UI
    public void setPictures(List<Wallpaper> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    // 将新数据追加到已有数据之后，会刷新 UI
    public void addPictures(List<Wallpaper> data) {
        // With no list yet the given list becomes the data; otherwise items are appended in place,
        // which also changes the list object the caller passed in earlier.
        if (pictures == null) {
            setPictures(data);
        } else {
            pictures.addAll(data);
            notifyDataSetChanged();
        }
    }

    // 该方法只更新数据，不刷新 UI
    public void setPicturesSilently(List<Wallpaper> pictures) {
        // getItemCount reflects the new list at once, so the caller has to notify the adapter
        // before the next layout.
        this.pictures = pictures;
    }

    public List<Wallpaper> getPictures() {
        return pictures;
    }

}
