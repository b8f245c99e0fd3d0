/*
 * Holds one news item and moves it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must use the same field order, and the category travels as its enum
 * ordinal. COMPARATOR_BY_PUBLICATION_DATE sorts items newest first. getImageUrl returns an encoded
 * form of the stored URL, but the parcel carries the raw value, so encoding happens again after
 * unparceling.
 */
package com.briveno.mhpriesenapp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.briveno.mhpriesenapp.parse.StringUtils;

import java.util.Comparator;

/**
 * The entity representing news: 
 *      - news itself;
 *      - banner;
 *      - about team.
 */
public class News implements Parcelable {

    /**
     * The parcel stores categories by ordinal, so reordering or inserting constants changes what
     * already-parceled data decodes to.
     */
    public enum NewsCategory {
        ACTUAL_NEWS, ABOUT_TEAM, BANNER;
    }

    private String title;
    private String link;
    private long publicationDate;
    private NewsCategory category;
    private String imageUrl;
    private String description;
    private String content;

    public News(String title, String link, long publicationDate, 
            NewsCategory category, String imageUrl, String description, String content) {
        this.title = title;
        this.link = link;
        this.publicationDate = publicationDate;
        this.category = category;
        this.imageUrl = imageUrl;
        this.description = description;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public long getPublicationDate() {
        return publicationDate;
    }

    public NewsCategory getCategory() {
        return category;
    }

    public String getImageUrl() {
        // Encodes on every call rather than storing the encoded form, so imageUrl itself stays
        // raw.
        return StringUtils.encodeGermanCharactersInUrl(imageUrl);
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later value.
     */
    public static final Creator CREATOR = new Creator() {

        public News createFromParcel(Parcel source) {
            String title = source.readString();
            String link = source.readString();
            long publicationDate = source.readLong();
            int categoryOrdinal = source.readInt();
            String imageUrl = source.readString();
            String description = source.readString();
            String content = source.readString();
            // Turns the ordinal back into a constant; an ordinal outside the current enum throws
            // ArrayIndexOutOfBoundsException.
            return new News(title, link, publicationDate, NewsCategory.values()[categoryOrdinal], 
                    imageUrl, description, content);
        }

        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Packs data of this news into the parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeLong(publicationDate);
        // Requires a non-null category, since ordinal() is called on it directly.
        dest.writeInt(category.ordinal());
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(content);
    }

    public void setCategory(NewsCategory category) {
        this.category = category;
    }
    
    /**
     * Comparator for news order, newest first.
     */
    public static final Comparator<News> COMPARATOR_BY_PUBLICATION_DATE = new Comparator<News>() {

        // Compares explicitly instead of subtracting longs into an int. Example: lhs date 100 and
        // rhs date 200 give 1, so the newer rhs sorts first.
        public int compare(News lhs, News rhs) {
            long rpd = rhs.getPublicationDate();
            long lpd = lhs.getPublicationDate();
            return  lpd < rpd ? 1 : lpd == rpd ? 0 : -1;
        }
    };
}
