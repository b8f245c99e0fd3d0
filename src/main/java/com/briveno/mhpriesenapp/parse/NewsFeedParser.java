/*
 * Parses an RSS feed from a stream into a list of News. parse sets up a pull parser and readFeed
 * walks the rss and channel elements. readItem collects the raw strings of each item's known child
 * tags into an EncodedNews, and getDecoded turns them into a News with a numeric date, a
 * plain-text description and a thumbnail URL. The parser's position is the shared state: each
 * reader starts on the start tag it handles and returns on its matching end tag, so the calling
 * loop continues at the next sibling.
 */
package com.briveno.mhpriesenapp.parse;

import android.util.Log;
import android.util.Xml;

import com.briveno.mhpriesenapp.entities.News;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsFeedParser {

    public static final String TAG = NewsFeedParser.class.getName();

    /**
     * A null namespace makes every require below accept the element whatever its namespace.
     */
    private static final String NAMESPACE = null;


    /**
     * Parses an RSS news feed and closes the stream afterwards.
     * @throws ParseException */
    public static List<News> parse(InputStream in) throws XmlPullParserException, IOException, ParseException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, a prefixed name such as content:encoded is reported
            // whole and matches the literal string in readItem.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser determine the encoding from the stream.
            parser.setInput(in, null);
            // Moves past the prolog and whitespace to the first start tag, which readFeed requires
            // to be rss.
            parser.nextTag();
            return readFeed(parser);
        } finally {
            // The stream is closed whether parsing succeeds or throws, so callers cannot read from
            // it afterwards.
            in.close();
        }
    }

    /** Reads the rss element. Descends into the channel, hands item tags to readItem
     * and skips every other tag. */
    private static List<News> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        List<News> entries = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, NAMESPACE, "rss");

        // The loop stops at the first end tag at its own level; once channel has been entered,
        // that is the channel's end tag, so the rss end tag is left unread.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("channel")) {
                // the channel's children are read by the following iterations
            } else if (name.equals("item")) {
                // readItem returns with the parser on the item's end tag, so the next iteration
                // moves on to the item's next sibling.
                entries.add(readItem(parser));
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    private static News readItem(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "item");
        EncodedNews news = new EncodedNews();

        // Each child is handled by a reader that leaves the parser on that child's end tag, so the
        // end tag that stops this loop is the item's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            // Reads the known child tags of the item, skips the rest
            if (name.equals("title")) {
                // A repeated tag overwrites the earlier value, and a missing tag leaves its field
                // null.
                news.title = readTag(parser, ParsedType.TITLE);
            } else if (name.equals("link")) {
                news.link = readTag(parser, ParsedType.LINK);
            } else if (name.equals("pubDate")) {
                news.publicationDate = readTag(parser, ParsedType.PUBDATE);
            } else if (name.equals("description")) {
                news.description = readTag(parser, ParsedType.DESCRIPTION);
            } else if (name.equals("content:encoded")) {
                news.content = readTag(parser, ParsedType.CONTENTENCODED);
            } else {
                skip(parser);
            }
        }
        return news.getDecoded();
    }

    /**
     * The tag kinds that readTag reads.
     */
    private static final class ParsedType {
        static final int TITLE = 1;
        static final int PUBDATE = 2;
        static final int DESCRIPTION = 4;
        static final int CONTENTENCODED = 5;
        static final int LINK = 6;
    }

    /**
     * Maps a ParsedType code to its reader and the element name that reader must find; any other
     * code throws IllegalArgumentException.
     */
    private static String readTag(XmlPullParser parser, int tag) throws IOException, XmlPullParserException {
        String retVal;
        switch (tag) {
            case ParsedType.TITLE:
                retVal = readBasicTag(parser, "title");
                break;
            case ParsedType.PUBDATE:
                retVal = readBasicTag(parser, "pubDate");
                break;
            case ParsedType.LINK:
                retVal = readBasicTag(parser, "link");
                break;
            case ParsedType.DESCRIPTION:
                retVal = readCDATATag(parser, "description");
                break;
            case ParsedType.CONTENTENCODED:
                retVal = readCDATATag(parser, "content:encoded");
                break;
            default:
                throw new IllegalArgumentException("Unknown tag type: " + tag);
        }
        return retVal;
    }

    /**
     * Accepts only an element whose sole content is one CDATA section; leading whitespace, plain
     * text or an empty element makes the CDSECT require throw XmlPullParserException.
     */
    private static String readCDATATag(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
        parser.nextToken();
        parser.require(XmlPullParser.CDSECT, NAMESPACE, null);
        String result = parser.getText();
        // The text is returned raw, with any markup inside the CDATA kept; EncodedNews decodes it
        // later.
        parser.nextToken();
        parser.require(XmlPullParser.END_TAG, NAMESPACE, tag);
        return result;
    }

    private static String readBasicTag(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
        String result = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAMESPACE, tag);
        return result;
    }

    // Extracts the text value of a simple tag.
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // For an element with no text, next has already reached the end tag and null is returned.
        // Otherwise nextTag steps past the text to the end tag, so in both cases the caller's
        // end-tag require holds.
        String result = null;
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Consumes the current element and everything inside it: depth counts open tags from 1 and the
     * method returns on the end tag that brings it to 0. For <a><b/></a>, starting on a, <b>
     * raises depth to 2, </b> lowers it to 1 and </a> to 0.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Holds an item's tag contents exactly as read, so that all decoding happens together in
     * getDecoded.
     */
    private static class EncodedNews {

        /**
         * Expects the RSS form: abbreviated weekday, day, abbreviated month, four-digit year, time
         * and numeric zone offset. The English locale lets the weekday and month names parse
         * whatever the device language.
         */
        private static final SimpleDateFormat DATE_FORMATTER =
                new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

        private static final HtmlCleaner CLEANER = new HtmlCleaner();

        private String title;
        private String publicationDate;
        private String link;
        private String description;
        private String content;

        News getDecoded() {

            long publicationDate;
            try {
                // A date that does not match is logged and stored as 0, the epoch, so the item is
                // not dropped. An item without a date gets 0 as well.
                publicationDate = this.publicationDate == null ? 0
                        : DATE_FORMATTER.parse(this.publicationDate).getTime();
            } catch (ParseException e) {
                Log.e(TAG, e.getClass().getName() + " " + e.getMessage());
                publicationDate = 0;
            }

            // The text of the cleaned description, without its markup, becomes the displayed
            // description. An item without a description gets an empty one.
            TagNode descriptionTagNode = CLEANER.clean(description == null ? "" : description);
            // getText joins the text of all nested nodes, so a description of <p>Hi <b>you</b></p>
            // yields "Hi you".
            String decodedDescription = descriptionTagNode.getText().toString();
            // The search is recursive and takes the first matching img; its src becomes the
            // thumbnail URL, and without an img the URL stays null.
            TagNode imgNode = descriptionTagNode.findElementByName("img", true);
            String urlImageThumb = null;
            if (imgNode != null) {
                urlImageThumb = imgNode.getAttributeByName("src");
            }

            // Title, link and content are passed unchanged, and are null where their tag was
            // absent.
            return new News(title, link, publicationDate, null, urlImageThumb, decodedDescription, content);
        }
    }
}
