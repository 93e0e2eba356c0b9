package com.selsavex.android.data.entity.inspiration.album;

public class InspirationAlbumDetailResult {
}
