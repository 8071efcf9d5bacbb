/*
 * Holds one wallpaper entry as WallpaperApi.loadPage fills it: an id, a nickname, avatar, picture
 * and derived thumbnail URLs, and pixel dimensions. It is a plain mutable bean with no validation.
 * It is Serializable, so it can be stored or passed in serialized form.
 */
package com.dratevia.wallpaper.model;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    private String id;
    private String nickName;
    private String avatarUrl;
    /**
     * Set to "" when the entry has no picture URL, not left null.
     */
    private String thumbnailUrl;
    private String pictureUrl;
    /**
     * Stays 0 unless set. WallpaperApi stores -1 when the JSON has no width, and height works the
     * same way.
     */
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Prints only id, nickName and pictureUrl; the avatar and thumbnail URLs and the dimensions
     * are left out.
     */
    @Override
    public String toString() {
        return "Wallpaper{" +
                "id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                '}';
    }
}
