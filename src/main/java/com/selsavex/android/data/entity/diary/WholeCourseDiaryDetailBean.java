/*
 * Carries one whole-course diary from the server to the detail screen and lets it cross Android
 * component boundaries as a Parcelable. The outer bean, each stage (AllLevelDatasBean) and each
 * entry (LevelDataBean) write themselves field by field in writeToParcel and read back in their
 * protected Parcel constructors. Parcel rebuilds each of them through its CREATOR field. The stage
 * and entry types also implement Serializable, so the same objects can travel either way. Every
 * part depends on one rule: reads must happen in exactly the order and types of the writes.
 */
package com.selsavex.android.data.entity.diary;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.new_diary.DiaryImageBean;
import com.selsavex.android.data.entity.new_diary.LiveDiaryRecommendListBean;
import java.io.Serializable;
import java.util.List;

/**
 * A whole-course decoration diary: its author, cover, stages (level data) with their entries,
 * pictures, counters, the viewer's states, comments and recommended diaries.
 */
public class WholeCourseDiaryDetailBean implements Parcelable {
    /**
     * The Parcel constructor reads these in the same order writeToParcel writes them. Adding a
     * field means adding it to both methods at the same position.
     */
    private int id;
    private String title;
    private int user_id;
    private String nick_name;
    private String photo;
    private String city;
    private int user_identity;
    /**
     * Sent with writeSerializable, so Designer must stay Serializable for writeToParcel to
     * succeed.
     */
    private Designer designer;
    /**
     * Sent with writeParcelable and read back with Picture's class loader, so Picture must stay
     * Parcelable.
     */
    private Picture image;
    private int editorRecommend;
    private int fansCount;
    private int show_home_count;
    private int reservationCount;
    private int voteCount;
    private int commentCount;
    private int collectionCount;
    /**
     * These three viewer states travel as single bytes: 1 for true, 0 for false.
     */
    private boolean vote;
    private boolean collect;
    private boolean followed;
    /**
     * Written with writeList, which stores each element's type along with it. The elements must
     * therefore be a type Parcel can write (Parcelable, Serializable or similar), or writeToParcel
     * throws.
     */
    private List<DiaryImageBean> all_image_list;
    private List<DiaryImageBean> graduation_photo_list;
    /**
     * The stages in server order, each holding its own entries.
     */
    private List<AllLevelDatasBean> all_level_datas;
    /**
     * Also written with writeList, so CommentItem elements must be types Parcel can write as well.
     */
    private List<CommentResponse.CommentItem> commentList;
    /**
     * A typed list, so reading it relies on LiveDiaryRecommendListBean.CREATOR.
     */
    private List<LiveDiaryRecommendListBean> recommend_list;

    /**
     * One stage of the decoration (准备, 水电…) with its entries.
     */
    public static class AllLevelDatasBean implements Serializable, Parcelable {
        private String level_name;
        /**
         * writeTypedList stores a length of -1 for a null list, and createTypedArrayList turns
         * that back into null, so null survives the round trip.
         */
        private List<LevelDataBean> level_data;

        /**
         * Leaves both fields null until they are set.
         */
        public AllLevelDatasBean() {
        }

        /**
         * Reads the name, then the entries, mirroring writeToParcel; swapping the two reads would
         * misparse the parcel.
         */
        protected AllLevelDatasBean(Parcel in) {
            level_name = in.readString();
            level_data = in.createTypedArrayList(LevelDataBean.CREATOR);
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public List<LevelDataBean> getLevel_data() {
            return level_data;
        }

        public void setLevel_data(List<LevelDataBean> level_data) {
            this.level_data = level_data;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(level_name);
            dest.writeTypedList(level_data);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Parcel uses this to rebuild stages, both inside createTypedArrayList and when the outer
         * bean reads all_level_datas.
         */
        public static final Creator<AllLevelDatasBean> CREATOR = new Creator<AllLevelDatasBean>() {
            @Override
            public AllLevelDatasBean createFromParcel(Parcel source) {
                return new AllLevelDatasBean(source);
            }

            @Override
            public AllLevelDatasBean[] newArray(int size) {
                return new AllLevelDatasBean[size];
            }
        };

        /**
         * One entry of a stage: text or picture (type), its cover and size, and when it changed.
         */
        public static class LevelDataBean implements Serializable, Parcelable {
            /**
             * Written and read first in the entry's parcel layout.
             */
            private String groudId;
            private int type;
            private String name;
            private String content;
            private String cover_url;
            /**
             * Stored as plain ints that stay 0 when unknown, so any caller dividing by the height
             * to get an aspect ratio must guard against 0.
             */
            private int img_width;
            private int img_height;
            /**
             * Kept as text; no date parsing happens here.
             */
            private String modify_date;
            /**
             * Travels by writeSerializable, not as a Parcelable, so DiaryImageBean must be
             * Serializable. readSerializable returns null if null was written.
             */
            private DiaryImageBean image;

            public LevelDataBean() {
            }

            /**
             * Nine reads in the exact order and types of writeToParcel: string, int, three
             * strings, two ints, string, then a Serializable. A mismatch shifts every later read.
             */
            protected LevelDataBean(Parcel in) {
                groudId = in.readString();
                type = in.readInt();
                name = in.readString();
                content = in.readString();
                cover_url = in.readString();
                img_width = in.readInt();
                img_height = in.readInt();
                modify_date = in.readString();
                // The cast holds only because writeToParcel puts a DiaryImageBean, or null, in
                // this slot.
                image = (DiaryImageBean) in.readSerializable();
            }

            /**
             * The group (stage) the entry is listed under.
             */
            public String getGroudId() {
                return groudId;
            }

            public void setGroudId(String groudId) {
                this.groudId = groudId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public int getImg_width() {
                return img_width;
            }

            public void setImg_width(int img_width) {
                this.img_width = img_width;
            }

            public int getImg_height() {
                return img_height;
            }

            public void setImg_height(int img_height) {
                this.img_height = img_height;
            }

            public String getModify_date() {
                return modify_date;
            }

            public void setModify_date(String modify_date) {
                this.modify_date = modify_date;
            }

            public DiaryImageBean getImage() {
                return image;
            }

            public void setImage(DiaryImageBean image) {
                this.image = image;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(groudId);
                dest.writeInt(type);
                dest.writeString(name);
                dest.writeString(content);
                dest.writeString(cover_url);
                dest.writeInt(img_width);
                dest.writeInt(img_height);
                dest.writeString(modify_date);
                dest.writeSerializable(image);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by createTypedArrayList in AllLevelDatasBean's Parcel constructor.
             */
            public static final Creator<LevelDataBean> CREATOR = new Creator<LevelDataBean>() {
                @Override
                public LevelDataBean createFromParcel(Parcel source) {
                    return new LevelDataBean(source);
                }

                @Override
                public LevelDataBean[] newArray(int size) {
                    return new LevelDataBean[size];
                }
            };
        }
    }

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public WholeCourseDiaryDetailBean() {
    }

    /**
     * Mirrors writeToParcel read for read: ints and strings, a Serializable, a Parcelable, seven
     * counters, three flag bytes and five lists.
     */
    protected WholeCourseDiaryDetailBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        user_id = in.readInt();
        nick_name = in.readString();
        photo = in.readString();
        city = in.readString();
        user_identity = in.readInt();
        // The cast succeeds only while writeToParcel writes a Designer, or null, in this slot.
        designer = (Designer) in.readSerializable();
        image = in.readParcelable(Picture.class.getClassLoader());
        editorRecommend = in.readInt();
        fansCount = in.readInt();
        show_home_count = in.readInt();
        reservationCount = in.readInt();
        voteCount = in.readInt();
        commentCount = in.readInt();
        collectionCount = in.readInt();
        // Any non-zero byte counts as true, and writeToParcel only writes 1 or 0.
        vote = in.readByte() != 0;
        collect = in.readByte() != 0;
        followed = in.readByte() != 0;
        // readArrayList needs a class loader to resolve the element types it recorded, and the
        // element class's own loader can find them.
        all_image_list = in.readArrayList(DiaryImageBean.class.getClassLoader());
        graduation_photo_list = in.readArrayList(WholeCourseDiaryDetailBean.class.getClassLoader());
        // Pairs with writeTypedList, so a null list that was written comes back as null.
        all_level_datas = in.createTypedArrayList(AllLevelDatasBean.CREATOR);
        commentList = in.readArrayList(CommentResponse.CommentItem.class.getClassLoader());
        // Must stay the last read, matching the last write; anything appended to writeToParcel
        // goes after it here too.
        recommend_list = in.createTypedArrayList(LiveDiaryRecommendListBean.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(int user_identity) {
        this.user_identity = user_identity;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getShow_home_count() {
        return show_home_count;
    }

    public void setShow_home_count(int show_home_count) {
        this.show_home_count = show_home_count;
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public void setReservationCount(int reservationCount) {
        this.reservationCount = reservationCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public boolean isVote() {
        return vote;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public List<DiaryImageBean> getAll_image_list() {
        return all_image_list;
    }

    public void setAll_image_list(List<DiaryImageBean> all_image_list) {
        this.all_image_list = all_image_list;
    }

    public List<DiaryImageBean> getGraduation_photo_list() {
        return graduation_photo_list;
    }

    public void setGraduation_photo_list(List<DiaryImageBean> graduation_photo_list) {
        this.graduation_photo_list = graduation_photo_list;
    }

    public List<AllLevelDatasBean> getAll_level_datas() {
        return all_level_datas;
    }

    public void setAll_level_datas(List<AllLevelDatasBean> all_level_datas) {
        this.all_level_datas = all_level_datas;
    }

    public List<CommentResponse.CommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentResponse.CommentItem> commentList) {
        this.commentList = commentList;
    }

    public List<LiveDiaryRecommendListBean> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<LiveDiaryRecommendListBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(user_id);
        dest.writeString(nick_name);
        dest.writeString(photo);
        dest.writeString(city);
        dest.writeInt(user_identity);
        dest.writeSerializable(designer);
        // flags are passed through so the nested Parcelable sees the same write flags.
        dest.writeParcelable(image, flags);
        dest.writeInt(editorRecommend);
        dest.writeInt(fansCount);
        dest.writeInt(show_home_count);
        dest.writeInt(reservationCount);
        dest.writeInt(voteCount);
        dest.writeInt(commentCount);
        dest.writeInt(collectionCount);
        // Booleans go out as bytes because the constructor reads them back with readByte.
        dest.writeByte((byte) (vote ? 1 : 0));
        dest.writeByte((byte) (collect ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        // writeList records each element's type, which the matching readArrayList calls rely on.
        dest.writeList(all_image_list);
        dest.writeList(graduation_photo_list);
        // writeTypedList stores no per-element type, so the reader must supply the CREATOR, which
        // the constructor does.
        dest.writeTypedList(all_level_datas);
        dest.writeList(commentList);
        dest.writeTypedList(recommend_list);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags.
        return 0;
    }

    /**
     * Parcel and Intent extras use this to rebuild the bean; newArray serves typed array creation.
     */
    public static final Creator<WholeCourseDiaryDetailBean> CREATOR = new Creator<WholeCourseDiaryDetailBean>() {
        @Override
        public WholeCourseDiaryDetailBean createFromParcel(Parcel source) {
            return new WholeCourseDiaryDetailBean(source);
        }

        @Override
        public WholeCourseDiaryDetailBean[] newArray(int size) {
            return new WholeCourseDiaryDetailBean[size];
        }
    };
}
