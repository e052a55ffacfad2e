/*
 * Holds the metadata of one audio file from the media store: title, artist, album, duration, path,
 * display name, album ID, song ID and a state value. ArtworkLoader.loadSongs fills it through the
 * setters. The boxed Long fields are null until set.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

public class EqualizerItem {
    private String title;
    private String artist;
    private String album;
    private Long duration;
    private String path;
    private String displayName;
    private Long albumId;
    private Long id;
    /**
     * Starts at 0, and loadSongs also sets it to 0 for every item.
     */
    private int state=0;

    public Long getAlbumId() {
        return albumId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the file's display name, not the title.
     */
    public String getName() {
        return displayName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
