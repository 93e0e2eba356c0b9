package com.evvalio.jiagallery.feedback;

/**
 * One cell of an image picker: a picture of the gallery (type 1) or the camera entry (type 0).
 * uri is a file path, a content uri or a res:/// uri.
 */
public class ImageData {

    public String uri;

    public int type = 1;

    public boolean isSelected;

    public ImageData() {
    }

    public ImageData(String uri, int type, boolean isSelected) {
        this.uri = uri;
        this.type = type;
        this.isSelected = isSelected;
    }

    /**
     * Two cells are the same picture when their uris match, so a selection list finds them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageData)) return false;
        ImageData other = (ImageData) o;
        return uri != null ? uri.equals(other.uri) : other.uri == null;
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }
}
