package com.selsavex.android.domain.inspiration;

/**
 * Inspiration albums: listing, creating, editing and deleting them, their pictures, adding,
 * moving and removing pictures, and today's recommended pictures.
 */
public interface IinspirationAlbumPresenter {

    /**
     * json is {"page_index","page_size","user_id"}.
     */
    void searchAlbum(String json);

    /**
     * Every album of the user, for the album picker.
     */
    void getAlbumList(String userId);

    /**
     * json is {"title","description","user_id"} and, when editing, "id".
     */
    void saveAlbum(String json);

    void delAlbum(String id, String userId);

    void getAlbumDetail(String id);

    /**
     * json is {"id","user_id","page_index","page_size"}.
     */
    void getAlbumPics(String json);

    /**
     * json is {"user_id","entity_id","inspiration_id"}.
     */
    void addPicToAlbum(String json);

    /**
     * json is {"user_id","id_list"}.
     */
    void delPicFromAlbum(String json);

    /**
     * json is {"old_id","new_id","id_list","user_id"}.
     */
    void movePicToAlbum(String json);

    void getRecommendPictures();

    /**
     * Each answer arrives as its result class (TypeResult, InspirationAtlasEntity, SaveAtlasResult,
     * InspirationAlbumDetailResult, MeituListEntity, DailyRecmdResult).
     */
    interface IinspirationAlbumView {
        void setResponse(Object response);
    }
}
