package com.briveno.mhpriesenapp.parse;

import com.briveno.mhpriesenapp.entities.TeamInStatistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xmlwise.XmlElement;
import xmlwise.XmlParseException;
import xmlwise.Xmlwise;

/**
 * Parser for the xml of the season statistics of teams.
 * <p>
 * Can be used from a tree of XMLElements or directly from the xml String.
 * Each team element is parsed to a {@link com.briveno.mhpriesenapp.entities.TeamInStatistics}.
 * </p>
 */
public class SeasonStatisticsTeamParser {

    public static final String TAG = SeasonStatisticsTeamParser.class.getName();

    /**
     * Returns List of TeamInStatistics from the team elements contained in the String of xml.
     * @param xmlAsString xml whose team elements are the children of the element at position 3
     *                    of the first child of the root.
     * @return List<TeamInStatistics>
     * @throws IOException
     * @throws XmlParseException
     * @see TeamInStatistics
     */
     public static List<TeamInStatistics> parseFromString(String xmlAsString)
            throws IOException, XmlParseException {
        // Takes the root's first child, then that child's element at position 3. The tree must
        // have both positions.
        XmlElement statisticsAsXml = Xmlwise.createXml(xmlAsString).get(0).get(3);
        return parseFromStatisticsAsXml(statisticsAsXml);
    }

    public static List<TeamInStatistics> parseFromStatisticsAsXml(XmlElement statisticsAsXml){
        // Every child is taken as a team, so a child of any other shape fails in
        // parseFromTeamAsXml.
        List<TeamInStatistics> statistics = new ArrayList<>(statisticsAsXml.size());
        for (XmlElement teamAsXml : statisticsAsXml) {
            statistics.add(parseFromTeamAsXml(teamAsXml));
        }
        return statistics;
    }

    /** Parses by child position; the names of the xml elements are not checked:
     *             1: index
     *             3: id of team
     *             5: name of team
     *             7: played games
     *             9: total points
     *             11: total rebounds*/
    public static TeamInStatistics parseFromTeamAsXml(XmlElement teamAsXml){
        // At least 12 children are needed. All four numbers must be plain integers; a decimal such
        // as 12.5 throws NumberFormatException.
        int i = Integer.parseInt(teamAsXml.get(1).getValue());
        String idTeam = teamAsXml.get(3).getValue();
        String nameTeam = teamAsXml.get(5).getValue();
        int numPlays = Integer.parseInt(teamAsXml.get(7).getValue());
        int totalPoints = Integer.parseInt(teamAsXml.get(9).getValue());
        int totalRebounds = Integer.parseInt(teamAsXml.get(11).getValue());
        return new TeamInStatistics(i,idTeam,nameTeam,numPlays,totalPoints, totalRebounds);
    }
}
