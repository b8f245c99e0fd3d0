package com.briveno.mhpriesenapp.parse;

import com.briveno.mhpriesenapp.entities.PlayerInStatistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xmlwise.XmlElement;
import xmlwise.XmlParseException;
import xmlwise.Xmlwise;

/**
 * Parser for the xml of the season statistics of players.
 * <p>
 * Can be used from a tree of XMLElements or directly from the xml String.
 * Each player element is parsed to a {@link PlayerInStatistics}.
 * </p>
 */
public class SeasonStatisticsPlayersParser {

    public static final String TAG = SeasonStatisticsPlayersParser.class.getName();

    /**
     * Returns List of PlayerInStatistics from the player elements contained in the String of xml.
     *
     * @param xmlAsString xml whose player elements are the children of the element at position 3
     *                    of the first child of the root.
     * @return List<PlayerInStatistics>
     * @throws IOException
     * @throws XmlParseException
     * @see PlayerInStatistics
     */
    public static List<PlayerInStatistics> parseFromString(String xmlAsString) throws IOException, XmlParseException {
        // Takes the root's first child, then that child's element at position 3. The tree must
        // have both positions.
        XmlElement statisticsAsXml = Xmlwise.createXml(xmlAsString).get(0).get(3);
        return parseFromStatisticsAsXml(statisticsAsXml);
    }

    public static List<PlayerInStatistics> parseFromStatisticsAsXml(XmlElement statisticsAsXml) {
        // Every child is taken as a player, so a child of any other shape fails in
        // parseFromPlayerAsXml.
        List<PlayerInStatistics> statistics = new ArrayList<>(statisticsAsXml.size());
        for (XmlElement playerAsXml : statisticsAsXml) {
            statistics.add(parseFromPlayerAsXml(playerAsXml));
        }
        return statistics;
    }

    /**
     * Parses by child position; the names of the xml elements are not checked:
     *             1: index
     *             3: value
     *             5: player id
     *             7: name
     *             9: id of team
     *             13: image url
     */
    public static PlayerInStatistics parseFromPlayerAsXml(XmlElement playerAsXml) {
        // Position 11 is not read, and at least 14 children are needed. The index must be an
        // integer and the value a decimal such as 12.5, otherwise NumberFormatException is thrown.
        int index = Integer.parseInt(playerAsXml.get(1).getValue());
        Float points = Float.parseFloat(playerAsXml.get(3).getValue());
        String id = playerAsXml.get(5).getValue();
        String name = playerAsXml.get(7).getValue();
        String idTeam = playerAsXml.get(9).getValue();
        String urlImage = playerAsXml.get(13).getValue();
        return new PlayerInStatistics(id, name, urlImage, idTeam, index, points);
    }
}
